/*
 * A text setting of several lines, with a length per line and a total length that are only stored
 * here and handed to callers.
 */
package ch.schiller.services.settings;

import ch.schiller.settings.model.ESettingLevel;

/**
 * A text of several lines.
 */
public class StringListSettingsProperty extends SettingsPropertyBase<String> {

	private final int lineLength;
	private final int maxLength;

	public StringListSettingsProperty(final String keyName, final String displayName, final ESettingLevel level, final String defaultValue, final int lineLength, final int maxLength) {
		super(keyName, displayName, level, defaultValue);
		this.lineLength = lineLength;
		this.maxLength = maxLength;
	}

	public final int getLineLength() {
		return this.lineLength;
	}

	public final int getMaxLength() {
		return this.maxLength;
	}

	@Override
	protected String parse(final String text) {
		// The stored text is the value itself, so line breaks are kept as written, and neither
		// limit is checked when reading.
		return text;
	}
}
