/*
 * Drives the report list on the example's report settings page through the buttons inside each
 * list cell, and checks after each click that the stored REPORTS setting and the list agree. The
 * test opens the page, waits for the list, and then moves, appends and removes reports. The button
 * helper finds a button by the report in its cell and the button's style class. The state check
 * requires the active reports, in order, to be both the setting's values and the first items of
 * the list.
 */
package ch.schiller.settings.control;

import static ch.schiller.settings.example.EExampleReport.*;
import static org.junit.jupiter.api.Assertions.*;

import ch.schiller.settings.example.EExampleReport;
import ch.schiller.settings.example.ExampleApplicationTest;
import ch.schiller.settings.example.ExampleSettingKeys;
import ch.schiller.settings.example.ReportSettingsPage;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Button;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;

import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

class ReportConfigListViewTest extends ExampleApplicationTest {

	@Test
	void buttonsEditTheListAndTheSettingFollows() throws Exception {
		clickOn("#settings_page_ReportSettingsPage");
		WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> lookup("#" + ReportSettingsPage.REPORT_LIST_ID).tryQuery().isPresent());
		final ListView<EExampleReport> list = byId(ReportSettingsPage.REPORT_LIST_ID);
		assertEquals(List.of(Summary, Trend, Measurements, Events), list.getItems());
		// Summary and Trend start as the active pair, so the first active report cannot move up
		// and the last cannot move down.
		assertTrue(button(Summary, "up").isDisabled() && button(Trend, "down").isDisabled());
		clickOn(button(Trend, "up"));
		assertState(list, Trend, Summary);
		clickOn(button(Trend, "down"));
		assertState(list, Summary, Trend);
		// Appending puts Events directly after the active reports, so Trend is no longer last and
		// can move down.
		clickOn(button(Events, "append"));
		assertState(list, Summary, Trend, Events);
		assertFalse(button(Trend, "down").isDisabled());
		clickOn(button(Summary, "remove"));
		clickOn(button(Events, "remove"));
		assertState(list, Trend);
		// With Trend as the only active report left, its remove button is disabled.
		assertTrue(button(Trend, "remove").isDisabled());
	}

	private Button button(final EExampleReport report, final String styleClass) {
		// Matches the cell whose item is this exact report, then the button inside it carrying the
		// style class; queryButton fails the test if no button matches.
		return lookup(".reportlist-cell").match((final ListCell<?> cell) -> cell.getItem() == report).lookup("." + styleClass).queryButton();
	}

	private static void assertState(final ListView<EExampleReport> list, final EExampleReport... active) {
		assertEquals(List.of(active), ExampleSettingKeys.REPORTS.get().getValues(EExampleReport.class));
		// Inactive reports follow the active ones, so only the first active.length items are
		// compared.
		assertEquals(List.of(active), list.getItems().subList(0, active.length));
	}
}
