package ch.schiller.settings.model;

/**
 * The level a setting applies to.
 */
public enum ESettingLevel {
	USER,
	DEVICE,
	GLOBAL,
	BOOTSTRAP
}
