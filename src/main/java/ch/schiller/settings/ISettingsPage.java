package ch.schiller.settings;

import ch.schiller.ui.workflow.ActivityAction;

import java.util.Collection;
import java.util.Collections;

import javafx.beans.property.BooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;

/**
 * A settings page.
 *
 */
public interface ISettingsPage {

	/**
	 * @return The position on how to order the settings page.
	 */
	int getPosition();

	/**
	 * @return The unique name of the settings page, used in navigation list and
	 *         page headline. For example <code>Administration</code>
	 */
	String getDisplayName();

	/**
	 * Returns the icon of the settings page.
	 * @return the icon
	 */
	Node getGraphics();

	/**
	 * Returns the settings page view. It will only be put into the scene graph and used in a window, when the view
	 * itself is active. If that is not the case, reuse of a <code>Node</code> between inactive and active does not work
	 * since <code>Node</code> can be in only one scene graph.
	 *
	 * @return The node representing the settings page.
	 */
	Node getPage();

	/**
	 * @return Property representing whether the page is locked or can be edited.
	 */
	BooleanProperty lockedProperty();

	/**
	 * @return Property which says whether settings page is active. An inactive settings page won't be displayed
	 * in the GUI; but is still is known and initialized as with normal active settings page.
	 */
	BooleanProperty activeProperty();

	/**
	 * @return A mutable ObservableList containing the {@link ActivityAction}s.
	 */
	ObservableList<ActivityAction> getSettingsActions();

	/**
	 * Returns a list of search strings. If a search filter is enabled for the pagelist, this keys will be matched
	 * against the search string. If the search string matches the displayname or one of these keys, the page will be
	 * shown in the pagelist.
	 * @return A list of search strings.
	 */
	default Collection<String> getSearchKeys() {
		// With no extra keys, only the display name is matched against the filter.
		return Collections.emptyList();
	}

	/**
	 * If true the settings page wants the keyboard events from the view, otherwise the keyboard will
	 * be used globally
	 * @return True if this settings page wants keyboard events.
	 */
	default boolean isNeedsKeyboard() {
		// AbstractSettingsView reads this on each page switch, and SettingsPageActivityView reads
		// it once on create, to set the view's keyboard flag.
		return false;
	}

	/**
	 * Hook method which is called when the settings page is not the foreground view.
	 */
	void onHide();

	/**
	 * Hook method which is called when the settings page entered the foreground view.
	 */
	void onDisplay();

	/**
	 * Hook method which is called when settings pages context is destroyed.
	 */
	void onDestroy();
}
