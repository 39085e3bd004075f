package ch.schiller.services.settings;

import ch.schiller.settings.model.ESettingLevel;
import ch.schiller.updater.dto.DTOMarshaller;
import ch.schiller.updater.dto.DTOUnmarshaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBException;

/**
 * A JAXB value, stored as its XML.
 *
 * @param <T> the type of the value
 */
public class XMLSettingsProperty<T extends IXMLSetting> extends SettingsPropertyBase<T> {

	private final Class<? super T> valueClass;

	/**
	 * @param valueClass the JAXB class the XML is read back with (the raw class for a generic value type)
	 */
	public XMLSettingsProperty(final String keyName, final String displayName, final ESettingLevel level, final Class<? super T> valueClass, final T defaultValue) {
		super(keyName, displayName, level, defaultValue);
		this.valueClass = valueClass;
	}

	/**
	 * @return the value as XML, null without a value
	 */
	public final String getAsXMLString() {
		return convertToString(get());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T parse(final String text) {
		try {
			return (T) DTOUnmarshaller.unmarshal(this.valueClass, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		} catch (final JAXBException ex) {
			throw new IllegalArgumentException("Invalid XML for setting " + getKeyName(), ex);
		}
	}

	@Override
	protected String format(final T value) {
		final ByteArrayOutputStream xml = new ByteArrayOutputStream();
		try {
			DTOMarshaller.marshal(value, xml);
		} catch (final JAXBException ex) {
			throw new IllegalStateException("Cannot write setting " + getKeyName() + " as XML", ex);
		}
		return xml.toString(StandardCharsets.UTF_8);
	}
}
