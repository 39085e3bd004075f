/*
 * Supplies the "Device" category at position 1, holding the General, Network and Import/Export
 * pages in that order.
 */
package ch.schiller.settings.example;

import ch.schiller.settings.ISettingsPage;
import ch.schiller.settings.ISettingsPageProvider;

import java.util.Collection;
import java.util.List;

public final class DeviceSettingsPageProvider implements ISettingsPageProvider {

	/**
	 * The pages are created once, with the provider, so every call returns the same three
	 * instances.
	 */
	private final List<ISettingsPage> pages = List.of(new GeneralSettingsPage(), new NetworkSettingsPage(), new ImportExportPage());

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	public String getCategoryName() {
		return "Device";
	}

	@Override
	public Collection<ISettingsPage> getSettingsPages() {
		return this.pages;
	}
}
