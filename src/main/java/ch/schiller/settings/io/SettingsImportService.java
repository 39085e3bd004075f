/*
 * Loads a setting set from a location on a background thread and, once loading succeeds, writes
 * each loaded setting into the running settings implementation. Callers set the location and set
 * name properties, may call doesSettingsSetExist to check that the named set is present, then
 * start the service. createTask copies both property values into a task whose call reads the file,
 * and succeeded applies the returned set. Only the USB mode is handled; any other mode throws
 * UnsupportedOperationException.
 */
package ch.schiller.settings.io;

import ch.schiller.services.settings.SettingsProperties;
import ch.schiller.settings.model.ISettingKey;
import ch.schiller.updater.model.settingset.Section;
import ch.schiller.updater.model.settingset.Setting;
import ch.schiller.updater.model.settingset.SettingSet;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Objects;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.concurrent.Service;
import javafx.concurrent.Task;

import javax.xml.bind.JAXBException;

public class SettingsImportService extends Service<SettingSet> {
    private final ObjectProperty<SettingsSetLocation> locationProperty = new SimpleObjectProperty<>();
    private final StringProperty settingsSetNameProperty = new SimpleStringProperty();

    public ObjectProperty<SettingsSetLocation> locationProperty() {
        return locationProperty;
    }

    public StringProperty settingsSetNameProperty() {
        return settingsSetNameProperty;
    }

    /**
     * Checks whether the
     * <code>settingsSetName</code> to import exists already. This has to be
     * called before {@link #start() }.
     *
     * @return <code>true</code> if a setting set with this
     * <code>settingsSetName</code> exists already for the selected
     * <code>location</code>
     * @throws UnsupportedOperationException if the given <code>location</code>'s
     * import type is unsupported
     */
    public boolean doesSettingsSetExist() {
        // The location property is read directly, so an unset location throws NullPointerException
        // here. For USB the URI becomes a file system path, and the importer checks whether the
        // named set is present.
        if (locationProperty.get().getMode() == EImportExportMode.USB) {
            SettingSetFileImporter importer = new SettingSetFileImporter(Paths.get(locationProperty.get().getURI()), settingsSetNameProperty.get());
            return importer.doesSettingsSetExist();
        }
        throw new UnsupportedOperationException(
                String.format("Import format %s not supported", locationProperty.get().getMode()));
    }

    @Override
    protected Task<SettingSet> createTask() {
        // Both property values are captured now, so changing them while the task runs has no
        // effect on it. A null location or name makes the task constructor throw
        // NullPointerException, so both must be set before start.
        return new SettingsImportTask(locationProperty.get(), settingsSetNameProperty.get());
    }

    @Override
    protected void succeeded() {
        // JavaFX calls succeeded on the FX application thread after call returns, so the settings
        // are written there. The sections only group settings. For each setting, its name selects
        // the key through the lookup, and its stored string value is converted to that key's type
        // before being set.
        for (final Section section : getValue().getSections()) {
            for (final Setting setting : section.getSettings()) {
                final ISettingKey key = ISettingKey.Lookup.byKey(setting.getName());
                SettingsProperties.getSettingsImplementation().setSetting(key, key.convertToObject(setting.getValue()));
            }
        }
    }

    private final static class SettingsImportTask extends Task<SettingSet> {
        private final SettingsSetLocation location;
        private final String settingsSetName;

        public SettingsImportTask(SettingsSetLocation location, String settingsSetName) {
            this.location = Objects.requireNonNull(location, "location");
            this.settingsSetName = Objects.requireNonNull(settingsSetName, "settingsSetName");
        }

        @Override
        protected SettingSet call() throws Exception {
            if (location.getMode() == EImportExportMode.USB) {
                return importFromFile();
            }
            throw new UnsupportedOperationException(String.format("Export format %s not supported", location.getMode()));
        }

        private SettingSet importFromFile() throws IOException, JAXBException {
            SettingSetFileImporter importer = new SettingSetFileImporter(Paths.get(location.getURI()), settingsSetName);
            return importer.loadSettings();
        }
    }
}
