package ch.schiller.reporting;

import java.util.Locale;

/**
 * A report format, named per locale.
 */
public interface IReportFormat {

	String getDisplayName(Locale locale);
}
