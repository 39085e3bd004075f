/*
 * Declares the example's setting keys as static constants and groups them into three key
 * providers: General, Ethernet and WLAN. Each provider returns its section name and its keys. The
 * pages read and write these same constant objects, so a value set on one page is the value every
 * other user of the key sees. Each key's default is fixed by its constructor arguments when the
 * class initialises; address() turns the literal dotted addresses into the Inet4Address defaults
 * at that time.
 */
package ch.schiller.settings.example;

import ch.schiller.services.settings.BooleanSettingsProperty;
import ch.schiller.services.settings.CharsetSettingsProperty;
import ch.schiller.services.settings.ColorSettingsProperty;
import ch.schiller.services.settings.EnumListSetting;
import ch.schiller.services.settings.EnumSettingsProperty;
import ch.schiller.services.settings.FileSettingsProperty;
import ch.schiller.services.settings.IPv4AddressSettingsProperty;
import ch.schiller.services.settings.ImageSettingsProperty;
import ch.schiller.services.settings.IntegerSettingsProperty;
import ch.schiller.services.settings.LocalTimeSettingsProperty;
import ch.schiller.services.settings.StringListSettingsProperty;
import ch.schiller.services.settings.StringSettingsProperty;
import ch.schiller.services.settings.XMLSettingsProperty;
import ch.schiller.settings.model.ESettingLevel;
import ch.schiller.settings.model.ISettingKey;
import ch.schiller.settings.model.ISettingKeyProvider;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.Collection;
import java.util.List;

import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

/**
 * The example's setting keys and their three providers (SPI), one per section.
 */
public final class ExampleSettingKeys {

	/**
	 * Section names returned by the providers; SettingsExample passes the Ethernet and WLAN names
	 * to ResetSettingsView, so renaming one here changes what that view is given.
	 */
	public static final String GENERAL_SECTION = "General";
	public static final String ETHERNET_SECTION = "Ethernet";
	public static final String WLAN_SECTION = "WLAN";

	// General: one key of every property type, levels mixed.
	public static final BooleanSettingsProperty SHOW_DETAILS = new BooleanSettingsProperty("general.showdetails", "Show details", ESettingLevel.USER, Boolean.TRUE);
	/**
	 * The last constructor argument is true only for the two password keys, SERVICE_PASSWORD and
	 * WLAN_PASSWORD; every other string key passes false.
	 */
	public static final StringSettingsProperty DEVICE_NAME = new StringSettingsProperty("general.devicename", "Device name", ESettingLevel.USER, "Example device", 40, false);
	public static final StringSettingsProperty SERVICE_PASSWORD = new StringSettingsProperty("general.servicepassword", "Service password", ESettingLevel.DEVICE, "service", 20, true);
	/**
	 * The default holds two lines joined by a newline character.
	 */
	public static final StringListSettingsProperty REPORT_HEADER = new StringListSettingsProperty("general.reportheader", "Report header", ESettingLevel.USER, "Example hospital\nCardiology", 40, 200);
	/**
	 * Default 50, with 0 and 100 as the numbers passed after it; GeneralSettingsPage shows this
	 * key both as a normal row and as a separate spinner.
	 */
	public static final IntegerSettingsProperty VOLUME = new IntegerSettingsProperty("general.volume", "Volume", ESettingLevel.DEVICE, Integer.valueOf(50), 0, 100);
	public static final IPv4AddressSettingsProperty SERVER_ADDRESS = new IPv4AddressSettingsProperty("general.serveraddress", "Server address", ESettingLevel.GLOBAL, address("192.168.0.10"));
	public static final ColorSettingsProperty HIGHLIGHT_COLOR = new ColorSettingsProperty("general.highlightcolor", "Highlight colour", ESettingLevel.USER, Color.STEELBLUE);
	public static final FileSettingsProperty CONFIG_FILE = new FileSettingsProperty("general.configfile", "Configuration file", ESettingLevel.DEVICE, null, true, new FileChooser.ExtensionFilter("Text files", "*.txt"));
	/**
	 * System.getProperty("user.home") is read once, when the class initialises, so the default
	 * does not follow later changes of that property.
	 */
	public static final FileSettingsProperty EXPORT_FOLDER = new FileSettingsProperty("general.exportfolder", "Export folder", ESettingLevel.GLOBAL, System.getProperty("user.home"), false);
	public static final ImageSettingsProperty LOGO = new ImageSettingsProperty("general.logo", "Logo", ESettingLevel.DEVICE, null, 160, 90);
	/**
	 * The only key at BOOTSTRAP level; the others use USER, DEVICE or GLOBAL.
	 */
	public static final CharsetSettingsProperty FILE_ENCODING = new CharsetSettingsProperty("general.fileencoding", "File encoding", ESettingLevel.BOOTSTRAP, StandardCharsets.UTF_8);
	/**
	 * ImportExportPage excludes this key from every export, so it never reaches an exported file.
	 */
	public static final LocalTimeSettingsProperty BACKUP_TIME = new LocalTimeSettingsProperty("general.backuptime", "Daily backup time", ESettingLevel.USER, LocalTime.of(22, 30));
	public static final EnumSettingsProperty<EExampleMode> MODE = new EnumSettingsProperty<>("general.mode", "Mode", ESettingLevel.GLOBAL, EExampleMode.class, EExampleMode.Basic, null);
	/**
	 * The raw EnumListSetting.class is passed because a class literal cannot carry the generic
	 * type; the default list holds Summary and Trend, and ReportSettingsPage edits it.
	 */
	public static final XMLSettingsProperty<EnumListSetting<EExampleReport>> REPORTS = new XMLSettingsProperty<>("general.reports", "Reports", ESettingLevel.DEVICE, EnumListSetting.class, new EnumListSetting<>(List.of(EExampleReport.Summary, EExampleReport.Trend)));

	// Ethernet
	public static final BooleanSettingsProperty ETHERNET_DHCP = new BooleanSettingsProperty("ethernet.dhcp", "DHCP", ESettingLevel.DEVICE, Boolean.TRUE);
	/**
	 * NetworkSettingsPage adds this key with a condition on ETHERNET_DHCP rather than as a plain
	 * row.
	 */
	public static final IPv4AddressSettingsProperty ETHERNET_ADDRESS = new IPv4AddressSettingsProperty("ethernet.address", "IP address", ESettingLevel.DEVICE, address("192.168.1.100"));

	// WLAN
	public static final StringSettingsProperty WLAN_SSID = new StringSettingsProperty("wlan.ssid", "SSID", ESettingLevel.DEVICE, "Example", 32, false);
	/**
	 * No default (null), unlike WLAN_SSID, which defaults to "Example".
	 */
	public static final StringSettingsProperty WLAN_PASSWORD = new StringSettingsProperty("wlan.password", "WLAN password", ESettingLevel.DEVICE, null, 63, true);

	/**
	 * Holds constants and nested providers only, so no instance is ever made.
	 */
	private ExampleSettingKeys() {
	}

	/**
	 * Called from the static field initialisers above, so it runs once per literal while the class
	 * loads.
	 */
	private static Inet4Address address(final String text) {
		try {
			// A literal address is parsed, not looked up.
			return (Inet4Address) InetAddress.getByName(text);
		}
		catch (final UnknownHostException ex) {
			// Unchecked so it can be thrown from a field initialiser; thrown there, it makes class
			// initialisation fail, and ExampleSettingKeys cannot be used at all.
			throw new IllegalArgumentException(text, ex);
		}
	}

	/**
	 * Returns all fourteen General constants; a new General key has to be added to this list as
	 * well for the provider to return it.
	 */
	public static final class GeneralKeys implements ISettingKeyProvider {

		@Override
		public String getSectionName() {
			return GENERAL_SECTION;
		}

		@Override
		public Collection<ISettingKey<?>> getSettingKeys() {
			// List.of builds a new immutable list on each call and throws NullPointerException for
			// a null element, so every constant listed must be initialised.
			return List.of(SHOW_DETAILS, DEVICE_NAME, SERVICE_PASSWORD, REPORT_HEADER, VOLUME, SERVER_ADDRESS, HIGHLIGHT_COLOR,
					CONFIG_FILE, EXPORT_FOLDER, LOGO, FILE_ENCODING, BACKUP_TIME, MODE, REPORTS);
		}
	}

	/**
	 * Returns the two Ethernet keys: DHCP first, then the address.
	 */
	public static final class EthernetKeys implements ISettingKeyProvider {

		@Override
		public String getSectionName() {
			return ETHERNET_SECTION;
		}

		@Override
		public Collection<ISettingKey<?>> getSettingKeys() {
			return List.of(ETHERNET_DHCP, ETHERNET_ADDRESS);
		}
	}

	/**
	 * Returns the two WLAN keys: SSID, then password.
	 */
	public static final class WlanKeys implements ISettingKeyProvider {

		@Override
		public String getSectionName() {
			return WLAN_SECTION;
		}

		@Override
		public Collection<ISettingKey<?>> getSettingKeys() {
			return List.of(WLAN_SSID, WLAN_PASSWORD);
		}
	}
}
