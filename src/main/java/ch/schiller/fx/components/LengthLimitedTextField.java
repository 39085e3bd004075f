package ch.schiller.fx.components;

import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

/**
 * Refuses every change that would make the text longer than maxLength.
 */
public class LengthLimitedTextField extends TextField {

	public LengthLimitedTextField(final int maxLength) {
		// The new length is counted from the change's parts: while the text is set to null, the
		// control reports a length of 0, and getControlNewText would fail on the old range.
		setTextFormatter(new TextFormatter<>(change -> change.getControlText().length() - (change.getRangeEnd() - change.getRangeStart()) + change.getText().length() <= maxLength ? change : null));
	}
}
