/*
 * Lists the values a Setting may take; each value is written as one repeated enum element.
 */
package ch.schiller.updater.model.settingset;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The values a {@link Setting} may take.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Restriction {

	@XmlElement(name = "enum")
	private List<String> enums = new ArrayList<>();

	/**
	 * Stores the given list itself, so later changes to it reach this restriction.
	 */
	public void setEnums(final List<String> enums) {
		this.enums = enums;
	}
}
