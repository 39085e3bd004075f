/*
 * Base for settings pages: it keeps the page name and icon in properties, holds locked and active
 * flags that both start true, and keeps the list of actions a host view shows while the page is
 * selected. The page node is built by the subclass hook on the first getPage call and then cached,
 * so later calls return that same node. Bindings registered through bindWhenDisplayed or
 * bindBidirectionalWhenDisplayed go to a lifecycle helper, which onDisplay, onHide and onDestroy
 * drive through resume, pause and destroy notifications.
 */
package ch.schiller.settings;

import ch.schiller.ui.workflow.ActivityAction;
import ch.schiller.ui.workflow.lifecyclehelper.LifecycleComponentHelper;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract Implementation of {@link ISettingsPage}.
 *
 */
public abstract class AbstractSettingsPage implements ISettingsPage {

	/** Logger. */
	private static final Logger LOG = LoggerFactory.getLogger(AbstractSettingsPage.class);

	private final ObservableList<ActivityAction> settingsActions = FXCollections.observableArrayList();
	/**
	 * Starts locked; AbstractSettingsView binds it to its own lock while the page is selected, and
	 * SettingsPageActivityView sets it to false after creating the page.
	 */
	private final BooleanProperty locked = new SimpleBooleanProperty(true);
	private final BooleanProperty active = new SimpleBooleanProperty(true);
	private final StringProperty pageName = new SimpleStringProperty();
	private final ObjectProperty<Node> graphics = new SimpleObjectProperty<>();
	private final LifecycleComponentHelper lifecycleHelper = new LifecycleComponentHelper();

	/**
	 * Null until the first getPage call, then holds the single node returned for the rest of the
	 * page's life.
	 */
	private Node settingsPageNode;

	/**
	 * Constructor.
	 * @param pageName The name of the settings page
	 * @param graphics Graphical representation
	 */
	public AbstractSettingsPage(final String pageName, final Node graphics) {
		this.pageName.set(pageName);
		this.graphics.set(graphics);
	}

	@Override
	public final BooleanProperty lockedProperty() {
		return this.locked;
	}

	@Override
	public final BooleanProperty activeProperty() {
		return this.active;
	}

	@Override
	public final String getDisplayName() {
		return this.pageName.get();
	}

	/**
	 * Observable value for {@link #getDisplayName() pagename}.
	 * @return pagename
	 */
	public final ReadOnlyStringProperty pageNameProperty() {
		return this.pageName;
	}

	@Override
	public final Node getGraphics() {
		return this.graphics.get();
	}

	/**
	 * Observable value for {@link #getGraphics() graphics}.
	 * @return graphics
	 */
	public final ReadOnlyObjectProperty<Node> graphicsProperty() {
		return this.graphics;
	}

	@Override
	public final synchronized Node getPage() {
		// The method is synchronized, so two first calls cannot both create a node. The style
		// class is added only when the node is built, so it is never added twice.
		if (this.settingsPageNode == null) {
			this.settingsPageNode = createSettingsPageNode();
			this.settingsPageNode.getStyleClass().add("settings-page");
		}
		return this.settingsPageNode;
	}


	@Override
	public final ObservableList<ActivityAction> getSettingsActions() {
		return this.settingsActions;
	}

	/**
	 * The binding is not made here but handed to the lifecycle helper, which onDisplay resumes and
	 * onHide pauses.
	 */
	public final <T> void bindWhenDisplayed(final Property<T> property, final ObservableValue<T> observable) {
		this.lifecycleHelper.bindOnResume(property, observable);
	}

	public final <T> void bindBidirectionalWhenDisplayed(final Property<T> property1, final Property<T> property2) {
		this.lifecycleHelper.bindBidirectionalOnResume(property1, property2);
	}

	/**
	 * Constructs the {@link ISettingsPage#getPage() settings page node}.<br>
	 * The returned node must not be the same for different calls!.
	 * @return node representing the settings page.
	 */
	protected abstract Node createSettingsPageNode();

	@Override
	public void onHide() {
		// Exceptions from the helper are logged and swallowed, so a host switching pages still
		// goes on to unbind the lock and show the next page.
		try {
			this.lifecycleHelper.notifyPause();
		}
		catch (final Exception ex) {
			LOG.error("Error while hiding settings page", ex);
		}
	}

	@Override
	public void onDisplay() {
		try {
			this.lifecycleHelper.notifyResume();
		}
		catch (final Exception ex) {
			LOG.error("Error while displaying settings page", ex);
		}
	}

	@Override
	public void onDestroy() {
		// Unlike onHide and onDisplay there is no catch here, so an exception from the helper
		// reaches the caller.
		this.lifecycleHelper.notifyDestroy();
	}
}
