/*
 * Builds a report list control offering all four EExampleReport values and ties its list to the
 * REPORTS setting through bindBidirectionalWhenDisplayed. The control is disabled while the page's
 * locked property is true.
 */
package ch.schiller.settings.example;

import ch.schiller.fx.components.icon.ESchillerIcon;
import ch.schiller.settings.AbstractSettingsPage;
import ch.schiller.settings.control.ReportConfigListView;

import javafx.collections.FXCollections;
import javafx.scene.Node;

/**
 * Edits the report list setting while the page is displayed.
 */
public final class ReportSettingsPage extends AbstractSettingsPage {

	public static final String REPORT_LIST_ID = "ReportList";

	public ReportSettingsPage() {
		super("Report list", ESchillerIcon.FILE.createIconLabel());
	}

	@Override
	public int getPosition() {
		// The only page of the Reports category.
		return 1;
	}

	@Override
	protected Node createSettingsPageNode() {
		final ReportConfigListView<EExampleReport> list = new ReportConfigListView<>(EExampleReport.class, FXCollections.observableArrayList(EExampleReport.values()));
		list.setId(REPORT_LIST_ID);
		// Bound to lockedProperty, so locking the settings disables the whole list.
		list.disableProperty().bind(lockedProperty());
		bindBidirectionalWhenDisplayed(list.reportListProperty(), ExampleSettingKeys.REPORTS);
		return list;
	}
}
