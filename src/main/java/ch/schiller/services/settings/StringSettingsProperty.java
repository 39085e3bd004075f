/*
 * A single-line text setting, with a maximum length and a flag that marks it as a password.
 */
package ch.schiller.services.settings;

import ch.schiller.settings.model.ESettingLevel;

public class StringSettingsProperty extends SettingsPropertyBase<String> {

	private final int maxLength;
	private final boolean password;

	public StringSettingsProperty(final String keyName, final String displayName, final ESettingLevel level, final String defaultValue, final int maxLength, final boolean password) {
		super(keyName, displayName, level, defaultValue);
		this.maxLength = maxLength;
		this.password = password;
	}

	public final int getMaxLength() {
		return this.maxLength;
	}

	public final boolean isPassword() {
		return this.password;
	}

	@Override
	protected String parse(final String text) {
		// The stored text is the value itself, and the maximum length is not checked when reading.
		return text;
	}
}
