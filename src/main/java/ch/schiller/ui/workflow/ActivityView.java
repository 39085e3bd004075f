package ch.schiller.ui.workflow;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Region;

/**
 * A view shown by a {@link Navigator}. The navigator calls {@link #onCreate()} once, on the first
 * show, then {@link #onResume()} each time the view is shown and {@link #onPause()} each time
 * another view replaces it, and finally {@link #onDestroy()}.
 */
public abstract class ActivityView {

	/**
	 * The actions the navigator offers while this view is shown.
	 */
	protected final ObservableList<ActivityAction> navigationActions = FXCollections.observableArrayList();

	private final BooleanProperty needsKeyboard = new SimpleBooleanProperty(false);
	private final Navigator navigator;
	private final ViewType viewType;
	private final Node graphic;

	public ActivityView(final Navigator navigator, final ViewType viewType, final Node graphic) {
		this.navigator = navigator;
		this.viewType = viewType;
		this.graphic = graphic;
	}

	/**
	 * @return the content of this view
	 */
	protected abstract Region onCreate();

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/**
	 * @return whether the view wants an on-screen keyboard while shown
	 */
	public BooleanProperty needsKeyboardProperty() {
		return this.needsKeyboard;
	}

	public boolean isNeedsKeyboard() {
		return this.needsKeyboard.get();
	}

	public void setNeedsKeyboard(final boolean needsKeyboard) {
		this.needsKeyboard.set(needsKeyboard);
	}

	public ViewType getViewType() {
		return this.viewType;
	}

	public Node getGraphic() {
		return this.graphic;
	}

	public Navigator getNavigator() {
		return this.navigator;
	}
}
