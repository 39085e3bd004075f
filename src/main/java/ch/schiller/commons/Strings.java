package ch.schiller.commons;

public final class Strings {

	private Strings() {
	}

	/**
	 * @return true for null, empty and whitespace-only text
	 */
	public static boolean isBlank(final String text) {
		return text == null || text.trim().isEmpty();
	}

	public static boolean isNotBlank(final String text) {
		return !isBlank(text);
	}
}
