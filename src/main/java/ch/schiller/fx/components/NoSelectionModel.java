/*
 * Gives a list control a selection model that never holds a selection. Every selecting and
 * clearing call does nothing, the selected indices and items stay empty, and every index reports
 * as unselected.
 */
package ch.schiller.fx.components;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.MultipleSelectionModel;

/**
 * A selection model that never selects anything; every selecting call is ignored.
 */
public class NoSelectionModel<T> extends MultipleSelectionModel<T> {

	@Override
	public ObservableList<Integer> getSelectedIndices() {
		// The shared empty list cannot be changed, so a caller cannot put an index into the
		// selection through it.
		return FXCollections.emptyObservableList();
	}

	@Override
	public ObservableList<T> getSelectedItems() {
		return FXCollections.emptyObservableList();
	}

	@Override
	public void selectIndices(final int index, final int... indices) {
	}

	@Override
	public void selectAll() {
	}

	@Override
	public void selectFirst() {
	}

	@Override
	public void selectLast() {
	}

	@Override
	public void clearAndSelect(final int index) {
	}

	@Override
	public void select(final int index) {
	}

	@Override
	public void select(final T obj) {
	}

	@Override
	public void clearSelection(final int index) {
	}

	@Override
	public void clearSelection() {
	}

	@Override
	public boolean isSelected(final int index) {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Always true, which matches the two empty lists above.
		return true;
	}

	@Override
	public void selectPrevious() {
	}

	@Override
	public void selectNext() {
	}
}
