package ch.schiller.settings.io;

import ch.schiller.settings.model.ISettingKey;
import ch.schiller.updater.model.settingset.SettingSet;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableSet;
import javafx.concurrent.Service;
import javafx.concurrent.Task;

/**
 * JavaFX Service for exporting settings to an external file or similar
 * destinations.
 */
public final class SettingsExportService extends Service<Void> {
    /**
     * These properties are read only when a task is created, so changes after start() affect only
     * the next run.
     */
    private final ObjectProperty<SettingsSetLocation> locationProperty = new SimpleObjectProperty<>();
    private final StringProperty settingsSetName = new SimpleStringProperty();
    private final BooleanProperty exportPasswords = new SimpleBooleanProperty(false);
    private final BooleanProperty exportOnlyGlobals = new SimpleBooleanProperty(false);
    private final ObservableSet<ISettingKey<?>> propertyExcludes = FXCollections.observableSet();

    /**
     * Defines the location where the settings should be exported to. Must be
     * set before {@link #start() }.
     *
     * @return writable location property
     */
    public ObjectProperty<SettingsSetLocation> locationProperty() {
        return locationProperty;
    }

    /**
     * Represents a user-friendly name for the exported setting set.
     *
     * @return user friendly name property of the setting set
     */
    public StringProperty settingsSetNameProperty() {
        return settingsSetName;
    }

    /**
     * Defines whether passwords and other sensitive data should be exported.
     *
     * @return writable password export indicator property
     */
    public BooleanProperty exportPasswordsProperty() {
        return exportPasswords;
    }

    /**
     * Defines whether only global settings should be exported.
     *
     * @return globals indicator property
     */
    public BooleanProperty exportOnlyGlobalsProperty() {
        return exportOnlyGlobals;
    }

    /**
     * List of settings that should <b>not</b> be part of the exported file.
     *
     * @return property keys that have to be excluded from the exported file
     */
    public ObservableSet<ISettingKey<?>> getPropertyExcludes() {
        return this.propertyExcludes;
    }

    /**
     * Checks whether the settingsSetName can be used or exists already. This
     * has to be called before {@link #start() }.
     *
     * @return <code>true</code> if a setting set with this name exists already
     * for the selected <code>location</code>
     * @throws UnsupportedOperationException if the given <code>location</code>'s
     * export type is not supported
     */
    public boolean doesSettingsSetExist() {
        // Location must be set; only USB mode is handled, and any other mode throws
        // UnsupportedOperationException.
        if (locationProperty.get().getMode() == EImportExportMode.USB) {
            SettingSetFileExporter exporter = new SettingSetFileExporter(Paths.get(locationProperty.get().getURI()));
            return exporter.doesSettingsSetExist(settingsSetName.get());
        }
        throw new UnsupportedOperationException(
                String.format("Export format %s not supported", locationProperty.get().getMode()));
    }

    @Override
    protected Task<Void> createTask() {
        // Values are snapshotted here, on the thread calling start(), so the background task never
        // reads the properties. An unset location or name makes task creation throw
        // NullPointerException.
        return new SettingsExportTask(locationProperty.get(), settingsSetName.get(), exportPasswords.get(), exportOnlyGlobals.get(), propertyExcludes);
    }

    /**
     * Runs off the FX application thread with its own copies of every export option.
     */
    private final static class SettingsExportTask extends Task<Void> {
        private final SettingsSetLocation location;
        private final String settingsSetName;
        private final boolean exportPasswords;
        private final boolean exportOnlyGlobals;
        private final Set<ISettingKey<?>> excludes;

        public SettingsExportTask(SettingsSetLocation location, String settingsSetName, boolean exportPasswords, boolean exportOnlyGlobals, Set<ISettingKey<?>> excludes) {
            this.location = Objects.requireNonNull(location, "location");
            Objects.requireNonNull(settingsSetName, "settingsSetName");
            // A trailing ".xml" is dropped, e.g. "ward.xml" becomes "ward". The check is
            // case-sensitive, so "ward.XML" is kept unchanged.
            if (settingsSetName.endsWith(SettingSetFileExporter.XML_FILE_ENDING)) {
                this.settingsSetName = settingsSetName.substring(0, settingsSetName.length() - SettingSetFileExporter.XML_FILE_ENDING.length());
            } else {
                this.settingsSetName = settingsSetName;
            }
            this.exportPasswords = exportPasswords;
            this.exportOnlyGlobals = exportOnlyGlobals;
            // Copied so that edits to the observable set after start() cannot reach the worker
            // thread.
            this.excludes = new HashSet<>(excludes);
        }

        @Override
        protected Void call() throws Exception {
            // Only USB mode exports; any other mode fails the task with
            // UnsupportedOperationException.
            if (location.getMode() == EImportExportMode.USB) {
                // Collection finishes before the exporter is created. The written path is
                // discarded, so the service value is always null.
                exportToFile(collectSettings());
                return null;
            }
            throw new UnsupportedOperationException(String.format("Export format %s not supported", location.getMode()));
        }

        private SettingSet collectSettings() {
            SettingSetCollector collector = new SettingSetCollector(exportPasswords, exportOnlyGlobals, excludes);
            return collector.collect(settingsSetName);
        }

        private Path exportToFile(SettingSet settingsSet) throws IOException {
            SettingSetFileExporter exporter = new SettingSetFileExporter(Paths.get(location.getURI()));
            return exporter.exportSettings(settingsSet);
        }
    }
}
