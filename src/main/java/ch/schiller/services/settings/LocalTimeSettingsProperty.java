/*
 * A time-of-day setting, stored in ISO form.
 */
package ch.schiller.services.settings;

import ch.schiller.settings.model.ESettingLevel;

import java.time.LocalTime;

public class LocalTimeSettingsProperty extends SettingsPropertyBase<LocalTime> {

	public LocalTimeSettingsProperty(final String keyName, final String displayName, final ESettingLevel level, final LocalTime defaultValue) {
		super(keyName, displayName, level, defaultValue);
	}

	@Override
	protected LocalTime parse(final String text) {
		// LocalTime.parse reads ISO text such as 07:30 or 07:30:15, the form toString writes, and
		// throws for any other text.
		return LocalTime.parse(text);
	}
}
