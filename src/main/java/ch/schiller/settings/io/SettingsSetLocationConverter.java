/*
 * Turns a location into display text: the translated mode, followed by the target in parentheses.
 * The conversion is one-way, and parsing text back throws.
 */
package ch.schiller.settings.io;

import ch.schiller.commons.EnumTranslator;

import java.net.URI;
import java.nio.file.Paths;
import java.util.Objects;

import javafx.util.StringConverter;

public final class SettingsSetLocationConverter extends StringConverter<SettingsSetLocation> {
    @Override
    public String toString(SettingsSetLocation location) {
        return String.format("%s (%s)", EnumTranslator.translate(location.getMode()), locationURItoString(location.getMode(), location.getURI()));
    }

    private String locationURItoString(EImportExportMode mode, URI location) {
        // For USB the URI is read as a file system path and only its last element is shown. A root
        // path has no file name, so the whole path is shown instead. Other modes show the URI text
        // unchanged.
        return (mode == EImportExportMode.USB)
                ? Objects.requireNonNullElse(Paths.get(location).getFileName(), Paths.get(location)).toString()
                : location.toString();
    }

    @Override
    public SettingsSetLocation fromString(String string) {
        throw new UnsupportedOperationException();
    }
}
