/*
 * Checks SettingsPageActivityView on the example's import/export view. Its page gets built, the
 * page's two actions appear in the navigator's bottom bar only while this view is current, and a
 * page the view creates comes out unlocked.
 */
package ch.schiller.settings;

import static org.junit.jupiter.api.Assertions.*;

import ch.schiller.settings.example.ExampleApplicationTest;
import ch.schiller.settings.example.ImportExportPage;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.layout.Pane;

import org.junit.jupiter.api.Test;

class SettingsPageActivityViewTest extends ExampleApplicationTest {

	@Test
	void pageIsBuiltUnlockedAndItsActionsShownWhileTheViewIs() {
		showView(ESettingsViews.ImportExportSettingsView);
		assertNotNull(byId(ImportExportPage.FOLDER_ID));
		// The export action comes before the import action.
		assertEquals(List.of(ImportExportPage.EXPORT, ImportExportPage.IMPORT), actions());
		showView(ESettingsViews.ResetSettingsView);
		assertEquals(List.of(), actions());
		showView(ESettingsViews.ImportExportSettingsView);
		// Returning shows the actions again, because the navigator reuses the created region and
		// listens to the view's actions once more.
		assertEquals(List.of(ImportExportPage.EXPORT, ImportExportPage.IMPORT), actions());
		// The example's page ignores its lock, so the lock is read from a page held here.
		final ImportExportPage page = new ImportExportPage();
		// onCreate takes its page from the supplier; the navigator is only passed in and is never
		// navigated.
		fx(() -> new SettingsPageActivityView(navigator(), ESettingsViews.ImportExportSettingsView, null, () -> page).onCreate());
		assertFalse(page.lockedProperty().get());
	}

	private List<String> actions() {
		// Reads the button texts from the navigator's action bar, which is the bottom of its pane.
		return ((Pane) navigator().getPane().getBottom()).getChildren().stream().map(node -> ((Button) node).getText()).collect(Collectors.toList());
	}
}
