package ch.schiller.fx.components;

import javafx.scene.control.TextArea;
import javafx.scene.control.TextFormatter;

/**
 * Refuses every change that would make a line longer than lineLength or the whole text longer
 * than maxLength.
 */
public class LineLengthLimitedTextArea extends TextArea {

	public LineLengthLimitedTextArea(final int lineLength, final int maxLength) {
		setTextFormatter(new TextFormatter<>(change -> {
			final String newText = change.getControlNewText();
			if (newText.length() > maxLength) {
				return null;
			}
			for (final String line : newText.split("\n", -1)) {
				if (line.length() > lineLength) {
					return null;
				}
			}
			return change;
		}));
	}
}
