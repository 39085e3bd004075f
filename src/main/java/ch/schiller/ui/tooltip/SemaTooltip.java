package ch.schiller.ui.tooltip;

import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;

/**
 * A tooltip that also opens at the click position when its owner is clicked, so it can be reached
 * without hovering (e.g. on a touch screen). Leaving the owner hides it again.
 */
public class SemaTooltip extends Tooltip {

	public SemaTooltip(final Node owner) {
		owner.addEventHandler(MouseEvent.MOUSE_CLICKED, event -> show(owner, event.getScreenX(), event.getScreenY()));
		owner.addEventHandler(MouseEvent.MOUSE_EXITED, event -> hide());
	}
}
