/*
 * Holds the label, optional icon and click handler of one action; Navigator turns each one into a
 * Button carrying these three values.
 */
package ch.schiller.ui.workflow;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;

import javax.annotation.Nullable;

/**
 * An action offered while its view is shown.
 */
public final class ActivityAction {

	private final String text;
	private final Node graphic;
	private final EventHandler<ActionEvent> onAction;

	/**
	 * The graphic may be null, which gives a button with text only.
	 */
	public ActivityAction(final String text, @Nullable final Node graphic, final EventHandler<ActionEvent> onAction) {
		this.text = text;
		this.graphic = graphic;
		this.onAction = onAction;
	}

	public String getText() {
		return this.text;
	}

	@Nullable
	public Node getGraphic() {
		return this.graphic;
	}

	public EventHandler<ActionEvent> getOnAction() {
		return this.onAction;
	}
}
