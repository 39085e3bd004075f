/*
 * Tests exporting and importing settings sets, both through the example's import/export view and
 * through the collector, exporter and importer classes directly. The view tests change setting
 * keys on the FX thread, point the folder field at a fresh temporary folder, click a button and
 * wait until the status label shows the expected message. A set is stored as an XML file named
 * after the set, so tests can read and edit that file to provoke each kind of import failure. The
 * collector test checks which keys are included when passwords, global-only and exclusions vary.
 */
package ch.schiller.settings.io;

import static ch.schiller.settings.example.ExampleSettingKeys.*;
import static org.junit.jupiter.api.Assertions.*;

import ch.schiller.settings.ESettingsViews;
import ch.schiller.settings.example.ExampleApplicationTest;
import ch.schiller.settings.example.ImportExportPage;
import ch.schiller.settings.model.ISettingKey;
import ch.schiller.updater.model.settingset.Section;
import ch.schiller.updater.model.settingset.SettingSet;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.util.WaitForAsyncUtils;

class ImportExportTest extends ExampleApplicationTest {

	/**
	 * JUnit creates a new empty folder for each test, so no test sees another test's files.
	 */
	@TempDir
	Path folder;

	@Test
	void exportWritesTheSetAndImportRestoresIt() throws Exception {
		// Setting keys are changed on the FX thread through fx, which waits for the change.
		fx(() -> {
			VOLUME.set(7);
			ETHERNET_DHCP.set(false);
			WLAN_PASSWORD.set("secret");
		});
		open();
		// The status names the folder by its last path segment.
		press(ImportExportPage.EXPORT, "Settings exported to USB (" + this.folder.getFileName() + ")");
		final SettingSet set = new SettingSetFileImporter(this.folder, "example").loadSettings();
		// The set records the application id, the name "example" used for the file, and version 1.
		assertEquals(List.of("ch.schiller.settings.example", "example", 1), List.of(set.getApplicationId(), set.getName(), set.getVersionId()));
		assertEquals(List.of(GENERAL_SECTION, ETHERNET_SECTION, WLAN_SECTION), set.getSections().stream().map(Section::getName).collect(Collectors.toList()));
		// With default options, neither password key is written.
		assertFalse(names(set).contains(SERVICE_PASSWORD.getKeyName()) || names(set).contains(WLAN_PASSWORD.getKeyName()));
		// Changes values that the set holds after the export, so the import has something to
		// restore.
		fx(() -> {
			VOLUME.set(99);
			ETHERNET_DHCP.set(true);
			WLAN_SSID.set("Other");
		});
		press(ImportExportPage.IMPORT, "Settings imported from USB (" + this.folder.getFileName() + ")");
		// WLAN_SSID was not changed before the export, so the file held "Example" and the import
		// puts it back over "Other".
		assertEquals(List.of(7, false, "Example"), List.of(VOLUME.get(), ETHERNET_DHCP.get(), WLAN_SSID.get()));
	}

	@Test
	void importRejectsAnotherApplicationSetOrVersion() throws Exception {
		open();
		press(ImportExportPage.EXPORT, "Settings exported to USB (" + this.folder.getFileName() + ")");
		// Every failed import below must leave this value at 99, which the last assertion checks.
		fx(() -> VOLUME.set(99));
		final Path file = this.folder.resolve("example.xml");
		final String xml = Files.readString(file);
		// Only the applicationId attribute changes; the versionId edit below starts again from the
		// unchanged XML, so each failure has a single cause.
		Files.writeString(file, xml.replace("applicationId=\"ch.schiller.settings.example\"", "applicationId=\"other\""));
		press(ImportExportPage.IMPORT, "The settings file belongs to another application.");
		Files.writeString(file, xml.replace("versionId=\"1\"", "versionId=\"2\""));
		press(ImportExportPage.IMPORT, "The settings file was written by another version.");
		// The file OTHER.xml holds a set named "example", so asking for OTHER finds the file but
		// not the set.
		Files.writeString(this.folder.resolve("OTHER.xml"), xml);
		fx(() -> this.<TextField>byId(ImportExportPage.NAME_ID).setText("OTHER"));
		press(ImportExportPage.IMPORT, "The settings file holds another settings set.");
		fx(() -> this.<TextField>byId(ImportExportPage.NAME_ID).setText("missing"));
		press(ImportExportPage.IMPORT, "There is no settings set missing in USB (" + this.folder.getFileName() + ").");
		// A drive's root has no file name; the location shows the whole root instead.
		fx(() -> this.<TextField>byId(ImportExportPage.FOLDER_ID).setText(this.folder.getRoot().toString()));
		press(ImportExportPage.IMPORT, "There is no settings set missing in USB (" + this.folder.getRoot() + ").");
		// None of the rejected imports changed any value.
		assertEquals(99, VOLUME.get());
	}

	@Test
	void exportAsksBeforeOverwritingAndFollowsItsOptions() throws Exception {
		open();
		press(ImportExportPage.EXPORT, "Settings exported to USB (" + this.folder.getFileName() + ")");
		final Path file = this.folder.resolve("example.xml");
		final String xml = Files.readString(file);
		// Turns the "Only global settings" option on before the next export.
		clickOn("Only global settings");
		overwrite(ButtonType.NO);
		// A declined overwrite sets no status to wait for, so a fixed pause gives any write the
		// time to happen before the file is compared.
		sleep(500);
		assertEquals(xml, Files.readString(file));
		overwrite(ButtonType.YES);
		// VOLUME is not global, so its key disappears once a global-only export replaces the file.
		WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> !Files.readString(file).contains(VOLUME.getKeyName()));
		clickOn("Only global settings");
		// Turns global-only off again and enables passwords, so the next overwrite writes the
		// password keys.
		clickOn("Export passwords");
		overwrite(ButtonType.YES);
		WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Files.readString(file).contains(WLAN_PASSWORD.getKeyName()));
	}

	@Test
	void collectorFiltersPasswordsGlobalsAndExcludes() {
		// The booleans select passwords and global-only, and the set lists keys to leave out; here
		// VOLUME and both passwords are missing.
		final Set<String> all = names(new SettingSetCollector(false, false, Set.of(BACKUP_TIME, VOLUME)).collect("n"));
		assertTrue(all.contains(DEVICE_NAME.getKeyName()));
		assertFalse(all.contains(VOLUME.getKeyName()) || all.contains(SERVICE_PASSWORD.getKeyName()) || all.contains(WLAN_PASSWORD.getKeyName()));
		assertTrue(names(new SettingSetCollector(true, false, Set.of(BACKUP_TIME)).collect("n")).containsAll(Set.of(SERVICE_PASSWORD.getKeyName(), WLAN_PASSWORD.getKeyName())));
		// DEVICE_NAME becomes global, so the global-only set holds it together with the keys the
		// test expects to be global already.
		DEVICE_NAME.globalProperty().set(true);
		assertEquals(Set.of("general.devicename", "general.serveraddress", "general.exportfolder", "general.mode"),
				names(new SettingSetCollector(false, true, Set.of(BACKUP_TIME)).collect("n")));
		// The test expects collect to throw IllegalStateException when the exclusion set is empty.
		assertThrows(IllegalStateException.class, () -> new SettingSetCollector(false, false, Set.<ISettingKey<?>> of()).collect("n"));
	}

	@Test
	void exporterAndImporterHandleTheXmlEnding() throws Exception {
		final SettingSetFileExporter exporter = new SettingSetFileExporter(this.folder);
		final SettingSet set = new SettingSetCollector(false, false, Set.of(BACKUP_TIME)).collect("x");
		assertFalse(exporter.doesSettingsSetExist("x"));
		// The exporter adds the .xml ending to the set name.
		assertEquals(this.folder.resolve("x.xml"), exporter.exportSettings(set));
		set.setName("y.xml");
		// A name that already ends in .xml does not get the ending twice.
		assertEquals(this.folder.resolve("y.xml"), exporter.exportSettings(set));
		assertTrue(exporter.doesSettingsSetExist("y") && exporter.doesSettingsSetExist("y.xml"));
		// The importer accepts the name with its ending and finds the set named "x".
		assertEquals("x", new SettingSetFileImporter(this.folder, "x.xml").loadSettings().getName());
	}

	private void open() {
		showView(ESettingsViews.ImportExportSettingsView);
		// The folder is entered on the FX thread because it is a text field in the shown scene.
		fx(() -> this.<TextField>byId(ImportExportPage.FOLDER_ID).setText(this.folder.toString()));
	}

	private void press(final String action, final String status) throws Exception {
		// The label is looked up before the click, and waitFor then polls its text for up to 10
		// seconds until the expected status appears.
		final Label label = byId(ImportExportPage.STATUS_ID);
		clickOn(action);
		WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> status.equals(label.getText()));
	}

	private void overwrite(final ButtonType answer) {
		// The set already exists, so exporting opens the confirmation dialog, whose button for the
		// given answer is then clicked.
		clickOn(ImportExportPage.EXPORT);
		clickOn(lookup("#ConfirmOverwriteDialog").<DialogPane> query().lookupButton(answer));
	}

	private static Set<String> names(final SettingSet set) {
		// Collects the key names of all settings across all sections into one set, so order and
		// section do not matter.
		return set.getSections().stream().flatMap(section -> section.getSettings().stream()).map(setting -> setting.getName()).collect(Collectors.toSet());
	}
}
