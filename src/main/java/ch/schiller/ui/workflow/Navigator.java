package ch.schiller.ui.workflow;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;

/**
 * Shows one {@link ActivityView} at a time in the centre of its pane, with the current view's
 * navigation actions as buttons at the bottom.
 */
public class Navigator {

	private final BorderPane pane = new BorderPane();
	private final HBox actionBar = new HBox();
	/**
	 * The content of every view created so far, in creation order.
	 */
	private final Map<ActivityView, Region> regions = new LinkedHashMap<>();
	private final ListChangeListener<ActivityAction> actionListener = change -> updateActionBar();

	private ActivityView currentView;

	public Navigator() {
		this.actionBar.getStyleClass().add("navigation-actions");
		this.pane.setBottom(this.actionBar);
	}

	/**
	 * Shows the view. Navigating to the view already shown does nothing.
	 */
	public void navigate(final ActivityView view) {
		if (view == this.currentView) {
			return;
		}
		if (this.currentView != null) {
			this.currentView.navigationActions.removeListener(this.actionListener);
			this.currentView.onPause();
		}
		Region region = this.regions.get(view);
		if (region == null) {
			region = view.onCreate();
			this.regions.put(view, region);
		}
		this.currentView = view;
		this.pane.setCenter(region);
		view.navigationActions.addListener(this.actionListener);
		updateActionBar();
		view.onResume();
	}

	private void updateActionBar() {
		this.actionBar.getChildren().setAll(this.currentView.navigationActions.stream().map(action -> {
			final Button button = new Button(action.getText(), action.getGraphic());
			button.setOnAction(action.getOnAction());
			return button;
		}).collect(Collectors.toList()));
	}

	public ActivityView getCurrentView() {
		return this.currentView;
	}

	public BorderPane getPane() {
		return this.pane;
	}

	/**
	 * Calls {@link ActivityView#onDestroy()} on every view created so far and empties the pane.
	 */
	public void destroy() {
		if (this.currentView != null) {
			this.currentView.navigationActions.removeListener(this.actionListener);
			this.currentView = null;
		}
		this.pane.setCenter(null);
		this.actionBar.getChildren().clear();
		this.regions.keySet().forEach(ActivityView::onDestroy);
		this.regions.clear();
	}
}
