package ch.schiller.fx.components;

import ch.schiller.commons.Strings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TextField;

import org.controlsfx.validation.ValidationSupport;

/**
 * A text field for an IPv4 address in dotted quad form; no name is looked up. The address is
 * written only while the text is such an address (empty text clears it); other text is flagged
 * through the ValidationSupport.
 */
public class IPv4AddressField extends TextField {

	private final ObjectProperty<Inet4Address> ipAddress = new SimpleObjectProperty<>(this, "ipAddress");

	public IPv4AddressField(final ValidationSupport validationSupport) {
		ValidatedText.bind(validationSupport, false, "Not an IPv4 address", this, this.ipAddress, text -> Strings.isBlank(text) || parse(text) != null,
				IPv4AddressField::parse, Inet4Address::getHostAddress);
	}

	public ObjectProperty<Inet4Address> ipAddressProperty() {
		return this.ipAddress;
	}

	/**
	 * @return the address of a dotted quad of four numbers from 0 to 255, null for any other text
	 */
	public static Inet4Address parse(final String text) {
		if (text == null || !text.trim().matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
			return null;
		}
		final String[] parts = text.trim().split("\\.");
		final byte[] bytes = new byte[4];
		for (int i = 0; i < 4; i++) {
			final int value = Integer.parseInt(parts[i]);
			if (value > 255) {
				return null;
			}
			bytes[i] = (byte) value;
		}
		try {
			return (Inet4Address) InetAddress.getByAddress(bytes);
		} catch (final UnknownHostException ex) {
			// Not thrown for an array of four bytes.
			return null;
		}
	}
}
