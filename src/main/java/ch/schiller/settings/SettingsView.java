/*
 * Concrete settings view whose page list is filled from every page provider found by service
 * lookup and whose lock follows the settings model's locked property. The selection delay is
 * passed to the list view; the two-argument constructor uses zero.
 */
package ch.schiller.settings;

import ch.schiller.commons.lookup.ServiceLookup;
import ch.schiller.fx.components.icon.ESchillerIcon;
import ch.schiller.settings.control.SettingsPageListView;
import ch.schiller.ui.workflow.Navigator;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.util.Duration;

public final class SettingsView extends AbstractSettingsView {

	private final SettingsModel settingsModel;
	private final Duration selectionDelay;

	public SettingsView(final SettingsModel settingsModel, final Navigator navigator) {
		this(settingsModel, navigator, Duration.ZERO);
	}

	public SettingsView(final SettingsModel settingsModel, final Navigator navigator, final Duration selectionDelay) {
		super(navigator, ESettingsViews.SettingsView, ESchillerIcon.GEAR.createIconLabel());
		this.settingsModel = settingsModel;
		this.selectionDelay = selectionDelay;
	}

	@Override
	protected SettingsPageListView createSettingsPageList() {
		final SettingsPageListView list = new SettingsPageListView(this.selectionDelay);

		for (final ISettingsPageProvider provider : ServiceLookup.lookupAll(ISettingsPageProvider.class)) {
			// Providers with no pages add no category, so the list shows no empty categories.
			if (!provider.getSettingsPages().isEmpty()) {
				list.addCategory(provider.getCategoryName(), provider.getPosition(), provider.getSettingsPages());
			}
		}
		return list;
	}

	@Override
	protected ReadOnlyBooleanProperty lockedProperty() {
		return this.settingsModel.lockedProperty();
	}
}
