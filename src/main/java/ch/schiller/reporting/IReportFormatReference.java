package ch.schiller.reporting;

/**
 * Something that refers to a report format.
 */
public interface IReportFormatReference {

	IReportFormat getReferencedFormat();
}
