/*
 * Tests SettingsPageListView on its own, without the example program: filtering, selection, the
 * skin reacting to new categories, unique category positions and delayed selection. Each test
 * builds a fresh list with two categories from three stub pages that have a position, a display
 * name and search keys. The visible helper sets the filter and reads back the names of the pages
 * that stay visible, in list order. The toolkit is started once before all tests so that controls
 * can be created.
 */
package ch.schiller.settings.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ch.schiller.settings.AbstractSettingsPage;
import ch.schiller.settings.ISettingsPage;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionModel;
import javafx.util.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

class SettingsPageListViewTest {

	/**
	 * General and report both use position 1 but sit in different categories; printer alone has a
	 * search key.
	 */
	private final ISettingsPage general = page(1, "General");
	private final ISettingsPage printer = page(2, "Network Printer", "IP");
	private final ISettingsPage report = page(1, "Report list");

	@BeforeAll
	static void toolkit() throws Exception {
		// Starts the JavaFX toolkit, which Label and Scene need before they can be created.
		FxToolkit.registerPrimaryStage();
	}

	private static ISettingsPage page(final int position, final String name, final String... keys) {
		return new AbstractSettingsPage(name, null) {

			@Override
			public int getPosition() {
				return position;
			}

			@Override
			public Collection<String> getSearchKeys() {
				return List.of(keys);
			}

			@Override
			protected Node createSettingsPageNode() {
				return new Label(name);
			}
		};
	}

	private SettingsPageListView list(final Duration delay) {
		final SettingsPageListView list = new SettingsPageListView(delay);
		// Printer is passed before General, yet the filter results list General first, so pages
		// are ordered by position rather than by the order given.
		list.addCategory("Device", 1, List.of(this.printer, this.general));
		list.addCategory("Reports", 2, List.of(this.report));
		return list;
	}

	/**
	 * Returns the joined display names of all visible pages across categories, for example
	 * "General,Network Printer", or an empty string if none match.
	 */
	private static String visible(final SettingsPageListView list, final String filter) {
		list.filterProperty().set(filter);
		return list.getCategories().stream().flatMap(c -> c.getPages().stream()).filter(SettingsPageListView.Page::isVisible)
				.map(p -> p.getSettingsPage().getDisplayName()).collect(Collectors.joining(","));
	}

	@Test
	void filterMatchesWordPrefixes() {
		final SettingsPageListView list = list(Duration.ZERO);
		// "dev" matches no page name or key, only the category name "Device", so both of its pages
		// show.
		assertEquals("General,Network Printer", visible(list, "dev"));
		assertEquals("Network Printer", visible(list, "PRINT"));
		// Matching ignores case, and every word of the filter must be the prefix of a word.
		assertEquals("Network Printer", visible(list, "network p"));
		assertEquals("Network Printer", visible(list, "ip"));
		// "etw" only occurs inside "Network" and does not start a word, so nothing matches.
		assertEquals("", visible(list, "etw"));
	}

	@Test
	void filterKeepsOrReplacesSelection() {
		final SettingsPageListView list = list(Duration.ZERO);
		// With zero delay, selectFirst selects General at once.
		list.selectFirst();
		// The "net" filter hides General, so the selection moves to the printer page, and clearing
		// the filter later keeps it there.
		visible(list, "net");
		assertSame(this.printer, list.selectedPageProperty().get());
		visible(list, "");
		assertSame(this.printer, list.selectedPageProperty().get());
	}

	@Test
	void selectionCountsVisibleActivePages() {
		final SettingsPageListView list = list(Duration.ZERO);
		this.general.activeProperty().set(false);
		// Hides the printer page, which is index 1 once pages are sorted by position.
		list.getCategories().iterator().next().getPages().get(1).visibleProperty().set(false);
		final SelectionModel<ISettingsPage> model = list.getSelectionModel();
		// Inactive and hidden pages do not count, so index 0 reaches the report page in the second
		// category.
		model.select(0);
		assertSame(this.report, model.getSelectedItem());
		model.clearSelection();
		// There is only one selectable page, so index 1 is out of range and selects nothing.
		model.select(1);
		assertNull(model.getSelectedItem());
		assertEquals(-1, model.getSelectedIndex());
	}

	@Test
	void skinShowsCategoryAddedAfterGarbageCollection() throws Exception {
		final SettingsPageListView list = list(Duration.ZERO);
		WaitForAsyncUtils.waitForAsyncFx(5000, () -> {
			// Putting the list in a scene and applying CSS creates its skin before the collection
			// run.
			new Scene(list).getRoot().applyCss();
			System.gc();
			list.addCategory("Other", 3, List.of(page(1, "Extra")));
			// Three category nodes show that the skin still picks up a category added after
			// System.gc().
			assertEquals(3, list.lookupAll(".settings-category").size());
		});
	}

	@Test
	void refusesSecondCategoryAtPosition() {
		// Position 2 is already taken by the Reports category.
		assertThrows(IllegalStateException.class, () -> list(Duration.ZERO).addCategory("Other", 2, List.of()));
	}

	@Test
	void selectionWaitsForDelay() throws Exception {
		final SettingsPageListView list = list(Duration.millis(300));
		WaitForAsyncUtils.waitForAsyncFx(2000, () -> {
			list.selectFirst();
			// With a 300 ms delay, the selection is still empty straight after selectFirst.
			assertNull(list.selectedPageProperty().get());
		});
		// Polls for up to two seconds until the delayed selection reaches General.
		WaitForAsyncUtils.waitFor(2, TimeUnit.SECONDS, () -> list.selectedPageProperty().get() == this.general);
	}
}
