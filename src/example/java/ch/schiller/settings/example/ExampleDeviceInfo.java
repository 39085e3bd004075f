package ch.schiller.settings.example;

import ch.schiller.deviceinfo.IDeviceInfo;
import ch.schiller.deviceinfo.Version;

/**
 * A stand-in for the device: the real device program registers its own IDeviceInfo. Export
 * writes this id and version into the file, and import refuses files with others.
 */
public final class ExampleDeviceInfo implements IDeviceInfo {

	public static final String APPLICATION_ID = "ch.schiller.settings.example";
	public static final int VERSION = 1;

	@Override
	public String getApplicationId() {
		return APPLICATION_ID;
	}

	@Override
	public Version getVersion() {
		return new Version(VERSION);
	}
}
