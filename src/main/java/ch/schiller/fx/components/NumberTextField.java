package ch.schiller.fx.components;

import ch.schiller.commons.Strings;

import java.math.BigDecimal;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.TextField;

import org.controlsfx.validation.ValidationSupport;

/**
 * A text field for a number within optional limits. The validated text takes the text only while
 * it is such a number (or, when not required, empty); other text is flagged through the
 * ValidationSupport.
 */
public class NumberTextField extends TextField {

	private final StringProperty validatedText = new SimpleStringProperty(this, "validatedText");
	private final boolean required;
	private BigDecimal lowerLimit;
	private BigDecimal upperLimit;

	public NumberTextField(final ValidationSupport validationSupport, final boolean required) {
		this.required = required;
		ValidatedText.bind(validationSupport, required, "Not a number within the allowed range", this, this.validatedText, this::isValid, text -> text, text -> text);
	}

	public void setLowerLimit(final BigDecimal lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public void setUpperLimit(final BigDecimal upperLimit) {
		this.upperLimit = upperLimit;
	}

	public StringProperty validatedTextProperty() {
		return this.validatedText;
	}

	private boolean isValid(final String text) {
		if (Strings.isBlank(text)) {
			return !this.required;
		}
		try {
			final BigDecimal number = new BigDecimal(text.trim());
			return (this.lowerLimit == null || number.compareTo(this.lowerLimit) >= 0) && (this.upperLimit == null || number.compareTo(this.upperLimit) <= 0);
		} catch (final NumberFormatException ex) {
			return false;
		}
	}
}
