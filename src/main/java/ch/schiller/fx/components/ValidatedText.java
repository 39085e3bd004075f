package ch.schiller.fx.components;

import java.util.function.Function;
import java.util.function.Predicate;

import javafx.beans.property.Property;
import javafx.scene.control.TextField;

import org.controlsfx.validation.ValidationSupport;
import org.controlsfx.validation.Validator;

/**
 * Keeps the text of a field and a value in step: invalid text is flagged through the
 * ValidationSupport and never written to the value; the value takes the parsed text while it is
 * valid, and the text shows each value set from outside.
 */
public final class ValidatedText {

	private ValidatedText() {
	}

	/**
	 * @return an action that prints the value into the field again
	 */
	public static <T> Runnable bind(final ValidationSupport validationSupport, final boolean required, final String message, final TextField field,
			final Property<T> value, final Predicate<String> valid, final Function<String, T> parse, final Function<T, String> print) {
		validationSupport.registerValidator(field, required, Validator.createPredicateValidator(valid, message));
		// Set while the text and the value write each other, so the change is not written back.
		final boolean[] updating = new boolean[1];
		field.textProperty().addListener((observable, oldText, newText) -> {
			if (!updating[0] && valid.test(newText)) {
				updating[0] = true;
				try {
					value.setValue(parse.apply(newText));
				} finally {
					updating[0] = false;
				}
			}
		});
		final Runnable printValue = () -> {
			if (!updating[0]) {
				updating[0] = true;
				try {
					field.setText(value.getValue() == null ? "" : print.apply(value.getValue()));
				} finally {
					updating[0] = false;
				}
			}
		};
		value.addListener((observable, oldValue, newValue) -> printValue.run());
		return printValue;
	}
}
