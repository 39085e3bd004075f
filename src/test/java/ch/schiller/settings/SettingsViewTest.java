/*
 * UI tests of the example's main settings view. They cover the category list, page selection by
 * mouse and keys, type-to-search filtering, the lock toggle, page actions in the navigation bar
 * and the view toggles. The helpers find the page list by its style class and read which page is
 * selected and which nodes are visible.
 */
package ch.schiller.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.schiller.settings.control.SettingsPageListView;
import ch.schiller.settings.example.ExampleApplicationTest;
import ch.schiller.settings.example.ImportExportPage;
import ch.schiller.settings.example.SettingsExample;
import ch.schiller.ui.workflow.ActivityAction;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;

import org.junit.jupiter.api.Test;

class SettingsViewTest extends ExampleApplicationTest {

	private SettingsPageListView list() {
		return lookup(".settings-page-list-view").query();
	}

	private String shown() {
		// Returns the display name of the selected page entry.
		return list().selectedPageProperty().get().getDisplayName();
	}

	private List<String> texts(final String query) {
		return lookup(query).queryAllAs(Labeled.class).stream().map(Labeled::getText).collect(Collectors.toList());
	}

	private boolean visible(final String id) {
		return lookup(id).query().isVisible();
	}

	@Test
	void browsesPages() {
		// There are two categories, and General is selected at start.
		assertEquals(List.of("Device", "Reports"), texts(".settings-category"));
		assertEquals("General", shown());
		clickOn("#settings_page_NetworkSettingsPage");
		assertEquals("Network", shown());
		fx(() -> list().requestFocus());
		// DOWN from Network selects Import / Export, and UP returns to Network.
		type(KeyCode.DOWN);
		assertEquals("Import / Export", shown());
		type(KeyCode.UP);
		assertEquals("Network", shown());
		// ENTER moves focus to a node inside the selected page.
		type(KeyCode.ENTER);
		assertTrue(list().selectedPageProperty().get().getPage().lookupAll("*").contains(list().getScene().getFocusOwner()));
	}

	@Test
	void searchFiltersPages() {
		fx(() -> list().requestFocus());
		// Typing on the list opens a search field that takes focus and holds the typed text; pages
		// that don't match, and the Reports node, are hidden.
		type(KeyCode.N, KeyCode.E);
		final TextField field = (TextField) list().getScene().getFocusOwner();
		assertEquals("ne", field.getText());
		assertFalse(visible("#settings_page_GeneralSettingsPage"));
		assertTrue(visible("#settings_page_NetworkSettingsPage"));
		assertFalse(visible("#Reports"));
		// ESCAPE clears the text and hides the field's parent, which brings every entry back.
		type(KeyCode.ESCAPE);
		assertEquals("", field.getText());
		assertFalse(field.getParent().isVisible());
		assertTrue(visible("#settings_page_GeneralSettingsPage") && visible("#Reports"));
	}

	@Test
	void lockDisablesControls() {
		// The lock toggle disables a setting's control, and a second click enables it again.
		clickOn("#" + SettingsExample.LOCKED_ID);
		assertTrue(byId("general.showdetails").isDisabled());
		clickOn("#" + SettingsExample.LOCKED_ID);
		assertFalse(byId("general.showdetails").isDisabled());
	}

	@Test
	void pageActionsFollowShownPage() {
		assertTrue(lookup(".navigation-actions").queryAs(HBox.class).getChildren().isEmpty());
		clickOn("#settings_page_ImportExportPage");
		// The navigation bar follows the page's settings actions live, so removing and then
		// re-adding the import action changes the buttons at once.
		assertEquals(List.of(ImportExportPage.EXPORT, ImportExportPage.IMPORT), texts(".navigation-actions .button"));
		final List<ActivityAction> actions = list().selectedPageProperty().get().getSettingsActions();
		// Index 1 is the import action, matching the order asserted just before.
		final ActivityAction importAction = actions.get(1);
		fx(() -> actions.remove(importAction));
		assertEquals(List.of(ImportExportPage.EXPORT), texts(".navigation-actions .button"));
		fx(() -> actions.add(importAction));
		assertEquals(List.of(ImportExportPage.EXPORT, ImportExportPage.IMPORT), texts(".navigation-actions .button"));
		clickOn("#settings_page_NetworkSettingsPage");
		// A page without actions leaves the bar empty.
		assertTrue(lookup(".navigation-actions").queryAs(HBox.class).getChildren().isEmpty());
	}

	@Test
	void viewTogglesStaySelected() {
		final ToggleButton settings = lookup("#" + SettingsExample.toggleId(ESettingsViews.SettingsView)).query();
		// Showing a view selects its toggle; showing another view deselects it, and the
		// navigator's current view then has the new type.
		showView(ESettingsViews.SettingsView);
		assertTrue(settings.isSelected());
		showView(ESettingsViews.ResetSettingsView);
		assertFalse(settings.isSelected());
		assertSame(ESettingsViews.ResetSettingsView, navigator().getCurrentView().getViewType());
	}
}
