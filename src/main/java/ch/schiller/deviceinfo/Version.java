package ch.schiller.deviceinfo;

/**
 * Version of the running device program.
 */
public final class Version {

	private final int versionId;

	public Version(final int versionId) {
		this.versionId = versionId;
	}

	public int getVersionId() {
		return this.versionId;
	}
}
