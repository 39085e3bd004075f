package ch.schiller.fx.components.datetime;

import ch.schiller.commons.Strings;
import ch.schiller.ecg.pdms.model.ETimeFormat;
import ch.schiller.fx.components.ValidatedText;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TextField;

import org.controlsfx.validation.ValidationSupport;

/**
 * A text field for a time in the pattern of the time format. The value is written only while the
 * text is such a time (empty text clears it); other text is flagged through the ValidationSupport.
 * The text is printed again when the time format changes.
 */
public class TimePicker extends TextField {

	private final ObjectProperty<ETimeFormat> timeFormat = new SimpleObjectProperty<>(this, "timeFormat", ETimeFormat.Format1);
	private final ObjectProperty<LocalTime> validatedValue = new SimpleObjectProperty<>(this, "validatedValue");

	public TimePicker(final ValidationSupport validationSupport) {
		final Runnable print = ValidatedText.bind(validationSupport, false, "Not a time", this, this.validatedValue, text -> Strings.isBlank(text) || parse(text) != null,
				this::parse, time -> formatter().format(time));
		this.timeFormat.addListener((observable, oldValue, newValue) -> print.run());
	}

	public ObjectProperty<ETimeFormat> timeFormatProperty() {
		return this.timeFormat;
	}

	public ObjectProperty<LocalTime> validatedValueProperty() {
		return this.validatedValue;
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
