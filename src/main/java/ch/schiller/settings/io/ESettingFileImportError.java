/*
 * Reasons the importer rejects a loaded settings file.
 */
package ch.schiller.settings.io;

public enum ESettingFileImportError
{
    WrongApplicationId,
    WrongSettingSetName,
    WrongVersion
}
