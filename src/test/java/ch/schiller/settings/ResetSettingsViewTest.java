/*
 * Drives the example application's reset view. It changes four example settings, answers the
 * confirmation with NO and then YES, and checks which values return to their defaults, both before
 * and after the view's check box is toggled.
 */
package ch.schiller.settings;

import static ch.schiller.settings.example.ExampleSettingKeys.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.schiller.settings.example.ExampleApplicationTest;

import java.util.Arrays;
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
		// Answering NO leaves every changed value as it was.
		assertEquals(Arrays.asList(7, false, "Other", "config.txt"), values());
		reset(ButtonType.YES);
		// Answering YES restores the volume to 50 and clears the config file, while DHCP and SSID
		// keep their changed values.
		assertEquals(Arrays.asList(50, false, "Other", null), values());
		// Toggling the check box brings those two settings into the reset, so afterwards DHCP
		// returns to true and SSID to "Example".
		clickOn(".reset-settings-pane .check-box");
		change();
		reset(ButtonType.YES);
		assertEquals(Arrays.asList(50, true, "Example", null), values());
	}

	private static void change() {
		fx(() -> {
			VOLUME.set(7);
			ETHERNET_DHCP.set(false);
			WLAN_SSID.set("Other");
			// The General page is off screen, so its file field is not read before the reset.
			CONFIG_FILE.set("config.txt");
		});
	}

	private static List<Object> values() {
		return Arrays.asList(VOLUME.get(), ETHERNET_DHCP.get(), WLAN_SSID.get(), CONFIG_FILE.get());
	}

	private void reset(final ButtonType answer) {
		clickOn(".reset-settings-pane .button");
		// Finds the confirmation by the id on its DialogPane and clicks the button for the given
		// answer.
		clickOn(lookup("#ConfirmResetSettingsDialog").<DialogPane> query().lookupButton(answer));
	}
}
