package ch.schiller.services.settings;

import ch.schiller.commons.Strings;
import ch.schiller.settings.model.ESettingLevel;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser;

/**
 * The path of a file, or of a folder when files are not supported.
 */
public class FileSettingsProperty extends SettingsPropertyBase<String> {

	private final boolean supportsFiles;
	private final List<FileChooser.ExtensionFilter> extensionFilters;

	public FileSettingsProperty(final String keyName, final String displayName, final ESettingLevel level, final String defaultValue, final boolean supportsFiles, final FileChooser.ExtensionFilter... extensionFilters) {
		super(keyName, displayName, level, defaultValue);
		this.supportsFiles = supportsFiles;
		this.extensionFilters = List.of(extensionFilters);
	}

	/**
	 * @return true for a file, false for a folder
	 */
	public final boolean supportsFiles() {
		return this.supportsFiles;
	}

	public final List<FileChooser.ExtensionFilter> getExtensionFilters() {
		return this.extensionFilters;
	}

	/**
	 * @return the path as a file, null while the path is blank
	 */
	public final File getAsFile() {
		final String path = get();
		return Strings.isBlank(path) ? null : new File(path);
	}

	public final void setFile(final File file) {
		set(file.getAbsolutePath());
	}

	@Override
	protected String parse(final String text) {
		return text;
	}
}
