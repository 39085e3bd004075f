/*
 * Checks on a real stage how AbstractSettingsView drives its pages. A test view lists three pages
 * in two categories. Every page records its display, hide and destroy calls in one shared log, and
 * each test compares that log with the expected sequence. The view is shown through a Navigator in
 * start, so it is created and its first page is displayed before any test runs.
 */
package ch.schiller.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.schiller.settings.control.SettingsPageListView;
import ch.schiller.ui.workflow.Navigator;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.testfx.framework.junit5.ApplicationTest;
import org.testfx.util.WaitForAsyncUtils;

class AbstractSettingsViewTest extends ApplicationTest {

	/**
	 * Filled by the pages' lifecycle callbacks in call order and compared as a whole.
	 */
	private final List<String> log = new ArrayList<>();
	private Navigator navigator;
	private TestView view;

	@Override
	public void start(final Stage stage) {
		this.navigator = new Navigator();
		this.view = new TestView(this.navigator);
		this.navigator.navigate(this.view);
		stage.setScene(new Scene(this.navigator.getPane(), 800, 600));
		stage.show();
	}

	/**
	 * The name labels the page's node and tags its log entries; the position is returned exactly
	 * as given.
	 */
	private ISettingsPage page(final int position, final String name) {
		return new AbstractSettingsPage(name, null) {

			@Override
			public int getPosition() {
				return position;
			}

			@Override
			protected Node createSettingsPageNode() {
				return new Label(name);
			}

			@Override
			public void onDisplay() {
				AbstractSettingsViewTest.this.log.add("display " + name);
			}

			@Override
			public void onHide() {
				AbstractSettingsViewTest.this.log.add("hide " + name);
			}

			@Override
			public void onDestroy() {
				AbstractSettingsViewTest.this.log.add("destroy " + name);
			}
		};
	}

	@Test
	void switchingPagesHidesOldAndDisplaysNew() {
		// When the view opens, only the first page has been displayed.
		assertEquals(List.of("display p1"), this.log);
		clickOn("p2");
		// Switching pages hides the old page before displaying the new one.
		assertEquals(List.of("display p1", "hide p1", "display p2"), this.log);
	}

	@Test
	void destroyReachesEveryPage() {
		// Clears the display entry made in start, so that only destroy calls remain.
		this.log.clear();
		// Runs on the FX thread; destroying the navigator must reach the pages of both categories,
		// in list order.
		WaitForAsyncUtils.waitForAsyncFx(5000, this.navigator::destroy);
		assertEquals(List.of("destroy p1", "destroy p2", "destroy p3"), this.log);
	}

	@Test
	void dividerPositionIsPercent() {
		// The view's divider property holds a whole percent while the SplitPane uses a fraction,
		// so 40 becomes 0.4 and a divider moved to 0.25 reads back as 25.
		final SplitPane pane = lookup(".settings-pane").query();
		WaitForAsyncUtils.waitForAsyncFx(5000, () -> this.view.dividerPositionProperty().set(Integer.valueOf(40)));
		assertEquals(0.4, pane.getDividerPositions()[0], 1e-6);
		WaitForAsyncUtils.waitForAsyncFx(5000, () -> pane.setDividerPosition(0, 0.25));
		assertEquals(Integer.valueOf(25), this.view.dividerPositionProperty().get());
	}

	private final class TestView extends AbstractSettingsView {

		TestView(final Navigator navigator) {
			super(navigator, ESettingsViews.SettingsView, null);
		}

		@Override
		protected SettingsPageListView createSettingsPageList() {
			// Category A holds p1 and p2, and category B holds p3.
			final SettingsPageListView list = new SettingsPageListView();
			list.addCategory("A", 1, List.of(page(1, "p1"), page(2, "p2")));
			list.addCategory("B", 2, List.of(page(1, "p3")));
			return list;
		}

		@Override
		protected ReadOnlyBooleanProperty lockedProperty() {
			// A new property that is never set keeps the view unlocked.
			return new SimpleBooleanProperty();
		}
	}
}
