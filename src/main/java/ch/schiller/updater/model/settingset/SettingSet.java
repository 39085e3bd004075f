/*
 * The root element of a settings file, with the application id, name and version number as
 * attributes, followed by one section element per Section in list order. JAXB reads and writes the
 * fields directly, so the setters and addSection only serve code that builds a set by hand.
 */
package ch.schiller.updater.model.settingset;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The content of a settings file: the application and version it was written by, its name and
 * its sections.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class SettingSet {

	@XmlAttribute
	private String applicationId;
	@XmlAttribute
	private String name;
	/**
	 * This is an int, so a file without the attribute reads back as 0.
	 */
	@XmlAttribute
	private int versionId;
	/**
	 * JAXB fills this final list when reading, and sections keep their document order.
	 */
	@XmlElement(name = "section")
	private final List<Section> sections = new ArrayList<>();

	public String getApplicationId() {
		return this.applicationId;
	}

	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public int getVersionId() {
		return this.versionId;
	}

	public void setVersionId(final int versionId) {
		this.versionId = versionId;
	}

	public void addSection(final Section section) {
		this.sections.add(section);
	}

	/**
	 * Returns the live list, so changes made by callers go into the set.
	 */
	public List<Section> getSections() {
		return this.sections;
	}
}
