/*
 * Shows a list of report formats in which each one can be appended to an ordered selection and,
 * once selected, moved up, moved down or removed. The selection lives in the reportListObject
 * property as an EnumListSetting. Each button builds a new setting from the current values and
 * sets it. The property listener then runs updateList, which reorders the items so selected
 * reports come first. Cells read the same property to decide which buttons show and which are
 * disabled.
 */
package ch.schiller.settings.control;

import ch.schiller.commons.I18N;
import ch.schiller.fx.components.NoSelectionModel;
import ch.schiller.fx.components.icon.ESchillerIcon;
import ch.schiller.fx.components.icon.SchillerIconView;
import ch.schiller.reporting.IReportFormatReference;
import ch.schiller.services.settings.EnumListSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class ReportConfigListView <T extends Enum<T> & IReportFormatReference> extends ListView<T> {

  /**
   * CSS pseudo-class set on cells whose report is in the selection, so the stylesheet can style
   * them apart from the rest.
   */
  private static final PseudoClass ACTIVE = PseudoClass.getPseudoClass("active");
  /**
   * Holds the ordered selection, and null is treated everywhere as an empty selection; setting or
   * binding it drives the order shown in the list.
   */
  private final ObjectProperty<EnumListSetting<T>> reportListObject = new SimpleObjectProperty<>();
  /**
   * Enum class passed to EnumListSetting.getValues to turn the stored setting back into constants
   * of T.
   */
  private final Class<T> clazz;

  public ReportConfigListView(Class<T> clazz, ObservableList<T> availableReports) {
    this.clazz = clazz;
    // Runs on every change of the setting, including the changes made by the cell buttons.
    reportListObject.addListener((observable, oldValue, newValue) -> updateList());
    setItems(availableReports);
    // NoSelectionModel keeps rows from being selected, so the cells' buttons are the only way to
    // act on an item.
    setSelectionModel(new NoSelectionModel<>());
    setCellFactory(listView -> new CheckBoxListCell());
    setMaxWidth(Double.MAX_VALUE);
    setPrefWidth(Double.MAX_VALUE);
    setPrefHeight(Double.MAX_VALUE);
    getStyleClass().add("reportlist-view");
  }

  public ObjectProperty<EnumListSetting<T>> reportListProperty() {
    return reportListObject;
  }

  // Selected reports first, in their configured order, followed by the remaining ones
  private void updateList() {
    List<T> updatedList = new ArrayList<>();
    // Example: available [A, B, C, D] and setting [C, A] give selected [C, A] and remaining [B,
    // D], so the items become [C, A, B, D].
    List<T> selectedReports = reportListObject.get() != null ? reportListObject.get().getValues(clazz) : Collections.emptyList();
    updatedList.addAll(selectedReports);
    List<T> unselectedReports = new ArrayList<>(getItems());
    unselectedReports.removeAll(selectedReports);
    updatedList.addAll(unselectedReports);
    // setAll reorders the caller's observable list in place, and the resulting cell updates
    // refresh every cell's button states.
    getItems().setAll(updatedList);
  }

  /**
   * Shows the report's display name with either an append button or up, down and remove buttons
   * beside it, depending on whether the item is in the selection.
   */
  private final class CheckBoxListCell extends ListCell<T> {

    private final BorderPane cellPane;
    private final Label text;
    /**
     * active, firstEntry and lastEntry are recomputed in updateItem, and the bindings set up once
     * in the constructor use them to decide which buttons are visible or disabled.
     */
    private final BooleanProperty active = new SimpleBooleanProperty();
    private final BooleanProperty firstEntry = new SimpleBooleanProperty();
    private final BooleanProperty lastEntry = new SimpleBooleanProperty();
    private T currentItem;

    public CheckBoxListCell() {
      getStyleClass().add("reportlist-cell");
      text = new Label();
      Button appendButton = new Button(I18N.translate(CheckBoxListCell.class, "ReportConfigListView.Append.Text"));
      appendButton.setOnAction(e -> appendItem());
      appendButton.getStyleClass().add("append");
      HBox inactivePane = new HBox(appendButton);
      // Binding managed to visible keeps the hidden pane out of layout calculations.
      inactivePane.managedProperty().bind(inactivePane.visibleProperty());
      inactivePane.visibleProperty().bind(active.not());
      Button removeButton = new Button(I18N.translate(CheckBoxListCell.class, "ReportConfigListView.Remove.Text"));
      removeButton.setOnAction(e -> removeItem());
      removeButton.getStyleClass().add("remove");
      // Remove is disabled when the item is both first and last, that is, the only selected
      // report, so the selection cannot be emptied from a cell.
      removeButton.disableProperty().bind(firstEntry.and(lastEntry));
      Button upButton = new Button("", new SchillerIconView(ESchillerIcon.CARET_RIGHT));
      // The same caret icon serves both buttons, rotated -90 degrees for up and 90 degrees for
      // down.
      upButton.getGraphic().setRotate(-90d);
      upButton.setOnAction(e -> moveUp());
      upButton.getStyleClass().add("up");
      upButton.disableProperty().bind(firstEntry);
      Button downButton = new Button("", new SchillerIconView(ESchillerIcon.CARET_RIGHT));
      downButton.setOnAction(e -> moveDown());
      downButton.getGraphic().setRotate(90d);
      downButton.getStyleClass().add("down");
      downButton.disableProperty().bind(lastEntry);
      HBox activePane = new HBox(upButton, downButton, removeButton);
      activePane.getStyleClass().add("active-printformat-buttons");
      activePane.managedProperty().bind(activePane.visibleProperty());
      activePane.visibleProperty().bind(active);
      cellPane = new BorderPane(text, null, new StackPane(activePane, inactivePane), null, null);
      cellPane.getStyleClass().add("content");
    }

    @Override
    protected void updateItem(T item, boolean empty) {
      // Stored before super.updateItem so the button handlers act on the item this cell shows now.
      currentItem = item;
      super.updateItem(item, empty);
      if (item != null && !empty) {
        text.setText(item.getReferencedFormat().getDisplayName(Locale.getDefault()));
        active.set(isActive());
        List<T> selectedItems = getSelectedItems();
        // For an unselected item indexOf returns -1, so firstEntry is false, and lastEntry is true
        // only when the selection is empty (size - 1 is -1). Example: selection [A, B, C] makes A
        // first, C last and B neither.
        firstEntry.set(selectedItems.indexOf(item) == 0);
        lastEntry.set(selectedItems.indexOf(item) == selectedItems.size() - 1);
        pseudoClassStateChanged(ACTIVE, active.get());
        setGraphic(cellPane);
      } else {
        setGraphic(null);
      }
    }

    private List<T> getSelectedItems() {
      return reportListObject.get() != null ? reportListObject.get().getValues(clazz) : Collections.emptyList();
    }

    private boolean isActive() {
      return currentItem != null && getSelectedItems().contains(currentItem);
    }

    private void appendItem() {
      if (currentItem == null) {
        return;
      }
      // UPDATE
      EnumListSetting<T> enumList = reportListObject.get();
      // With no setting yet, the selection starts from an empty list.
      List<T> values = enumList != null ? enumList.getValues(clazz) : new ArrayList<>();
      // SET
      values.add(currentItem);
      // Setting a new EnumListSetting with changed values notifies the listener, which reorders
      // the items through updateList.
      reportListObject.set(new EnumListSetting<T>(values));
    }

    private void removeItem() {
      // UPDATE
      EnumListSetting<T> enumList = reportListObject.get();
      List<T> values = enumList != null ? enumList.getValues(clazz) : new ArrayList<>();
      // SET
      values.remove(currentItem);
      reportListObject.set(new EnumListSetting<T>(values));
    }

    private void moveUp() {
      // GET
      EnumListSetting<T> enumList = reportListObject.get();
      // CHECK
      if (enumList == null || currentItem == null || !isActive()) {
        return;
      }
      // UPDATE
      List<T> values = enumList.getValues(clazz);
      int index = values.indexOf(currentItem);
      if (index > 0) {
        // Example: [A, B, C] with B at index 1 becomes [A, C], then [B, A, C].
        values.remove(index);
        values.add(index - 1, currentItem);
      }
      // SET
      reportListObject.set(new EnumListSetting<>(values));
    }

    private void moveDown() {
      // GET
      EnumListSetting<T> enumList = reportListObject.get();
      // CHECK
      if (enumList == null || currentItem == null || !isActive()) {
        return;
      }
      // UPDATE
      List<T> values = enumList.getValues(clazz);
      int index = values.indexOf(currentItem);
      // Example: [A, B, C] with B at index 1 becomes [A, C], then [A, C, B]; the last item is left
      // where it is.
      if (index < values.size() - 1) {
        values.remove(index);
        values.add(index + 1, currentItem);
      }
      // SET
      reportListObject.set(new EnumListSetting<>(values));
    }

  }

}
