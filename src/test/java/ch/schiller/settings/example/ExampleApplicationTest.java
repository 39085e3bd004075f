package ch.schiller.settings.example;

import ch.schiller.commons.lookup.ServiceLookup;
import ch.schiller.services.settings.SettingsPropertyBase;
import ch.schiller.settings.SettingsModel;
import ch.schiller.settings.model.ESettingLevel;
import ch.schiller.settings.model.ISettingKey;
import ch.schiller.settings.model.ISettingKeyProvider;
import ch.schiller.ui.workflow.Navigator;
import ch.schiller.ui.workflow.ViewType;

import javafx.scene.Node;
import javafx.stage.Stage;

import org.testfx.framework.junit5.ApplicationTest;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Runs the example program in the test's stage, with every setting back at its default.
 */
public abstract class ExampleApplicationTest extends ApplicationTest {

	protected SettingsExample example;

	@Override
	public void start(final Stage stage) {
		resetSettings();
		this.example = new SettingsExample();
		this.example.start(stage);
	}

	protected final SettingsModel model() {
		return this.example.model;
	}

	protected final Navigator navigator() {
		return this.example.navigator;
	}

	protected final void showView(final ViewType viewType) {
		clickOn("#" + SettingsExample.toggleId(viewType));
	}

	/**
	 * Finds a node by its id; setting ids hold dots, which a CSS query can't take.
	 */
	protected final <T extends Node> T byId(final String id) {
		return lookup(node -> id.equals(node.getId())).query();
	}

	/**
	 * Runs the action on the FX thread and waits for it.
	 */
	protected static void fx(final Runnable action) {
		WaitForAsyncUtils.waitForAsyncFx(5000, action);
	}

	/**
	 * Every key of every provider back at its default value and its level's global flag.
	 */
	protected static void resetSettings() {
		for (final ISettingKeyProvider provider : ServiceLookup.lookupAll(ISettingKeyProvider.class)) {
			for (final ISettingKey<?> key : provider.getSettingKeys()) {
				key.set(null);
				key.globalProperty().set(((SettingsPropertyBase<?>) key).getLevel() == ESettingLevel.GLOBAL);
			}
		}
	}
}
