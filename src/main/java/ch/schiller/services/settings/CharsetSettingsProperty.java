/*
 * A character set setting, stored by its name.
 */
package ch.schiller.services.settings;

import ch.schiller.settings.model.ESettingLevel;

import java.nio.charset.Charset;

public class CharsetSettingsProperty extends SettingsPropertyBase<Charset> {

	public CharsetSettingsProperty(final String keyName, final String displayName, final ESettingLevel level, final Charset defaultValue) {
		super(keyName, displayName, level, defaultValue);
	}

	@Override
	protected Charset parse(final String text) {
		// Charset.forName throws for a name it does not know or does not support, so reading such
		// a stored name fails.
		return Charset.forName(text);
	}
}
