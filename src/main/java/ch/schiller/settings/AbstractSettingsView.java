/*
 * Base activity view for a settings screen: a split pane with a filterable list of settings pages
 * on the left and the selected page's node on the right. Subclasses supply the page list and the
 * lock source. onCreate builds the controls, onResume starts listening for selection changes and
 * onPause stops listening. On each change, switchPage hides the old page and unbinds its lock,
 * binds the new page's lock to the view's lock, shows the new node, mirrors the page's actions
 * into the navigation actions and adopts its keyboard need.
 */
package ch.schiller.settings;

import ch.schiller.commons.I18N;
import ch.schiller.commons.Strings;
import ch.schiller.commons.fx.IMapper;
import ch.schiller.fx.components.FTBindings;
import ch.schiller.fx.components.icon.ESchillerIcon;
import ch.schiller.fx.components.icon.SchillerIconViewFactory;
import ch.schiller.settings.control.SettingsPageListView;
import ch.schiller.ui.workflow.ActivityAction;
import ch.schiller.ui.workflow.ActivityView;
import ch.schiller.ui.workflow.Navigator;
import ch.schiller.ui.workflow.ViewType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

public abstract class AbstractSettingsView extends ActivityView {

	private final StringProperty filter = new SimpleStringProperty();
	private final BooleanProperty showFilter = new SimpleBooleanProperty(false);
	/**
	 * Percent of the split pane width, default 25, converted to the divider's 0 to 1 fraction by
	 * PositionMapper.
	 */
	private final ObjectProperty<Integer> dividerPosition = new SimpleObjectProperty<>(Integer.valueOf(25));

	/**
	 * Any change to the selected page's action list rebuilds that page's share of the navigation
	 * actions.
	 */
	private final ListChangeListener<ActivityAction> actionListListener = change -> synchronizePageActions();
	/**
	 * Remembers exactly which actions were copied into navigationActions, so the next sync removes
	 * only those and leaves the view's own actions alone.
	 */
	private final List<ActivityAction> cachedSettingsPageActions = new ArrayList<>();

	private final ChangeListener<ISettingsPage> pageChangeListener = (observable, oldPage, newPage) -> switchPage(oldPage, newPage);

	private BorderPane contentPane;
	private Node noPageSelectedNode;
	private SettingsPageListView settingsPageList;
	private ToggleButton searchButton;

	public AbstractSettingsView(final Navigator navigator, final ViewType viewType, final Node graphics) {
		super(navigator, viewType, graphics);
	}

	public void showFilter(final boolean showFilter) {
		this.showFilter.set(showFilter);
	}

	@Override
	public Region onCreate() {
		final TextField filterTextField = new TextField();
		filterTextField.setPromptText(I18N.translate(AbstractSettingsView.class, "SettingsView.FilterTextField.PromptText"));
		filterTextField.textProperty().bindBidirectional(this.filter);
		// Escape deselects the search button, which hides the search pane and so clears the text,
		// then returns focus to the list.
		filterTextField.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
			if (KeyCode.ESCAPE == event.getCode()) {
				this.searchButton.setSelected(false);
				this.settingsPageList.requestFocus();
			}
		});

		this.searchButton = new ToggleButton(null, SchillerIconViewFactory.createGlyph(ESchillerIcon.SEARCH));
		this.searchButton.setFocusTraversable(false);
		this.searchButton.getStyleClass().add("sidebar-tool");

		final HBox searchPane = new HBox(filterTextField);
		searchPane.setPadding(new Insets(5));
		// Managed follows visible, so the hidden pane takes no space in the box.
		searchPane.visibleProperty().bind(this.searchButton.selectedProperty());
		searchPane.managedProperty().bind(searchPane.visibleProperty());
		// On showing, the caret goes to the end so the character keyTyped put into the filter can
		// be continued; on hiding, clearing the field also clears the filter through the
		// bidirectional binding.
		searchPane.visibleProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue.booleanValue()) {
				filterTextField.requestFocus();
				filterTextField.end();
			}
			else {
				filterTextField.clear();
			}
		});

		this.noPageSelectedNode = new Label(I18N.translate(AbstractSettingsView.class, "settings.selectpage.label"));
		this.contentPane = new BorderPane(this.noPageSelectedNode);
		this.contentPane.setId("SettingsContentPane");

		this.settingsPageList = createSettingsPageList();
		this.settingsPageList.filterProperty().bind(this.filter);

		this.settingsPageList.addEventHandler(KeyEvent.KEY_TYPED, event -> {
			keyTyped(event);
		});

		return createSettingsPane(searchPane);
	}

	private Region createSettingsPane(final Node searchPane) {
		final HBox searchBox = new HBox(searchPane, this.searchButton);
		searchBox.setAlignment(Pos.TOP_RIGHT);
		// Limits the overlay to the button's height, so it covers only the top strip of the list.
		searchBox.maxHeightProperty().bind(this.searchButton.heightProperty());
		searchBox.visibleProperty().bind(this.showFilter);
		searchBox.managedProperty().bind(searchBox.visibleProperty());
		// While the filter is not offered the box is hidden and lets mouse events through to the
		// list beneath.
		searchBox.mouseTransparentProperty().bind(this.showFilter.not());

		final StackPane stackPane = new StackPane();
		stackPane.setAlignment(Pos.TOP_RIGHT);
		stackPane.getChildren().addAll(this.settingsPageList, searchBox);
		// Full stack width while searching, otherwise only the button's width, so the rest of the
		// list's top row stays clickable.
		searchBox.maxWidthProperty().bind(Bindings.when(this.searchButton.selectedProperty()).then(stackPane.widthProperty()).otherwise(this.searchButton.widthProperty()));

		final SplitPane settingsPane = new SplitPane(stackPane, this.contentPane);
		settingsPane.getStyleClass().add("settings-pane");
		settingsPane.setOrientation(Orientation.HORIZONTAL);
		// The first divider's fraction and the percent property stay in step through the mapper;
		// for example 25 gives 0.25, and dragging to 0.333 gives 33.
		FTBindings.bind(settingsPane.getDividers().get(0).positionProperty(), this.dividerPosition, new PositionMapper());
		// On window resize the list keeps its width and the content pane takes the change.
		SplitPane.setResizableWithParent(stackPane, Boolean.FALSE);
		SplitPane.setResizableWithParent(this.contentPane, Boolean.TRUE);

		return settingsPane;
	}

	private void switchPage(final ISettingsPage oldPage, final ISettingsPage newPage) {
		// The listener is removed first, so later changes to the old page's actions no longer
		// touch the navigation actions.
		if (oldPage != null) {
			oldPage.getSettingsActions().removeListener(this.actionListListener);
			oldPage.onHide();
			oldPage.lockedProperty().unbind();
		}
		if (newPage == null) {
			this.contentPane.setCenter(this.noPageSelectedNode);
		}
		else {
			// Binding the new page's lock to the view's lock keeps every page's editability in
			// step with the view's lock source.
			newPage.lockedProperty().bind(lockedProperty());
			this.contentPane.setCenter(newPage.getPage());
			newPage.getSettingsActions().addListener(this.actionListListener);
			newPage.onDisplay();

			final boolean needsKeyboard = newPage.isNeedsKeyboard();
			// Written only on a difference; with no page selected the keyboard flag stays as it
			// was.
			if (needsKeyboard != isNeedsKeyboard()) {
				setNeedsKeyboard(needsKeyboard);
			}
		}
		// Runs also when the selection becomes empty, which removes the old page's actions without
		// adding any.
		synchronizePageActions();
	}

	private void synchronizePageActions() {
		// Example: cached A and B, newly selected page has C; A and B leave navigationActions, C
		// is added and becomes the cache.
		this.navigationActions.removeAll(this.cachedSettingsPageActions);
		this.cachedSettingsPageActions.clear();
		if (this.settingsPageList.selectedPageProperty().get() != null) {
			this.cachedSettingsPageActions.addAll(this.settingsPageList.selectedPageProperty().get().getSettingsActions());
		}
		this.navigationActions.addAll(this.cachedSettingsPageActions);
	}

	private void keyTyped(final KeyEvent e) {
		// Only while the search is closed and no modifier is held, so shortcuts are left alone.
		if (!this.searchButton.isSelected() && !e.isControlDown() && !e.isAltDown() && !e.isMetaDown() && !e.isShortcutDown()) {
			// The typed character replaces the whole filter; a blank character or a hidden filter
			// leaves the event to the list.
			if (this.showFilter.get() && Strings.isNotBlank(e.getCharacter())) {
				// The filter is replaced by the typed text before the search field opens, so the
				// caret stands after it; the event is consumed so the list does not act on it too.
				this.filter.set(e.getCharacter());
				this.searchButton.setSelected(true);
				e.consume();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Deselecting closes and clears the search field; the filter is then also set to null
		// directly.
		this.searchButton.setSelected(false);
		this.filter.set(null);
		if (this.settingsPageList.selectedPageProperty().get() != null) {
			this.settingsPageList.selectedPageProperty().get().onHide();
		}
		// Removed after hiding the page, so selection changes while paused do not call switchPage.
		this.settingsPageList.selectedPageProperty().removeListener(this.pageChangeListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is added before selectFirst, so selecting the first page runs switchPage
		// and displays it; a page already selected is still in the content pane and only needs
		// onDisplay.
		this.settingsPageList.selectedPageProperty().addListener(this.pageChangeListener);
		if (this.settingsPageList.selectedPageProperty().get() == null) {
			this.settingsPageList.selectFirst();
		}
		else {
			this.settingsPageList.selectedPageProperty().get().onDisplay();
		}
	}

	@Override
	public void onDestroy() {
		// Every page of every category is destroyed, selected or not, before the base view is
		// destroyed.
		this.settingsPageList.getCategories().forEach(category -> category.getPages().forEach(page -> page.getSettingsPage().onDestroy()));
		super.onDestroy();
	}

	public ObjectProperty<Integer> dividerPositionProperty() {
		return this.dividerPosition;
	}

	/**
	 * Creates the list of the settings pages.
	 * @return the settings page list.
	 */
	protected abstract SettingsPageListView createSettingsPageList();

	/**
	 * Source to which the selected page's locked property is bound.
	 */
	protected abstract ReadOnlyBooleanProperty lockedProperty();

	/**
	 * Converts between the percent integer and the divider's fraction.
	 */
	private static class PositionMapper implements IMapper<Integer, Number> {

		/**
		 * Constructor.
		 */
		PositionMapper() {
		}

		@Override
		public Integer toSourceType(final Number target) {
			// Rounds to the nearest percent, for example 0.256 gives 26; null gives 0.
			return Integer.valueOf(target == null ? 0 : (int) Math.round(target.doubleValue() * 100.0));
		}

		@Override
		public Number toTargetType(final Integer source) {
			// For example 25 gives 0.25f; null gives 0.0f.
			return Float.valueOf(source == null ? 0.0f : source.intValue() / 100.0f);
		}
	}
}
