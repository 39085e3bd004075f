/*
 * Creates an icon's glyph label typed as Label, where ESchillerIcon.createIconLabel gives only a
 * Node.
 */
package ch.schiller.fx.components.icon;

import javafx.scene.control.Label;

public final class SchillerIconViewFactory {

	private SchillerIconViewFactory() {
	}

	public static Label createGlyph(final ESchillerIcon icon) {
		return new SchillerIconView(icon);
	}
}
