/*
 * Settings are changed only in memory until persist runs. persist walks every key provider and
 * turns each key into its text and its global flag. Then it writes them all to one properties
 * file.
 */
package ch.schiller.services.settings;

import ch.schiller.commons.lookup.ServiceLookup;
import ch.schiller.settings.model.ISettingKey;
import ch.schiller.settings.model.ISettingKeyProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Stores the settings in a properties file named by the system property "settings.file" (default
 * "settings.properties"): per key its text form (left out while null) and "&lt;key&gt;.global".
 */
public final class SettingsService implements ISettings {

	@Override
	public void elevate(final ISettingKey<?> key) {
		// Only the flag changes here, and the file keeps the old flag until persist runs.
		key.globalProperty().set(true);
	}

	@Override
	public void persist() throws IOException {
		final Properties properties = new Properties();
		for (final ISettingKeyProvider provider : ServiceLookup.lookupAll(ISettingKeyProvider.class)) {
			for (final ISettingKey<?> key : provider.getSettingKeys()) {
				// The cast needs every provided key to be a SettingsPropertyBase, because
				// convertToString lives there; any other kind of key throws ClassCastException.
				store((SettingsPropertyBase<?>) key, properties);
			}
		}
		// The file is created, or replaced as a whole, so keys that no provider gives now are
		// dropped from it.
		try (OutputStream stream = Files.newOutputStream(Paths.get(System.getProperty("settings.file", "settings.properties")))) {
			properties.store(stream, null);
		}
	}

	@Override
	public <T> void setSetting(final ISettingKey<T> key, final T value) {
		key.set(value);
	}

	private static <T> void store(final SettingsPropertyBase<T> key, final Properties properties) {
		final String text = key.convertToString(key.get());
		if (text != null) {
			properties.setProperty(key.getKeyName(), text);
		}
		// The flag is written for every key, even when the value itself is left out.
		properties.setProperty(key.getKeyName() + ".global", Boolean.toString(key.globalProperty().get()));
	}
}
