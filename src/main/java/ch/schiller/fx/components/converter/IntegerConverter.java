package ch.schiller.fx.components.converter;

import ch.schiller.commons.Strings;

import java.text.NumberFormat;
import java.text.ParseException;

import javafx.util.StringConverter;

/**
 * Converts between Integer and text in the default locale, with or without grouping. Null and
 * empty text map to each other; text that is no number becomes null.
 */
public class IntegerConverter extends StringConverter<Integer> {

	private final NumberFormat format = NumberFormat.getIntegerInstance();

	public IntegerConverter(final boolean grouping) {
		this.format.setGroupingUsed(grouping);
	}

	@Override
	public String toString(final Integer value) {
		return value == null ? "" : this.format.format(value);
	}

	@Override
	public Integer fromString(final String text) {
		if (Strings.isBlank(text)) {
			return null;
		}
		try {
			return Integer.valueOf(this.format.parse(text.trim()).intValue());
		} catch (final ParseException ex) {
			return null;
		}
	}
}
