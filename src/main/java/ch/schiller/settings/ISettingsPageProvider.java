package ch.schiller.settings;

import java.util.Collection;

/**
 * Interface of a settings page provider, used with SPI.
 */
public interface ISettingsPageProvider {

	/**
	 * @return The position on how to order the category name.
	 */
	int getPosition();

	/**
	 * @return the display name of the settings category.
	 */
	String getCategoryName();

	/**
	 * @return all pages.
	 */
	Collection<ISettingsPage> getSettingsPages();
}
