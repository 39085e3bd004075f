package ch.schiller.commons.platform;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PlatformUtils {

	private static final Logger LOG = LoggerFactory.getLogger(PlatformUtils.class);

	private PlatformUtils() {
	}

	/**
	 * Asks the operating system to write its cached file data to disk (the <code>sync</code> command), so a written
	 * file is on the drive before it is pulled. A failure is logged.
	 */
	public static void flushDiskCache() {
		try {
			final int exitCode = new ProcessBuilder("sync").inheritIO().start().waitFor();
			if (exitCode != 0) {
				LOG.warn("sync ended with exit code {}", exitCode);
			}
		}
		catch (final IOException ex) {
			LOG.warn("Could not flush the disk cache", ex);
		}
		catch (final InterruptedException ex) {
			Thread.currentThread().interrupt();
			LOG.warn("Interrupted while flushing the disk cache", ex);
		}
	}
}
