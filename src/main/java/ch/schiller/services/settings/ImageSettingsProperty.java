/*
 * An image setting, stored as Base64 text of a PNG, with a preferred width and height that are
 * only stored here and handed to callers.
 */
package ch.schiller.services.settings;

import ch.schiller.settings.model.ESettingLevel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;

import javax.imageio.ImageIO;

/**
 * An image, stored as Base64 encoded PNG.
 */
public class ImageSettingsProperty extends SettingsPropertyBase<Image> {

	private final double prefWidth;
	private final double prefHeight;

	public ImageSettingsProperty(final String keyName, final String displayName, final ESettingLevel level, final Image defaultValue, final double prefWidth, final double prefHeight) {
		super(keyName, displayName, level, defaultValue);
		this.prefWidth = prefWidth;
		this.prefHeight = prefHeight;
	}

	public final double getPrefWidth() {
		return this.prefWidth;
	}

	public final double getPrefHeight() {
		return this.prefHeight;
	}

	/**
	 * @return the image as Base64 encoded PNG, null without an image
	 */
	public final String getAsXMLString() {
		// convertToString gives null for a null image before format is called.
		return convertToString(get());
	}

	@Override
	protected Image parse(final String text) {
		try {
			// The Base64 decoder throws IllegalArgumentException for text that is not Base64, and
			// ImageIO.read gives null when no reader knows the bytes.
			return SwingFXUtils.toFXImage(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(text))), null);
		} catch (final IOException ex) {
			// The checked read error is wrapped unchecked because parse declares no exceptions.
			throw new UncheckedIOException(ex);
		}
	}

	@Override
	protected String format(final Image value) {
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			// The JavaFX image is turned into an AWT image first, because ImageIO writes only AWT
			// images.
			ImageIO.write(SwingFXUtils.fromFXImage(value, null), "png", png);
		} catch (final IOException ex) {
			throw new UncheckedIOException(ex);
		}
		// The PNG bytes are turned into Base64 text so they fit the text file.
		return Base64.getEncoder().encodeToString(png.toByteArray());
	}
}
