/*
 * Starts the JavaFX program. It creates the settings model and the navigator, then three activity
 * views: the settings view with its filter shown, a reset view for the Ethernet and WLAN sections,
 * and an import/export view that makes ImportExportPage instances. A bar above the navigator's
 * pane gets one toggle button per view, in a shared group, and selecting a button navigates to its
 * view. The first button is selected at the end, so the settings view opens first. A check box in
 * the bar edits the model's locked property, and stop() destroys the navigator.
 */
package ch.schiller.settings.example;

import ch.schiller.commons.I18N;
import ch.schiller.fx.components.icon.ESchillerIcon;
import ch.schiller.settings.ESettingsViews;
import ch.schiller.settings.PersistentButtonToggleGroup;
import ch.schiller.settings.ResetSettingsView;
import ch.schiller.settings.SettingsModel;
import ch.schiller.settings.SettingsPageActivityView;
import ch.schiller.settings.SettingsView;
import ch.schiller.ui.workflow.ActivityView;
import ch.schiller.ui.workflow.Navigator;
import ch.schiller.ui.workflow.ViewType;

import java.util.List;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

/**
 * The host program: a row of view buttons over the navigator, and a check box locking the settings.
 */
public final class SettingsExample extends Application {

	public static final String LOCKED_ID = "Locked";

	/**
	 * Set in start(); stop() relies on the navigator being there.
	 */
	SettingsModel model;
	Navigator navigator;

	public static void main(final String[] args) {
		launch(args);
	}

	/**
	 * @return the id of the view button, for example "view_ESettingsViews_SettingsView" (no dot, so it works as a CSS id)
	 */
	public static String toggleId(final ViewType viewType) {
		// replace(char, char) swaps every dot, not just the first: key "a.b.c" gives "view_a_b_c".
		return "view_" + viewType.getKey().replace('.', '_');
	}

	@Override
	public void start(final Stage stage) {
		this.model = new SettingsModel();
		this.navigator = new Navigator();
		final SettingsView settingsView = new SettingsView(this.model, this.navigator);
		settingsView.showFilter(true);
		final List<ActivityView> views = List.of(settingsView,
				new ResetSettingsView(this.navigator, ExampleSettingKeys.ETHERNET_SECTION, ExampleSettingKeys.WLAN_SECTION),
				new SettingsPageActivityView(this.navigator, ESettingsViews.ImportExportSettingsView, ESchillerIcon.FILE.createIconLabel(), ImportExportPage::new));

		final PersistentButtonToggleGroup group = new PersistentButtonToggleGroup();
		final HBox bar = new HBox(10);
		for (final ActivityView view : views) {
			final ToggleButton button = new ToggleButton(view.getViewType().getDisplayName(), view.getGraphic());
			button.setId(toggleId(view.getViewType()));
			button.setToggleGroup(group);
			// Acts only when a button becomes selected, so a switch navigates once, to the newly
			// chosen view, and not again for the button losing selection.
			button.selectedProperty().addListener((observable, oldValue, selected) -> {
				if (selected.booleanValue()) {
					this.navigator.navigate(view);
				}
			});
			bar.getChildren().add(button);
		}
		final CheckBox locked = new CheckBox(I18N.translate(SettingsExample.class, "SettingsExample.Locked"));
		locked.setId(LOCKED_ID);
		// bindBidirectional copies the model's value into the box first, so the box starts with
		// the current lock state.
		locked.selectedProperty().bindBidirectional(this.model.lockedProperty());
		bar.getChildren().add(locked);
		// Comes after the listeners are added, so selecting the first toggle fires its listener
		// and navigates to the settings view.
		group.selectToggle(group.getToggles().get(0));

		stage.setTitle("Settings example");
		// BorderPane's arguments are center, top, right, bottom and left: the navigator's pane
		// fills the center and the bar sits on top, in a 1000 by 700 scene.
		final Scene scene = new Scene(new BorderPane(this.navigator.getPane(), bar, null, null, null), 1000, 700);
		// getResource looks in this class's package; if the stylesheet is missing it returns null
		// and toExternalForm throws NullPointerException.
		scene.getStylesheets().add(SettingsExample.class.getResource("settings-example.css").toExternalForm());
		stage.setScene(scene);
		stage.show();
	}

	@Override
	public void stop() {
		// Closing the last window ends the application, so this destroys the views on window close.
		this.navigator.destroy();
	}
}
