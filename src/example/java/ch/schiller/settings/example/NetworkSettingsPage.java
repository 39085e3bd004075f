/*
 * Builds the Network page with a builder set up like the General page's. An Ethernet block holds
 * the DHCP key and the address key, whose row takes an expression over the DHCP value. A separator
 * follows, then a WLAN block with SSID and password.
 */
package ch.schiller.settings.example;

import ch.schiller.ecg.pdms.model.ETimeFormat;
import ch.schiller.fx.components.icon.ESchillerIcon;
import ch.schiller.settings.AbstractSettingsPage;
import ch.schiller.settings.SettingPaneBuilder;

import java.util.Collection;
import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;

/**
 * Shows the Ethernet and WLAN keys; the address is disabled while DHCP is on.
 */
public final class NetworkSettingsPage extends AbstractSettingsPage {

	public NetworkSettingsPage() {
		super("Network", ESchillerIcon.GLOBE.createIconLabel());
	}

	@Override
	public int getPosition() {
		// Between General (1) and Import/Export (3).
		return 2;
	}

	@Override
	public Collection<String> getSearchKeys() {
		// Three terms that do not appear in the page title, "Network".
		return List.of("IP", "DHCP", "SSID");
	}

	@Override
	protected Node createSettingsPageNode() {
		final SettingPaneBuilder builder = new SettingPaneBuilder(lockedProperty(), new SimpleBooleanProperty(true), new SimpleBooleanProperty(true),
				new SimpleBooleanProperty(true), new SimpleObjectProperty<>(ETimeFormat.Format1), true, false);
		// BooleanExpression.booleanExpression wraps the DHCP key, so the condition follows each
		// change of its value rather than only the value at build time.
		return builder.addTextNodes("Ethernet")
				.addSetting(ExampleSettingKeys.ETHERNET_DHCP)
				.addConditionalSetting(BooleanExpression.booleanExpression(ExampleSettingKeys.ETHERNET_DHCP), ExampleSettingKeys.ETHERNET_ADDRESS)
				.addSeparator()
				.addTextNodes("WLAN")
				.addSetting(ExampleSettingKeys.WLAN_SSID)
				.addSetting(ExampleSettingKeys.WLAN_PASSWORD)
				.build();
	}
}
