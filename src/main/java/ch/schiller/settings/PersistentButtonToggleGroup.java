package ch.schiller.settings;

import javafx.collections.ListChangeListener;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;

/**
 * A {@link ToggleButton} group whose {@link #selectedToggleProperty() selected} {@link ToggleButton} is persistent,
 * i.e., cannot be unselected by user interaction. This group is most useful when there is always one and only one
 * {@link ToggleButton} selected.
 */
public final class PersistentButtonToggleGroup extends ToggleGroup {

	/**
	 * Constructor.
	 */
	public PersistentButtonToggleGroup() {
		// Each added button gets a filter that swallows the mouse release on the already selected
		// button, so a click cannot deselect it. Only ToggleButtons may be added; any other Toggle
		// fails the cast.
		getToggles().addListener((ListChangeListener.Change<? extends Toggle> c) -> {
			while (c.next()) {
				for (final Toggle addedToggle : c.getAddedSubList()) {
					((ToggleButton) addedToggle).addEventFilter(MouseEvent.MOUSE_RELEASED, event -> {
						if (addedToggle.equals(getSelectedToggle())) {
							event.consume();
						}
					});
				}
			}
		});
	}
}
