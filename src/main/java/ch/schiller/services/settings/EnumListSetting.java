package ch.schiller.services.settings;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An ordered list of enum constants, kept by their names so JAXB needs no generic type.
 *
 * @param <T> the enum type
 */
@XmlRootElement(name = "enumList")
@XmlAccessorType(XmlAccessType.FIELD)
public final class EnumListSetting<T extends Enum<T>> implements IXMLSetting {

	@XmlElement(name = "value")
	private List<String> names;

	/**
	 * For JAXB.
	 */
	public EnumListSetting() {
		this.names = new ArrayList<>();
	}

	public EnumListSetting(final List<T> values) {
		this.names = values.stream().map(Enum::name).collect(Collectors.toList());
	}

	/**
	 * @return a new, changeable list of the constants
	 */
	public List<T> getValues(final Class<T> enumClass) {
		final List<T> values = new ArrayList<>();
		for (final String name : this.names) {
			values.add(Enum.valueOf(enumClass, name));
		}
		return values;
	}
}
