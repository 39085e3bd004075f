/*
 * Handles the keyboard for SettingsPageListView. The up and down arrows move the selection to the
 * previous or next shown page. Right, Tab, Enter and Accept move focus on to the next node, and
 * left and Shift+Tab move it back to the previous one. An event filter on the control passes every
 * unconsumed key event to the input map, which runs the matching mapping.
 */
package ch.schiller.settings.control;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.FocusTraversalInputMap;
import com.sun.javafx.scene.control.inputmap.InputMap;
import com.sun.javafx.scene.control.inputmap.InputMap.KeyMapping;
import com.sun.javafx.scene.control.inputmap.KeyBinding;
import com.sun.javafx.scene.traversal.Direction;

import java.util.Objects;

import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class SettingsPageListViewBehavior extends BehaviorBase<SettingsPageListView> {

  /**
   * Action name that callAction turns into moving focus forward; Enter and Accept use it.
   */
  private static final String FOCUS_SELECTED_PAGE = "FocusSelectedPage";

  private final InputMap<SettingsPageListView> inputMap;

  public SettingsPageListViewBehavior(SettingsPageListView control) {
    super(control);
    inputMap = createInputMap();
    addDefaultMapping(inputMap,
        new KeyMapping(KeyCode.UP, e -> traverse(getNode(), Direction.UP)),
        new KeyMapping(KeyCode.DOWN, e -> traverse(getNode(), Direction.DOWN)),
        new KeyMapping(KeyCode.LEFT, e -> traverse(getNode(), Direction.LEFT)),
        new KeyMapping(KeyCode.RIGHT, e -> traverse(getNode(), Direction.RIGHT)),
        new KeyMapping(KeyCode.TAB, e -> traverse(getNode(), Direction.NEXT)),
        new KeyMapping(new KeyBinding(KeyCode.TAB).shift(), e -> traverse(getNode(), Direction.PREVIOUS)),
        new KeyMapping(KeyCode.ENTER, e -> callAction(FOCUS_SELECTED_PAGE)),
        new KeyMapping(KeyCode.ACCEPT, e -> callAction(FOCUS_SELECTED_PAGE)));
    // As a filter it runs in the capturing phase, before handlers on the control or its children,
    // so these keys are handled even when a child node has focus.
    control.addEventFilter(KeyEvent.ANY, e -> {
      if (!e.isConsumed()) {
        callActionForEvent(e);
      }
    });
  }

  @Override
  public InputMap<SettingsPageListView> getInputMap() {
    return inputMap;
  }

  protected void callActionForEvent(KeyEvent e) {
    // The input map runs the matching mapping and consumes the event.
    inputMap.handle(e);
  }

  protected void callAction(String name) {
    if (Objects.equals(FOCUS_SELECTED_PAGE, name)) {
      traverse(getNode(), Direction.NEXT);
    }
  }

  protected void traverse(Node node, Direction dir) {
    switch (dir) {
      case UP:
        // The selection model only counts shown, active pages, so hidden or inactive pages are
        // skipped.
        getNode().getSelectionModel().selectPrevious();
        break;
      case DOWN:
        getNode().getSelectionModel().selectNext();
        break;
      case RIGHT:
      case NEXT:
        // Focus leaves the list while the selection stays as it is.
        FocusTraversalInputMap.traverse(getNode(), Direction.NEXT);
        break;
      case LEFT:
      case PREVIOUS:
        FocusTraversalInputMap.traverse(getNode(), Direction.PREVIOUS);
        break;
    }
  }

}
