/*
 * A colour setting, stored as text.
 */
package ch.schiller.services.settings;

import ch.schiller.settings.model.ESettingLevel;

import javafx.scene.paint.Color;

public class ColorSettingsProperty extends SettingsPropertyBase<Color> {

	public ColorSettingsProperty(final String keyName, final String displayName, final ESettingLevel level, final Color defaultValue) {
		super(keyName, displayName, level, defaultValue);
	}

	@Override
	protected Color parse(final String text) {
		// format falls back to Color.toString, which gives a hex form such as 0xff0000ff;
		// Color.valueOf reads that back and throws for text that is no colour.
		return Color.valueOf(text);
	}
}
