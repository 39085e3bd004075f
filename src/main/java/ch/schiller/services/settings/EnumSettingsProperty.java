package ch.schiller.services.settings;

import ch.schiller.settings.model.ESettingLevel;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A constant of an enum, stored by its name.
 *
 * @param <T> the enum type
 */
public class EnumSettingsProperty<T extends Enum<T>> extends SettingsPropertyBase<T> {

	private final Class<T> enumClass;
	private final String appendix;

	/**
	 * @param appendix appended to the translation key of each constant, may be null
	 */
	public EnumSettingsProperty(final String keyName, final String displayName, final ESettingLevel level, final Class<T> enumClass, final T defaultValue, final String appendix) {
		super(keyName, displayName, level, defaultValue);
		this.enumClass = enumClass;
		this.appendix = appendix;
	}

	public final Class<T> getEnumClass() {
		return this.enumClass;
	}

	public final String getAppendix() {
		return this.appendix;
	}

	/**
	 * @return the allowed values: every constant of the enum
	 */
	public final List<T> getSettingValues() {
		return List.of(this.enumClass.getEnumConstants());
	}

	public final List<String> getSettingNames() {
		return getSettingValues().stream().map(Enum::name).collect(Collectors.toList());
	}

	@Override
	protected T parse(final String text) {
		return Enum.valueOf(this.enumClass, text);
	}

	@Override
	protected String format(final T value) {
		return value.name();
	}
}
