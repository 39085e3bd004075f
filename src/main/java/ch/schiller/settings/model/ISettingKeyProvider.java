package ch.schiller.settings.model;

import java.util.Collection;

/**
 * Service that contributes one section of setting keys.
 */
public interface ISettingKeyProvider {

	String getSectionName();

	Collection<ISettingKey<?>> getSettingKeys();
}
