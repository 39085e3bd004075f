package ch.schiller.services.settings;

import ch.schiller.settings.model.ISettingKey;

import java.io.IOException;

/**
 * Changes and stores the settings.
 */
public interface ISettings {

	/**
	 * Makes the setting global.
	 */
	void elevate(ISettingKey<?> key);

	/**
	 * Writes every setting of every key provider to the settings file.
	 */
	void persist() throws IOException;

	<T> void setSetting(ISettingKey<T> key, T value);
}
