package ch.schiller.settings;

import ch.schiller.ui.workflow.WorkflowDataModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/**
 * Represents the data-model for settings workflow.
 *
 */
public class SettingsModel implements WorkflowDataModel {
	
	/**
	 * Starts unlocked. SettingsView binds each displayed page's lock to this, so setting it true
	 * locks the current page.
	 */
	private final BooleanProperty locked = new SimpleBooleanProperty(false);

	/**
	 * Property indicating whether user interactivity is possible.
	 * @return Property that indicates whether everything is locked. Default is <code>false</code>.
	 */
	public BooleanProperty lockedProperty() {
		return this.locked;
	}

	/**
	 * Resets the model to initial state.
	 */
	public void reset() {
		// nothing to reset here
	}
}
