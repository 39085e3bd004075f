/*
 * Finds the settings service through the service lookup, so callers do not need to know its class.
 */
package ch.schiller.services.settings;

import ch.schiller.commons.lookup.ServiceLookup;

public final class SettingsProperties {

	private SettingsProperties() {
	}

	/**
	 * @return the registered {@link ISettings} implementation
	 */
	public static ISettings getSettingsImplementation() {
		return ServiceLookup.lookup(ISettings.class);
	}
}
