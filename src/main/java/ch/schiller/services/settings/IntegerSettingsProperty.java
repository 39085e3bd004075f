/*
 * A whole-number setting, with a minimum and a maximum that are only stored here and handed to
 * callers.
 */
package ch.schiller.services.settings;

import ch.schiller.settings.model.ESettingLevel;

public class IntegerSettingsProperty extends SettingsPropertyBase<Integer> {

	private final int minValue;
	private final int maxValue;

	public IntegerSettingsProperty(final String keyName, final String displayName, final ESettingLevel level, final Integer defaultValue, final int minValue, final int maxValue) {
		super(keyName, displayName, level, defaultValue);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public final int getMinValue() {
		return this.minValue;
	}

	public final int getMaxValue() {
		return this.maxValue;
	}

	@Override
	protected Integer parse(final String text) {
		// Integer.valueOf throws NumberFormatException for text such as "1.5" or for a value above
		// 2147483647, and the limits are not checked here.
		return Integer.valueOf(text);
	}
}
