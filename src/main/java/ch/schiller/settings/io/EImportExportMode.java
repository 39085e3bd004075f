package ch.schiller.settings.io;

/**
 * Determines the source or target to where the settings should be imported from or exported to.
 */
public enum EImportExportMode
{
    /**
     * Settings can be imported and/or exported on a USB drive.
     */
    USB
}
