package ch.schiller.services.settings;

import ch.schiller.settings.model.ESettingLevel;
import ch.schiller.settings.model.ISettingKey;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * A setting held as a property named by its key name. Setting null restores the default value.
 *
 * @param <T> the type of the value
 */
public abstract class SettingsPropertyBase<T> extends SimpleObjectProperty<T> implements ISettingKey<T> {

	private final String displayName;
	private final ESettingLevel level;
	private final T defaultValue;
	private final BooleanProperty global;

	public SettingsPropertyBase(final String keyName, final String displayName, final ESettingLevel level, final T defaultValue) {
		super(null, keyName, defaultValue);
		this.displayName = displayName;
		this.level = level;
		this.defaultValue = defaultValue;
		this.global = new SimpleBooleanProperty(level == ESettingLevel.GLOBAL);
	}

	/**
	 * Stores the value, or the default value for null. setValue and bidirectional bindings come here as well.
	 */
	@Override
	public void set(final T value) {
		super.set(value == null ? this.defaultValue : value);
	}

	@Override
	public final String getKeyName() {
		return getName();
	}

	public final String getDisplayName() {
		return this.displayName;
	}

	public final ESettingLevel getLevel() {
		return this.level;
	}

	@Override
	public final BooleanProperty globalProperty() {
		return this.global;
	}

	@Override
	public final T convertToObject(final String text) {
		return text == null ? null : parse(text);
	}

	/**
	 * The text form of the value for the settings file; null gives null.
	 */
	public final String convertToString(final T value) {
		return value == null ? null : format(value);
	}

	protected abstract T parse(String text);

	/**
	 * @return the text form of a value that is not null; its toString unless a subclass says otherwise
	 */
	protected String format(final T value) {
		return value.toString();
	}
}
