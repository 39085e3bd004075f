package ch.schiller.services.settings;

import ch.schiller.settings.model.ESettingLevel;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

public class IPv4AddressSettingsProperty extends SettingsPropertyBase<Inet4Address> {

	private static final Pattern DOTTED_QUAD = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

	public IPv4AddressSettingsProperty(final String keyName, final String displayName, final ESettingLevel level, final Inet4Address defaultValue) {
		super(keyName, displayName, level, defaultValue);
	}

	/**
	 * Reads a dotted quad such as 192.168.0.1, without any name lookup.
	 */
	@Override
	protected Inet4Address parse(final String text) {
		if (!DOTTED_QUAD.matcher(text).matches()) {
			throw new IllegalArgumentException("Not an IPv4 address: " + text);
		}
		final String[] parts = text.split("\\.");
		final byte[] address = new byte[4];
		for (int i = 0; i < address.length; i++) {
			final int part = Integer.parseInt(parts[i]);
			if (part > 255) {
				throw new IllegalArgumentException("Not an IPv4 address: " + text);
			}
			address[i] = (byte) part;
		}
		try {
			return (Inet4Address) InetAddress.getByAddress(address);
		} catch (final UnknownHostException ex) {
			throw new IllegalArgumentException("Not an IPv4 address: " + text, ex);
		}
	}

	@Override
	protected String format(final Inet4Address value) {
		return value.getHostAddress();
	}
}
