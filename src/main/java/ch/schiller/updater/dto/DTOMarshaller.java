/*
 * Serializes any JAXB-annotated object as indented XML to the given stream, building a new context
 * from the object's runtime class on each call.
 */
package ch.schiller.updater.dto;

import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Writes JAXB data transfer objects as formatted XML.
 */
public final class DTOMarshaller {

	private DTOMarshaller() {
	}

	public static void marshal(final Object dto, final OutputStream stream) throws JAXBException {
		// Because the context comes from the runtime class, a subclass is written with its own
		// fields.
		final Marshaller marshaller = JAXBContext.newInstance(dto.getClass()).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.marshal(dto, stream);
	}
}
