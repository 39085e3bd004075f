/*
 * Exercises SettingPaneBuilder through the example application's General page and through builders
 * made directly. It covers text fields that store only valid input, a password stored on focus
 * loss, image loading with an orientation check, file pickers, the elevate button, disable
 * bindings and a rejected setting type. Changes to the UI go through fx on the FX thread.
 * Validation marks are polled with waitFor until they appear or vanish, and each wait gives up
 * after five seconds.
 */
package ch.schiller.settings;

import static ch.schiller.settings.example.ExampleSettingKeys.*;
import static org.junit.jupiter.api.Assertions.*;

import ch.schiller.commons.fx.StringConstant;
import ch.schiller.ecg.pdms.model.ETimeFormat;
import ch.schiller.services.settings.BooleanSettingsProperty;
import ch.schiller.services.settings.SettingsPropertyBase;
import ch.schiller.settings.example.ExampleApplicationTest;
import ch.schiller.settings.model.ESettingLevel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.matcher.base.NodeMatchers;
import org.testfx.util.WaitForAsyncUtils;

class SettingPaneBuilderTest extends ExampleApplicationTest {

	/**
	 * JUnit gives each test a new temporary folder for its images and files.
	 */
	@TempDir
	File dir;

	@Test
	void generalPageControlsEditSettingsBothWaysAndKeepInvalidTextOut() throws Exception {
		// The binding works both ways: text typed in the field reaches the setting, and a value
		// set on the setting reaches the field.
		final TextField name = byId("general.devicename");
		fx(() -> name.setText("Bedside"));
		assertEquals("Bedside", DEVICE_NAME.get());
		fx(() -> DEVICE_NAME.set("Ward 3"));
		assertEquals("Ward 3", name.getText());
		// For each field, bad text leaves the stored value alone and shows its error; good text is
		// stored parsed, for example "07:15" as LocalTime 7:15.
		assertOnlyValidStored("general.volume", "150", "70", VOLUME, 70, "Not a number within the allowed range");
		assertOnlyValidStored("general.serveraddress", "300.1.1.1", "10.0.0.5", SERVER_ADDRESS, InetAddress.getByName("10.0.0.5"), "Not an IPv4 address");
		assertOnlyValidStored("general.fileencoding", "no-such-charset", "ISO-8859-1", FILE_ENCODING, StandardCharsets.ISO_8859_1, "Not a supported charset");
		assertOnlyValidStored("general.backuptime", "25:99", "07:15", BACKUP_TIME, LocalTime.of(7, 15), "Not a time");
	}

	@Test
	void passwordIsStoredOnFocusLossOnlyAndNeverBlank() {
		final Node password = byId("general.servicepassword");
		final Node name = byId("general.devicename");
		// Typing alone stores nothing: the old value "service" stays until focus moves to another
		// field.
		clickOn(password).write("secret1");
		assertEquals("service", SERVICE_PASSWORD.get());
		clickOn(name);
		assertEquals("secret1", SERVICE_PASSWORD.get());
		// Blank text made of two spaces is not stored, so the last password is kept.
		clickOn(password).write("  ");
		clickOn(name);
		assertEquals("secret1", SERVICE_PASSWORD.get());
	}

	@Test
	void createImageAcceptsOnlyTheRequiredOrientation() throws Exception {
		final ImageBuilder builder = new ImageBuilder();
		// The required ratio is height over width of the logo's preferred size; a 40×20 image
		// passes it and a 20×40 image is refused.
		final double landscape = LOGO.getPrefHeight() / LOGO.getPrefWidth();
		final Image wide = builder.image(png(40, 20), landscape);
		assertEquals(40, wide.getWidth());
		fx(() -> LOGO.set(wide));
		assertSame(wide, LOGO.get());
		final File square = png(20, 20);
		// A square image is accepted both for this ratio and for a ratio of 2.
		assertNotNull(builder.image(square, landscape));
		assertNotNull(builder.image(square, 2));
		// A missing file yields null, and so does a folder.
		assertNull(builder.image(new File(this.dir, "missing.png"), landscape));
		assertNull(builder.image(this.dir, landscape));

		// The refused case shows a modal dialog, so the call runs on the FX thread through
		// runLater; its result waits in a future while the test clicks the dialog's button.
		final File tall = png(20, 40);
		final CompletableFuture<Image> result = new CompletableFuture<>();
		Platform.runLater(() -> result.complete(builder.image(tall, landscape)));
		WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> lookup("#InvalidImageDialog .button").match(NodeMatchers.isVisible()).tryQuery().isPresent());
		clickOn("#InvalidImageDialog .button");
		assertNull(result.get(5, TimeUnit.SECONDS));

		// Content that is no image can't be read either (createImage's javadoc).
		final File garbage = new File(this.dir, "garbage.png");
		Files.writeString(garbage.toPath(), "not an image");
		assertNull(builder.image(garbage, landscape));
	}

	@Test
	void filePickersStartOnlyInExistingFolders() {
		// Monocle has no native dialog: one that is reached throws UnsupportedOperationException,
		// while a start folder that is gone is refused before with IllegalArgumentException.
		fx(() -> CONFIG_FILE.setFile(new File(this.dir, "gone/config.txt")));
		// Both pickers get a start location whose folder does not exist.
		fx(() -> EXPORT_FOLDER.setFile(new File(this.dir, "gone")));
		for (final String id : List.of("general.configfile.button", "general.exportfolder.button")) {
			final Button button = byId(id);
			// The cause must be UnsupportedOperationException, which shows the native dialog was
			// reached rather than the gone folder being refused first.
			assertInstanceOf(UnsupportedOperationException.class, assertThrows(RuntimeException.class, () -> fx(button::fire)).getCause(), id);
		}
	}

	@Test
	void elevateButtonMakesSettingGlobalAndPersists() throws IOException {
		// Saved settings go to the file named by the settings.file system property; deleting it
		// first shows that the click writes it.
		final Path file = Path.of(System.getProperty("settings.file"));
		Files.deleteIfExists(file);
		final Button button = byId("Elevate_general.showdetails");
		clickOn(button);
		assertTrue(SHOW_DETAILS.globalProperty().get());
		// Once the setting is global, the button is disabled and the file holds the key with
		// .global=true.
		assertTrue(button.isDisabled());
		assertTrue(Files.readAllLines(file).contains("general.showdetails.global=true"));
	}

	@Test
	void elevateNodeIsButtonOnlyForElevatableLevels() {
		fx(() -> {
			// The elevate node is a Button for the first level always, for the second only when
			// the last constructor argument is true, and never for the other two.
			for (final boolean deviceElevatable : new boolean[] {false, true}) {
				final SettingPaneBuilder builder = new SettingPaneBuilder(new SimpleBooleanProperty(), new SimpleBooleanProperty(true), new SimpleBooleanProperty(true),
						new SimpleBooleanProperty(true), new SimpleObjectProperty<>(ETimeFormat.Format1), true, deviceElevatable);
				assertEquals(List.of(true, deviceElevatable, false, false), Arrays.stream(ESettingLevel.values())
						.map(level -> builder.createElevateNode(new BooleanSettingsProperty("k", "K", level, true)) instanceof Button).toList());
			}
		});
	}

	@Test
	void disableBindingFollowsLevelLockAndDisableValue() {
		final BooleanProperty lock = new SimpleBooleanProperty();
		final BooleanProperty user = new SimpleBooleanProperty(true);
		final BooleanProperty system = new SimpleBooleanProperty(true);
		final BooleanProperty off = new SimpleBooleanProperty();
		final SettingPaneBuilder builder = new SettingPaneBuilder(lock, user, system, new SimpleBooleanProperty(true), new SimpleObjectProperty<>(ETimeFormat.Format1), true, true);
		// There is one binding per level with no disable value, plus a USER binding tied to off;
		// the expected values follow this order.
		final List<BooleanBinding> bindings = new ArrayList<>(Arrays.stream(ESettingLevel.values()).map(level -> builder.getDisableBinding(null, level)).toList());
		bindings.add(builder.getDisableBinding(off, ESettingLevel.USER));
		assertDisabled(bindings, false, false, false, false, false);
		// With user false, the first level and the USER binding are disabled; system false
		// disables the other three levels, the lock disables all, and off disables only its own
		// binding.
		user.set(false);
		assertDisabled(bindings, true, false, false, false, true);
		user.set(true);
		system.set(false);
		assertDisabled(bindings, false, true, true, true, false);
		system.set(true);
		lock.set(true);
		assertDisabled(bindings, true, true, true, true, true);
		lock.set(false);
		off.set(true);
		assertDisabled(bindings, false, false, false, false, true);
	}

	@Test
	void unsupportedTypeThrowsBeforeAnyRowIsAdded() {
		final SettingPaneBuilder builder = new SettingPaneBuilder(new SimpleBooleanProperty());
		// addSetting must throw before it touches the pane, so the built pane has no children.
		assertThrows(UnsupportedOperationException.class,
				() -> builder.addSetting(StringConstant.of("Row"), new BooleanSettingsProperty("k", "K", ESettingLevel.USER, true), REPORTS));
		assertTrue(builder.build().getChildrenUnmodifiable().isEmpty());
	}

	/**
	 * Keeps the value from before, then sets the bad text, waits for the tooltip carrying the
	 * message and checks the value is unchanged; then sets the good text, checks the parsed value
	 * and waits for the tooltip to go.
	 */
	private void assertOnlyValidStored(final String id, final String bad, final String good, final SettingsPropertyBase<?> key, final Object expected, final String message) throws Exception {
		final TextField field = byId(id);
		final Object before = key.get();
		fx(() -> field.setText(bad));
		WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> flagged(message));
		assertEquals(before, key.get(), id);
		fx(() -> field.setText(good));
		assertEquals(expected, key.get(), id);
		WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> !flagged(message));
	}

	/**
	 * Looks on the FX thread, where the validation decorations are added and removed.
	 */
	private boolean flagged(final String message) throws Exception {
		// Matches any Label whose tooltip text equals the message; get blocks the test thread
		// until the lookup has run.
		return WaitForAsyncUtils.asyncFx(() -> lookup(node -> node instanceof Label && ((Label) node).getTooltip() != null && message.equals(((Label) node).getTooltip().getText())).tryQuery().isPresent()).get();
	}

	private static void assertDisabled(final List<BooleanBinding> bindings, final Boolean... expected) {
		// Compares the current values of all bindings in list order.
		assertEquals(List.of(expected), bindings.stream().map(BooleanBinding::get).toList());
	}

	private File png(final int width, final int height) throws IOException {
		// Putting the size in the name keeps images of different sizes from overwriting each other
		// in the temporary folder.
		final File file = new File(this.dir, width + "x" + height + ".png");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/**
	 * Exposes createImage to the tests through a subclass.
	 */
	private static final class ImageBuilder extends SettingPaneBuilder {

		ImageBuilder() {
			super(new SimpleBooleanProperty());
		}

		Image image(final File file, final double requiredRatio) {
			return createImage(file, requiredRatio);
		}
	}
}
