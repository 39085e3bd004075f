package ch.schiller.settings.example;

import ch.schiller.commons.EnumTranslator;
import ch.schiller.reporting.IReportFormat;
import ch.schiller.reporting.IReportFormatReference;

/**
 * The reports of the example's report list, named through the example's messages.properties.
 */
public enum EExampleReport implements IReportFormatReference {
	Summary,
	Measurements,
	Trend,
	Events;

	@Override
	public IReportFormat getReferencedFormat() {
		return locale -> EnumTranslator.translate(this);
	}
}
