package ch.schiller.fx.components;

import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

/**
 * Refuses every change that would make the text longer than maxLength.
 */
public class LengthLimitedTextField extends TextField {

	public LengthLimitedTextField(final int maxLength) {
		setTextFormatter(new TextFormatter<>(change -> change.getControlNewText().length() <= maxLength ? change : null));
	}
}
