package ch.schiller.services.settings;

/**
 * Marks a setting value that is stored as JAXB XML.
 */
public interface IXMLSetting {
}
