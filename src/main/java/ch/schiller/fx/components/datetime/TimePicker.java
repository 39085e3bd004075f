package ch.schiller.fx.components.datetime;

import ch.schiller.commons.Strings;
import ch.schiller.ecg.pdms.model.ETimeFormat;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TextField;

import org.controlsfx.validation.ValidationSupport;
import org.controlsfx.validation.Validator;

/**
 * A text field for a time in the pattern of the time format. The value is written only while the
 * text is such a time (empty text clears it); other text is flagged through the ValidationSupport.
 * The text is printed again when the time format changes.
 */
public class TimePicker extends TextField {

	private final ObjectProperty<ETimeFormat> timeFormat = new SimpleObjectProperty<>(this, "timeFormat", ETimeFormat.Format1);
	private final ObjectProperty<LocalTime> validatedValue = new SimpleObjectProperty<>(this, "validatedValue");
	/**
	 * Set while the text and the value write each other, so the change is not written back.
	 */
	private boolean updating;

	public TimePicker(final ValidationSupport validationSupport) {
		validationSupport.registerValidator(this, false, Validator.<String>createPredicateValidator(text -> Strings.isBlank(text) || parse(text) != null, "Not a time"));
		textProperty().addListener((observable, oldText, newText) -> {
			final LocalTime time = parse(newText);
			if (!this.updating && (time != null || Strings.isBlank(newText))) {
				this.updating = true;
				try {
					this.validatedValue.set(time);
				} finally {
					this.updating = false;
				}
			}
		});
		this.validatedValue.addListener((observable, oldValue, newValue) -> print());
		this.timeFormat.addListener((observable, oldValue, newValue) -> print());
	}

	public ObjectProperty<ETimeFormat> timeFormatProperty() {
		return this.timeFormat;
	}

	public ObjectProperty<LocalTime> validatedValueProperty() {
		return this.validatedValue;
	}

	private void print() {
		if (!this.updating) {
			this.updating = true;
			try {
				final LocalTime time = this.validatedValue.get();
				setText(time == null ? "" : formatter().format(time));
			} finally {
				this.updating = false;
			}
		}
	}

	/**
	 * @return the time of the text, null when the text is no time in the current format
	 */
	private LocalTime parse(final String text) {
		try {
			return text == null ? null : formatter().parse(text.trim(), LocalTime::from);
		} catch (final DateTimeParseException ex) {
			return null;
		}
	}

	private DateTimeFormatter formatter() {
		return DateTimeFormatter.ofPattern(this.timeFormat.get().getPattern());
	}
}
