package ch.schiller.updater.model.settingset;

/**
 * The type of a {@link Setting}'s value text.
 */
public enum EDataType {
	Boolean,
	String,
	Number
}
