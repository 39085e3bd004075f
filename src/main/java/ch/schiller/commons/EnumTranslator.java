package ch.schiller.commons;

/**
 * Translates enum constants with the key <code>SimpleName.name</code>, e.g. <code>ESettingsViews.SettingsView</code>.
 */
public final class EnumTranslator {

	private EnumTranslator() {
	}

	public static String translate(final Enum<?> value) {
		final Class<?> enumClass = value.getDeclaringClass();
		return I18N.translate(enumClass, enumClass.getSimpleName() + "." + value.name());
	}
}
