package ch.schiller.settings;

import static ch.schiller.settings.example.ExampleSettingKeys.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.schiller.settings.example.ExampleApplicationTest;

import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;

import org.junit.jupiter.api.Test;

class ResetSettingsViewTest extends ExampleApplicationTest {

	@Test
	void yesResetsAllButTheExcludedNetworkAndNoNothing() {
		showView(ESettingsViews.ResetSettingsView);
		change();
		reset(ButtonType.NO);
		assertEquals(List.of(7, false, "Other"), values());
		reset(ButtonType.YES);
		assertEquals(List.of(50, false, "Other"), values());
		clickOn(".reset-settings-pane .check-box");
		change();
		reset(ButtonType.YES);
		assertEquals(List.of(50, true, "Example"), values());
	}

	private static void change() {
		fx(() -> {
			VOLUME.set(7);
			ETHERNET_DHCP.set(false);
			WLAN_SSID.set("Other");
		});
	}

	private static List<Object> values() {
		return List.of(VOLUME.get(), ETHERNET_DHCP.get(), WLAN_SSID.get());
	}

	private void reset(final ButtonType answer) {
		clickOn(".reset-settings-pane .button");
		clickOn(lookup("#ConfirmResetSettingsDialog").<DialogPane> query().lookupButton(answer));
	}
}
