package ch.schiller.commons;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translates keys through the <code>messages.properties</code> bundle in the package of a context class.
 */
public final class I18N {

	private I18N() {
	}

	/**
	 * @param context class whose package holds the bundle (for a nested class, the package of its outer class)
	 * @param key the key to translate
	 * @param args MessageFormat arguments, if any
	 * @return the translated text, or the key itself when the bundle or the key is missing
	 */
	public static String translate(final Class<?> context, final String key, final Object... args) {
		String text;
		try {
			text = ResourceBundle.getBundle(context.getPackageName() + ".messages", Locale.getDefault(), context.getClassLoader()).getString(key);
		}
		catch (final MissingResourceException ex) {
			text = key;
		}
		return args.length == 0 ? text : MessageFormat.format(text, args);
	}
}
