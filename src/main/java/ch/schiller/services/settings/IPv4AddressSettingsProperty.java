/*
 * An IPv4 address setting, read and written as dotted text.
 */
package ch.schiller.services.settings;

import ch.schiller.fx.components.IPv4AddressField;
import ch.schiller.settings.model.ESettingLevel;

import java.net.Inet4Address;

public class IPv4AddressSettingsProperty extends SettingsPropertyBase<Inet4Address> {

	public IPv4AddressSettingsProperty(final String keyName, final String displayName, final ESettingLevel level, final Inet4Address defaultValue) {
		super(keyName, displayName, level, defaultValue);
	}

	/**
	 * Reads a dotted quad such as 192.168.0.1, without any name lookup.
	 */
	@Override
	protected Inet4Address parse(final String text) {
		// A null result marks text that is no address.
		final Inet4Address address = IPv4AddressField.parse(text);
		if (address == null) {
			// The exception makes a bad stored value fail the read instead of giving a null value.
			throw new IllegalArgumentException("Not an IPv4 address: " + text);
		}
		return address;
	}

	@Override
	protected String format(final Inet4Address value) {
		// getHostAddress gives the dotted form, which parse reads back.
		return value.getHostAddress();
	}
}
