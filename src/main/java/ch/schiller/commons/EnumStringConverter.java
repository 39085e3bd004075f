/*
 * Shows enum constants as translated text and maps such text back to a constant. fromString
 * translates each constant in declaration order and returns the first whose text equals the input,
 * or null when none does.
 */
package ch.schiller.commons;

import javafx.util.StringConverter;

/**
 * Shows enum constants by their translation (key <code>SimpleName.name</code> followed by the appendix).
 */
public final class EnumStringConverter<T extends Enum<T>> extends StringConverter<T> {

	private final Class<T> enumClass;
	private final String appendix;

	public EnumStringConverter(final Class<T> enumClass, final String appendix) {
		this.enumClass = enumClass;
		// A null appendix becomes "", so EExampleMode.Basic is looked up under
		// "EExampleMode.Basic".
		this.appendix = appendix == null ? "" : appendix;
	}

	@Override
	public String toString(final T value) {
		return value == null ? "" : I18N.translate(this.enumClass, this.enumClass.getSimpleName() + "." + value.name() + this.appendix);
	}

	@Override
	public T fromString(final String text) {
		for (final T value : this.enumClass.getEnumConstants()) {
			// A missing translation falls back to the key, so its text is the key itself; when two
			// constants share a text, the earlier one wins.
			if (toString(value).equals(text)) {
				return value;
			}
		}
		return null;
	}
}
