/*
 * A true or false setting, read back from its stored text.
 */
package ch.schiller.services.settings;

import ch.schiller.settings.model.ESettingLevel;

public class BooleanSettingsProperty extends SettingsPropertyBase<Boolean> {

	public BooleanSettingsProperty(final String keyName, final String displayName, final ESettingLevel level, final Boolean defaultValue) {
		super(keyName, displayName, level, defaultValue);
	}

	@Override
	protected Boolean parse(final String text) {
		// Boolean.valueOf ignores case and gives false for any text other than "true", so bad text
		// never throws.
		return Boolean.valueOf(text);
	}
}
