package ch.schiller.fx.components;

import ch.schiller.commons.Strings;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

import org.controlsfx.validation.ValidationSupport;

/**
 * A text field for the name of a charset, at most maxLength long. The charset is written only
 * while the text names a supported charset (or, when not required, is empty); other text is
 * flagged through the ValidationSupport.
 */
public class CharsetTextField extends TextField {

	private final ObjectProperty<Charset> charset = new SimpleObjectProperty<>(this, "charset");
	private final boolean required;

	public CharsetTextField(final ValidationSupport validationSupport, final boolean required, final int maxLength) {
		this.required = required;
		setTextFormatter(new TextFormatter<>(change -> change.getControlNewText().length() <= maxLength ? change : null));
		ValidatedText.bind(validationSupport, required, "Not a supported charset", this, this.charset, this::isValid,
				text -> Strings.isBlank(text) ? null : Charset.forName(text.trim()), Charset::name);
	}

	public ObjectProperty<Charset> charsetProperty() {
		return this.charset;
	}

	private boolean isValid(final String text) {
		if (Strings.isBlank(text)) {
			return !this.required;
		}
		try {
			return Charset.isSupported(text.trim());
		} catch (final IllegalCharsetNameException ex) {
			return false;
		}
	}
}
