package ch.schiller.ecg.pdms.model;

/**
 * Time formats offered for showing and entering times, each with its DateTimeFormatter pattern.
 */
public enum ETimeFormat {

	Format1("HH:mm");

	private final String pattern;

	ETimeFormat(final String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return this.pattern;
	}
}
