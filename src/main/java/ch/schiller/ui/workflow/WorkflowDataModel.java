package ch.schiller.ui.workflow;

/**
 * Marker for the data model a workflow of views works on.
 */
public interface WorkflowDataModel {
}
