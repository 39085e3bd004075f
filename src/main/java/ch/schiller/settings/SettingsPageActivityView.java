/*
 * Activity view that hosts one settings page on its own: onCreate builds the page from the
 * supplied factory, unlocks it and wraps its node in a stack pane. The page's actions are mirrored
 * into the view's navigation actions whenever they change, and pause, resume and destroy are
 * passed to the page's onHide, onDisplay and onDestroy. These lifecycle methods rely on onCreate
 * having created the page.
 */
package ch.schiller.settings;

import ch.schiller.ui.workflow.ActivityAction;
import ch.schiller.ui.workflow.ActivityView;
import ch.schiller.ui.workflow.Navigator;
import ch.schiller.ui.workflow.ViewType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class SettingsPageActivityView extends ActivityView {

	private final Supplier<AbstractSettingsPage> pageFactory;
	private final List<ActivityAction> cachedSettingsPageActions = new ArrayList<>();

	private AbstractSettingsPage settingsPage;

	public SettingsPageActivityView(final Navigator navigator, final ViewType viewType, final Node graphic, final Supplier<AbstractSettingsPage> pageFactory) {
		super(navigator, viewType, graphic);
		this.pageFactory = pageFactory;
	}

	@Override
	protected Region onCreate() {
		this.settingsPage = this.pageFactory.get();
		// Pages start locked and nothing binds this one's lock here, so it is unlocked explicitly
		// to be editable.
		this.settingsPage.lockedProperty().set(false);
		needsKeyboardProperty().set(this.settingsPage.isNeedsKeyboard());

		this.settingsPage.getSettingsActions().addListener((ListChangeListener<? super ActivityAction>) c -> synchronizePageActions());
		synchronizePageActions();

		final StackPane pane = new StackPane(this.settingsPage.getPage());
		pane.getStyleClass().add("settings-page-activity-pane");
		return pane;
	}

	private void synchronizePageActions() {
		// Removes only the actions copied last time, then copies the page's current list; the
		// first call has nothing to remove.
		this.navigationActions.removeAll(this.cachedSettingsPageActions);
		this.cachedSettingsPageActions.clear();
		this.cachedSettingsPageActions.addAll(this.settingsPage.getSettingsActions());
		this.navigationActions.addAll(this.cachedSettingsPageActions);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.settingsPage.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.settingsPage.onHide();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.settingsPage.onDisplay();
	}
}
