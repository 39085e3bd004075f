/*
 * Shows a form of two text fields, two check boxes and a status label, all bound to properties
 * held by the page, and adds Export and Import actions that read those properties. Each action
 * makes a new service aimed at FOLDER as a USB SettingsSetLocation with NAME as the set name. The
 * action checks whether that set exists, then starts the service through run(), which writes the
 * outcome text into the status property the label shows. The values live in fields of the page,
 * not in the controls, so a node built again picks them up.
 */
package ch.schiller.settings.example;

import ch.schiller.commons.I18N;
import ch.schiller.fx.components.icon.ESchillerIcon;
import ch.schiller.settings.AbstractSettingsPage;
import ch.schiller.settings.SettingPaneBuilder;
import ch.schiller.settings.io.EImportExportMode;
import ch.schiller.settings.io.SettingsExportService;
import ch.schiller.settings.io.SettingsImportService;
import ch.schiller.settings.io.SettingsSetLocation;
import ch.schiller.settings.io.SettingsSetLocationConverter;
import ch.schiller.ui.Dialogs;
import ch.schiller.ui.workflow.ActivityAction;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.concurrent.Service;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

/**
 * Exports the settings to, and imports them from, FOLDER/NAME.xml through the two services.
 */
public final class ImportExportPage extends AbstractSettingsPage {

	/**
	 * Ids for finding the controls, and the names of the two actions.
	 */
	public static final String FOLDER_ID = "ImportExportFolder";
	public static final String NAME_ID = "ImportExportName";
	public static final String STATUS_ID = "ImportExportStatus";
	public static final String EXPORT = "Export";
	public static final String IMPORT = "Import";

	/**
	 * Resolved against the working directory when the page is created; started in /opt/app, the
	 * folder is /opt/app/settings-export.
	 */
	private final StringProperty folder = new SimpleStringProperty(Paths.get("settings-export").toAbsolutePath().toString());
	private final StringProperty name = new SimpleStringProperty("example");
	/**
	 * Starts null, so the label is empty until the first outcome or error.
	 */
	private final StringProperty status = new SimpleStringProperty();
	/**
	 * Both flags start false; only export reads them.
	 */
	private final BooleanProperty exportPasswords = new SimpleBooleanProperty();
	private final BooleanProperty exportOnlyGlobals = new SimpleBooleanProperty();
	/**
	 * The last started service, kept here because its running task does not reference it, so it
	 * could otherwise be collected before it reports the outcome.
	 */
	private Service<?> runningService;

	public ImportExportPage() {
		super("Import / Export", ESchillerIcon.FOLDER.createIconLabel());
		// Added in the constructor, so the actions exist before the page node is built; each press
		// makes a new service.
		getSettingsActions().addAll(new ActivityAction(EXPORT, null, event -> exportSettings()), new ActivityAction(IMPORT, null, event -> importSettings()));
	}

	@Override
	public int getPosition() {
		// After General (1) and Network (2) within the Device category.
		return 3;
	}

	@Override
	protected Node createSettingsPageNode() {
		final TextField folderField = new TextField();
		folderField.setId(FOLDER_ID);
		// bindBidirectional first copies the property's value into the field, so the field shows
		// the current folder.
		folderField.textProperty().bindBidirectional(this.folder);
		final TextField nameField = new TextField();
		nameField.setId(NAME_ID);
		nameField.textProperty().bindBidirectional(this.name);
		final CheckBox passwordsBox = new CheckBox("Export passwords");
		passwordsBox.selectedProperty().bindBidirectional(this.exportPasswords);
		final CheckBox globalsBox = new CheckBox("Only global settings");
		globalsBox.selectedProperty().bindBidirectional(this.exportOnlyGlobals);
		final Label statusLabel = new Label();
		statusLabel.setId(STATUS_ID);
		// Bound one way: the label only shows what the page writes into status.
		statusLabel.textProperty().bind(this.status);
		return new SettingPaneBuilder(lockedProperty())
				.addLabeledRow("Folder", folderField)
				.addLabeledRow("Settings set", nameField)
				.addNodes(passwordsBox)
				.addNodes(globalsBox)
				.addNodes(statusLabel)
				.build();
	}

	private void exportSettings() {
		final Path path = Paths.get(this.folder.get());
		try {
			// Succeeds when the folder already exists; on failure the message goes into status and
			// no service is made.
			Files.createDirectories(path);
		}
		catch (final IOException ex) {
			this.status.set(ex.getMessage());
			return;
		}
		final SettingsExportService service = new SettingsExportService();
		service.locationProperty().set(new SettingsSetLocation(EImportExportMode.USB, path.toUri()));
		service.settingsSetNameProperty().set(this.name.get());
		service.exportPasswordsProperty().set(this.exportPasswords.get());
		service.exportOnlyGlobalsProperty().set(this.exportOnlyGlobals.get());
		// SettingSetCollector has no export for LocalTimeSettingsProperty, so the time key stays out of the file.
		service.getPropertyExcludes().add(ExampleSettingKeys.BACKUP_TIME);
		// An existing set is only overwritten after YES.
		if (!service.doesSettingsSetExist() || Dialogs.showConfirmation(I18N.translate(ImportExportPage.class, "ImportExportPage.Overwrite.Title"),
				translate("ImportExportPage.Overwrite", service.locationProperty().get()), "ConfirmOverwriteDialog").filter(ButtonType.YES::equals).isPresent()) {
			// Reached when no set of that name exists or the user answered YES; any other answer
			// starts nothing and leaves the status as it was.
			run(service, service.locationProperty().get(), "ImportExportPage.Exported");
		}
	}

	private void importSettings() {
		// Import sets only location and name; the two check boxes do not affect it.
		final SettingsImportService service = new SettingsImportService();
		service.locationProperty().set(new SettingsSetLocation(EImportExportMode.USB, Paths.get(this.folder.get()).toUri()));
		service.settingsSetNameProperty().set(this.name.get());
		if (service.doesSettingsSetExist()) {
			run(service, service.locationProperty().get(), "ImportExportPage.Imported");
		}
		else {
			// Without an existing set no service starts, and status shows the Missing text with
			// folder and name.
			this.status.set(translate("ImportExportPage.Missing", service.locationProperty().get()));
		}
	}

	/**
	 * @return the text for the key with the location as {0} and the set name as {1}
	 */
	private String translate(final String key, final SettingsSetLocation location) {
		// Reads NAME when called, not when the service was started.
		return I18N.translate(ImportExportPage.class, key, new SettingsSetLocationConverter().toString(location), this.name.get());
	}

	/**
	 * Shared by export and import; the caller passes the message key for success.
	 */
	private void run(final Service<?> service, final SettingsSetLocation location, final String successKey) {
		// The handlers are set before start(). The success text takes NAME at completion, so a
		// name edited while the service runs shows up in the message.
		service.setOnSucceeded(event -> this.status.set(translate(successKey, location)));
		service.setOnFailed(event -> this.status.set(service.getException().getMessage()));
		service.start();
		// Replaces the previous service, so only the last one started stays referenced.
		this.runningService = service;
	}
}
