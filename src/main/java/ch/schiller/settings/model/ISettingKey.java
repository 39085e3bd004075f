package ch.schiller.settings.model;

import ch.schiller.commons.lookup.ServiceLookup;

import javafx.beans.property.BooleanProperty;

/**
 * A setting, identified by its key name.
 *
 * @param <T> the type of the value
 */
public interface ISettingKey<T> {

	String getKeyName();

	/**
	 * Sets the value; null restores the default value.
	 */
	void set(T value);

	/**
	 * True while the setting applies globally.
	 */
	BooleanProperty globalProperty();

	/**
	 * Converts the stored text form back to a value; null text gives null.
	 */
	T convertToObject(String text);

	/**
	 * Finds setting keys among all registered {@link ISettingKeyProvider}s.
	 */
	static final class Lookup {

		private Lookup() {
		}

		/**
		 * @throws IllegalArgumentException when no provider holds a key with that name
		 */
		public static ISettingKey<?> byKey(final String keyName) {
			for (final ISettingKeyProvider provider : ServiceLookup.lookupAll(ISettingKeyProvider.class)) {
				for (final ISettingKey<?> key : provider.getSettingKeys()) {
					if (key.getKeyName().equals(keyName)) {
						return key;
					}
				}
			}
			throw new IllegalArgumentException("Unknown setting key: " + keyName);
		}
	}
}
