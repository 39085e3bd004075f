/*
 * A named group of settings in XML form: the name is an attribute, and each setting is a repeated
 * setting element that JAXB reads into and writes from the final list.
 */
package ch.schiller.updater.model.settingset;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A named group of settings in a {@link SettingSet}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Section {

	@XmlAttribute
	private String name;
	@XmlElement(name = "setting")
	private final List<Setting> settings = new ArrayList<>();

	/**
	 * This no-argument constructor is the one JAXB uses when reading XML.
	 */
	public Section() {
	}

	public Section(final String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void addSetting(final Setting setting) {
		this.settings.add(setting);
	}

	/**
	 * Returns the live list, so changes made by callers go into the section.
	 */
	public List<Setting> getSettings() {
		return this.settings;
	}
}
