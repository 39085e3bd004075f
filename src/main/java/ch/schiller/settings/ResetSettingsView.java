/*
 * Activity view for a factory reset of settings: a grid with an info label, a reset button and a
 * checkbox for keeping network settings. The button asks for confirmation and, only on a YES
 * answer, walks every setting key provider found by service lookup and sets each of its keys to
 * null. While the checkbox is selected, which is the default, providers whose section name equals
 * the Ethernet or WLAN section name given to the constructor are skipped.
 */
package ch.schiller.settings;

import ch.schiller.commons.I18N;
import ch.schiller.commons.lookup.ServiceLookup;
import ch.schiller.fx.components.icon.ESchillerIcon;
import ch.schiller.settings.model.ISettingKey;
import ch.schiller.settings.model.ISettingKeyProvider;
import ch.schiller.ui.Dialogs;
import ch.schiller.ui.workflow.ActivityView;
import ch.schiller.ui.workflow.Navigator;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UI to reset settings to the factory reset state.
 *
 */
public final class ResetSettingsView extends ActivityView {

	/** Logger. */
	private static final Logger LOG = LoggerFactory.getLogger(ResetSettingsView.class);

	/**
	 * Starts true so network settings are kept unless the user clears the box; it is read only
	 * when the reset runs.
	 */
	private final BooleanProperty excludeNetworkSettingsProperty = new SimpleBooleanProperty(true);

	/**
	 * Compared with Objects.equals, so a null name here matches a provider whose section name is
	 * also null.
	 */
	private final String ethernetSettingSectionName;
	private final String wlanSettingSectionName;

	/**
	 * Constructor.
	 * @param navigator the navigator
	 * @param ethernetSettingSectionName The ethernet settings section name
	 * @param wlanSettingSectionName The wlan settings section name
	 */
	public ResetSettingsView(final Navigator navigator, final String ethernetSettingSectionName, final String wlanSettingSectionName) {
		super(navigator, ESettingsViews.ResetSettingsView, ESchillerIcon.ROTATE_LEFT.createIconLabel());

		this.ethernetSettingSectionName = ethernetSettingSectionName;
		this.wlanSettingSectionName = wlanSettingSectionName;
	}

	@Override
	protected Region onCreate() {
		final GridPane view = new GridPane();
		view.getStyleClass().addAll("reset-settings-pane");
		view.setVgap(25);

		final Label infoLabel = new Label(I18N.translate(ResetSettingsView.class, "resetsettings.info.text"));
		infoLabel.setWrapText(true);
		infoLabel.setAlignment(Pos.CENTER);

		view.add(infoLabel, 0, 0);

		final Button resetButton = new Button(I18N.translate(ResetSettingsView.class, "resetsettings.resetbtn.text"));
		resetButton.setOnAction(event -> confirmReset());
		resetButton.setAlignment(Pos.CENTER);
		GridPane.setHalignment(resetButton, HPos.CENTER);

		view.add(resetButton, 0, 1);

		final CheckBox excludeNetworkBox = new CheckBox(I18N.translate(ResetSettingsView.class, "resetsettings.excludenetworkcfg.text"));
		excludeNetworkBox.selectedProperty().bindBidirectional(this.excludeNetworkSettingsProperty);
		excludeNetworkBox.setAlignment(Pos.CENTER);
		GridPane.setHalignment(excludeNetworkBox, HPos.CENTER);

		view.add(excludeNetworkBox, 0, 2);
		return view;
	}

	private void confirmReset() {
		// Any answer other than YES, or closing the dialog without an answer, leaves every setting
		// as it is.
		Dialogs.showConfirmation(I18N.translate(ResetSettingsView.class, "resetsettings.confirm.title"),
				I18N.translate(ResetSettingsView.class, "resetsettings.confirm.text"),
				"ConfirmResetSettingsDialog")
		.filter(response -> response.getButtonData() == ButtonBar.ButtonData.YES)
		.ifPresent(response -> performFactoryReset());
	}

	private void performFactoryReset() {
		LOG.info("Perform factory reset");

		for (final ISettingKeyProvider provider : ServiceLookup.lookupAll(ISettingKeyProvider.class)) {
			final String sectionName = provider.getSectionName();
			// Example: a provider with the WLAN section name is skipped as a whole while the box
			// is selected; with the box cleared it falls through and all its keys are reset.
			if (Objects.equals(this.wlanSettingSectionName, sectionName) || Objects.equals(this.ethernetSettingSectionName, sectionName)) {
				if (this.excludeNetworkSettingsProperty.get()) {
					continue;
				}
			}

			for (final ISettingKey<?> setting : provider.getSettingKeys()) {
				LOG.debug("Reset setting {}/{}", sectionName, setting.getKeyName());
				// Every key of a provider that is not skipped gets null; no key is filtered out
				// individually.
				setting.set(null);
			}
		}
	}
}
