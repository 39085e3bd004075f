package ch.schiller.fx.components.icon;

import javafx.scene.control.Label;

/**
 * A label showing the glyph of an icon.
 */
public class SchillerIconView extends Label {

	public SchillerIconView(final ESchillerIcon icon) {
		super(String.valueOf(icon.getGlyph()));
		getStyleClass().add("schiller-icon");
	}
}
