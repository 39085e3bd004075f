package ch.schiller.fx.components.icon;

import javafx.scene.Node;

/**
 * The icons of the application. No icon font ships, so each icon is a plain Unicode character
 * standing in for its glyph.
 */
public enum ESchillerIcon {

	SEARCH('\u2315'),
	GEAR('\u2699'),
	ROTATE_LEFT('\u21BA'),
	FILE('\u25A4'),
	FOLDER('\u25AD'),
	INFO_CIRCLE('i'),
	PATIENT('\u263A'),
	GLOBE('\u25CE'),
	GEARS('\u2699'),
	LAPTOP('\u2328'),
	QUESTION_CIRCLE('?'),
	CARET_RIGHT('\u25B8');

	private final char glyph;

	ESchillerIcon(final char glyph) {
		this.glyph = glyph;
	}

	public char getGlyph() {
		return this.glyph;
	}

	public Node createIconLabel() {
		return new SchillerIconView(this);
	}
}
