/*
 * Immutable pair of an import/export mode and a target URI, treated as a value: equals and
 * hashCode both use exactly these two fields, so equal locations hash alike. Neither field is
 * checked for null.
 */
package ch.schiller.settings.io;

import java.net.URI;
import java.util.Objects;

/**
 * Bundles both the import/export mode which should be used and the target
 * location a {@link SettingSet} should be imported from/exported to.
 *
 * @see SettingsExportService
 */
public final class SettingsSetLocation {
    private final EImportExportMode mode;
    private final URI uri;

    public SettingsSetLocation(EImportExportMode mode, URI uri) {
        this.mode = mode;
        this.uri = uri;
    }

    public EImportExportMode getMode() {
        return mode;
    }

    public URI getURI() {
        return uri;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null field, so partly empty locations still hash. For
        // example, both fields null gives 71 * (71 * 3) = 15123.
        int hash = 3;
        hash = 71 * hash + Objects.hashCode(this.mode);
        hash = 71 * hash + Objects.hashCode(this.uri);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SettingsSetLocation other = (SettingsSetLocation) obj;
        if (this.mode != other.mode) {
            return false;
        }
        return Objects.equals(this.uri, other.uri);
    }


}
