/*
 * Loads a named SettingSet from an XML file in a folder and rejects it unless it matches the
 * running device and the requested name. The constructor strips one trailing ".xml" from the name,
 * so the file name and the expected set name come from the same base. loadSettings unmarshals the
 * file, then checks application id, set name and version id in that order. The first mismatch
 * throws a ValidationException carrying a translated ESettingFileImportError message.
 */
package ch.schiller.settings.io;

import ch.schiller.commons.EnumTranslator;
import ch.schiller.commons.lookup.ServiceLookup;
import ch.schiller.deviceinfo.IDeviceInfo;
import ch.schiller.updater.dto.DTOUnmarshaller;
import ch.schiller.updater.model.settingset.SettingSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import javax.xml.bind.JAXBException;
import javax.xml.bind.ValidationException;

/**
 * <p>
 * Imports the settings from the defined importFolder and the settingsSetName.
 * </p>
 */
public final class SettingSetFileImporter
{
    public static final String      XML_FILE_ENDING   = ".xml";

    private final Path             importFolder;
    private final String            settingsSetName;

    /** SettingFileImporter.
     * @param importFolder existing folder which contains the settings.
     * @param settingsSetName Name of the settingsSets which should be restored
     */
    public SettingSetFileImporter(Path importFolder, String settingsSetName)
    {
        super();
        this.importFolder = Objects.requireNonNull(importFolder, "importFolder");

        Objects.requireNonNull(settingsSetName, "settingsSetName");
        if (settingsSetName.endsWith(XML_FILE_ENDING))
        {
            // Example: "Basic.xml" becomes "Basic", and the file read is still "Basic.xml".
            this.settingsSetName = settingsSetName.substring(0, settingsSetName.length() - XML_FILE_ENDING.length());
        }
        else
        {
            this.settingsSetName = settingsSetName;
        }
    }

    public boolean  doesSettingsSetExist()
    {
        return Files.exists(importFolder.resolve(getXmlFileName()));
    }

    private String getXmlFileName()
    {
        return settingsSetName.endsWith(XML_FILE_ENDING) ? settingsSetName : settingsSetName + XML_FILE_ENDING;
    }

    /**
     * Loads the settingsSet.
     * @return SettingSet
     * @throws IOException when reading of the settings fails.
     * @throws JAXBException if problems with the settings xml occures
     */
    public SettingSet loadSettings() throws IOException, JAXBException
    {
        final Path             importFile = importFolder.resolve(getXmlFileName());


        try(InputStream stream = Files.newInputStream(importFile))
        {
            final SettingSet settingset = DTOUnmarshaller.unmarshal(SettingSet.class, stream);

            if (!Objects.equals(settingset.getApplicationId(), lookupVersionInfo().getApplicationId()))
            {
                throw new ValidationException(EnumTranslator.translate(ESettingFileImportError.WrongApplicationId));
            }
            // Compared with the stripped name, so the name stored inside the file must not end in
            // ".xml".
            if (!Objects.equals(settingset.getName(), settingsSetName))
            {
                throw new ValidationException(EnumTranslator.translate(ESettingFileImportError.WrongSettingSetName));
            }
            // Version ids must match exactly, so a file from an older or newer version is
            // rejected.
            if (settingset.getVersionId() != lookupVersionInfo().getVersion().getVersionId())
            {
                throw new ValidationException(EnumTranslator.translate(ESettingFileImportError.WrongVersion));
            }

            // try-with-resources closes the stream on every path, including validation failures;
            // ValidationException is a JAXBException, which is why no other throws clause is
            // needed.
            return settingset;
        }
    }

    private IDeviceInfo lookupVersionInfo()
    {
        // Looked up again on each call.
        return ServiceLookup.lookup(IDeviceInfo.class);
    }
}
