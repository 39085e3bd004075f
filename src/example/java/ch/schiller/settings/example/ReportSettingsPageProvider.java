/*
 * Supplies the "Reports" category at position 2, after Device, with one ReportSettingsPage created
 * once and returned on every call.
 */
package ch.schiller.settings.example;

import ch.schiller.settings.ISettingsPage;
import ch.schiller.settings.ISettingsPageProvider;

import java.util.Collection;
import java.util.List;

public final class ReportSettingsPageProvider implements ISettingsPageProvider {

	private final List<ISettingsPage> pages = List.of(new ReportSettingsPage());

	@Override
	public int getPosition() {
		return 2;
	}

	@Override
	public String getCategoryName() {
		return "Reports";
	}

	@Override
	public Collection<ISettingsPage> getSettingsPages() {
		return this.pages;
	}
}
