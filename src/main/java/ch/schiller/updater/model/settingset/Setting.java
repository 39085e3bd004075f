package ch.schiller.updater.model.settingset;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One setting of a {@link Section}: its key name, type and value as text. A null value or
 * restriction is left out of the XML and read back as null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Setting {

	@XmlAttribute
	private String name;
	@XmlAttribute
	private EDataType type;
	private String value;
	private Restriction restriction;

	public Setting() {
	}

	public Setting(final String name, final EDataType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return this.name;
	}

	@Nullable
	public String getValue() {
		return this.value;
	}

	public void setValue(@Nullable final String value) {
		this.value = value;
	}

	public void setRestriction(@Nullable final Restriction restriction) {
		this.restriction = restriction;
	}
}
