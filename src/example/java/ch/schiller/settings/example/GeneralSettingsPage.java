/*
 * Builds the General page with one SettingPaneBuilder. The builder gets one row for each General
 * key except REPORTS, which has its own page, and then a separator. A text row follows, tied to
 * SHOW_DETAILS. Then come four labeled rows made by the builder itself: a spinner and a mask field
 * for keys already shown above, a restore button and a tooltip label. The page's locked property
 * is handed to the builder, and the two ids let other code find the spinner and the mask field in
 * the scene.
 */
package ch.schiller.settings.example;

import ch.schiller.ecg.pdms.model.ETimeFormat;
import ch.schiller.fx.components.icon.ESchillerIcon;
import ch.schiller.settings.AbstractSettingsPage;
import ch.schiller.settings.SettingPaneBuilder;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;

/**
 * Shows every General key (the report list has its own page) and the builder's other rows.
 */
public final class GeneralSettingsPage extends AbstractSettingsPage {

	/** Text of the row shown only while "Show details" is ticked. */
	public static final String DETAILS_TEXT = "Details are shown while \"Show details\" is ticked.";
	/**
	 * Public ids for the two extra nodes, set before the nodes are placed in rows.
	 */
	public static final String SPINNER_ID = "general.volume.spinner";
	public static final String MASK_ID = "general.devicename.mask";

	public GeneralSettingsPage() {
		// getPosition returns 1, the lowest of the three Device pages (Network 2, Import/Export
		// 3).
		super("General", ESchillerIcon.GEAR.createIconLabel());
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	protected Node createSettingsPageNode() {
		// Takes the page's locked property, three properties fixed at true, the Format1 time
		// format ("HH:mm") and two flags; NetworkSettingsPage builds its builder with the same
		// arguments.
		final SettingPaneBuilder builder = new SettingPaneBuilder(lockedProperty(), new SimpleBooleanProperty(true), new SimpleBooleanProperty(true),
				new SimpleBooleanProperty(true), new SimpleObjectProperty<>(ETimeFormat.Format1), true, false);
		// The spinner and mask field are made before the chain because their ids have to be set on
		// the nodes that addLabeledRow receives.
		final Node spinner = builder.createSpinnerField(ExampleSettingKeys.VOLUME);
		spinner.setId(SPINNER_ID);
		final Node maskField = builder.createMaskField(ExampleSettingKeys.DEVICE_NAME);
		maskField.setId(MASK_ID);
		// DETAILS_TEXT is the only row added between rowsVisibleIf and rowsAlwaysVisible. The
		// Restore button writes null to VOLUME, and its third createButton argument is null.
		return builder.addTextNodes("One setting of every type")
				.addInfoTextNode("Settings with a button can be made global.")
				.addSetting(ExampleSettingKeys.SHOW_DETAILS)
				.addSetting(ExampleSettingKeys.DEVICE_NAME)
				.addSetting(ExampleSettingKeys.SERVICE_PASSWORD)
				.addSetting(ExampleSettingKeys.REPORT_HEADER)
				.addSetting(ExampleSettingKeys.VOLUME)
				.addSetting(ExampleSettingKeys.SERVER_ADDRESS)
				.addSetting(ExampleSettingKeys.HIGHLIGHT_COLOR)
				.addSetting(ExampleSettingKeys.CONFIG_FILE)
				.addSetting(ExampleSettingKeys.EXPORT_FOLDER)
				.addSetting(ExampleSettingKeys.LOGO)
				.addSetting(ExampleSettingKeys.FILE_ENCODING)
				.addSetting(ExampleSettingKeys.BACKUP_TIME)
				.addSetting(ExampleSettingKeys.MODE)
				.addSeparator()
				.rowsVisibleIf(BooleanExpression.booleanExpression(ExampleSettingKeys.SHOW_DETAILS))
				.addTextNodes(DETAILS_TEXT)
				.rowsAlwaysVisible()
				.addLabeledRow("Volume (spinner)", spinner)
				.addLabeledRow("Device name (mask)", maskField)
				.addLabeledRow("Volume default", builder.createButton("Restore", event -> ExampleSettingKeys.VOLUME.set(null), null))
				.addLabeledRow("Help", builder.createLabelWithTooltip("About these settings", new Label("Each row edits one setting.")))
				.build();
	}
}
