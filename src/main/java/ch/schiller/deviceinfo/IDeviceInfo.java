package ch.schiller.deviceinfo;

/**
 * Identity of the running device program, registered by that program (SPI).
 */
public interface IDeviceInfo {

	String getApplicationId();

	Version getVersion();
}
