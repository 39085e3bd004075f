package ch.schiller.ui.workflow;

/**
 * Identifies an {@link ActivityView}.
 */
public interface ViewType {

	String getKey();

	String getDisplayName();
}
