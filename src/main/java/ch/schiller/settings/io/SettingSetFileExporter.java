/*
 * Writes a SettingSet as an XML file, named after the set, into a fixed target folder, and can
 * check whether such a file already exists. Both the existence check and the writer name the file
 * through getXmlFileName, so "Basic" and "Basic.xml" refer to the same file. exportSettings logs,
 * delegates to writeSettingsFile, and logs and rethrows any IOException.
 */
package ch.schiller.settings.io;

import ch.schiller.commons.platform.PlatformUtils;
import ch.schiller.updater.dto.DTOMarshaller;
import ch.schiller.updater.model.settingset.SettingSet;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Exports the settings to the defined targetFolder.
 * </p>
 */
public class SettingSetFileExporter
{
    private static final Logger     LOG         = LoggerFactory.getLogger(SettingSetFileExporter.class);

    public static final String      XML_FILE_ENDING   = ".xml";

    private final Path             targetFolder;

    /** SettingSetFileExporter.
     * @param targetFolder a valid localization for File storage
     */
    public SettingSetFileExporter(Path targetFolder)
    {
        this.targetFolder = targetFolder;
    }

    public boolean  doesSettingsSetExist(String settingsSetName)
    {
        return Files.exists(targetFolder.resolve(getXmlFileName(settingsSetName)));
    }

    private String getXmlFileName(String settingsSetName)
    {
        // Example: "Basic" becomes "Basic.xml", and "Basic.xml" stays as it is.
        return settingsSetName.endsWith(XML_FILE_ENDING) ? settingsSetName : settingsSetName + XML_FILE_ENDING;
    }

    /**
     * <p>
     * Export settings to the given folder.
     * </p>
     *
     * @param settings settings to export
     * @return Path to the exported settings file
     * @throws IOException when the export fails
     */
    public Path exportSettings(SettingSet settings) throws IOException
    {
        // A failure propagates as an exception, so the value returned is never null.
        Path exportedFile = null;

        LOG.info("Start exporting settings");
        try
        {
            exportedFile = writeSettingsFile(targetFolder, settings);
        }
        catch (IOException ex)
        {
            LOG.error("Export failed: {}", ex.getMessage());
            throw ex;
        }
        LOG.info("Exporting settings finished");

        return exportedFile;
    }

    private Path writeSettingsFile(Path directory, SettingSet settings) throws IOException
    {
        final Path  settingsFile = directory.resolve(getXmlFileName(settings.getName()));

        LOG.info("Write settings to file {}", settingsFile);

        // With the default open options an existing file of the same name is truncated and
        // overwritten.
        try(OutputStream stream = Files.newOutputStream(settingsFile))
        {
            DTOMarshaller.marshal(settings, stream);
        } catch (JAXBException ex)
        {
            // JAXB errors are wrapped so callers handle one exception type.
            throw new IOException(ex);
        }

        // Runs after try-with-resources has closed the stream, so the written data is included in
        // the flush.
        PlatformUtils.flushDiskCache();

        return settingsFile;
    }
}
