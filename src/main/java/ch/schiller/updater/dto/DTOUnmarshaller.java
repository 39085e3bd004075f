/*
 * Reads one object of the given JAXB-bound type from XML, creating a new context on each call.
 */
package ch.schiller.updater.dto;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Reads JAXB data transfer objects from XML.
 */
public final class DTOUnmarshaller {

	private DTOUnmarshaller() {
	}

	public static <T> T unmarshal(final Class<T> type, final InputStream stream) throws JAXBException {
		// The cast fails with ClassCastException when the root element does not unmarshal to the
		// requested type.
		return type.cast(JAXBContext.newInstance(type).createUnmarshaller().unmarshal(stream));
	}
}
