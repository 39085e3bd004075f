package ch.schiller.settings.control;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;
import com.sun.javafx.scene.traversal.Direction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class SettingsPageListViewBehavior extends BehaviorBase<SettingsPageListView> {

  private static final List<KeyBinding> BINDINGS = new ArrayList<>();
  private static final String FOCUS_SELECTED_PAGE = "FocusSelectedPage";

  static {
    // Keeps the standard traversal keys and adds Enter and Accept, which move focus on to the next
    // node.
    BINDINGS.addAll(TRAVERSAL_BINDINGS);
    BINDINGS.add(new KeyBinding(KeyCode.ENTER, FOCUS_SELECTED_PAGE));
    BINDINGS.add(new KeyBinding(KeyCode.ACCEPT, FOCUS_SELECTED_PAGE));
  }

  public SettingsPageListViewBehavior(SettingsPageListView control) {
    super(control, BINDINGS);
    // As a filter, it sees key events before handlers below this control. Events already consumed
    // are left alone.
    control.addEventFilter(KeyEvent.ANY, e -> {
      if (!e.isConsumed()) {
        callActionForEvent(e);
      }
    });
  }

  @Override
  protected void callActionForEvent(KeyEvent e) {
    String action = matchActionForEvent(e);
    if (action != null) {
      callAction(action);
      e.consume();
    }
  }

  @Override
  protected void callAction(String name) {
    if (Objects.equals(FOCUS_SELECTED_PAGE, name)) {
      traverse(getControl(), Direction.NEXT);
    } else {
      super.callAction(name);
    }
  }

  @Override
  protected void traverse(Node node, Direction dir) {
    // Up and Down change the selected page instead of moving focus. Right and Left leave the list
    // like Next and Previous. Other directions do nothing.
    switch (dir) {
      case UP:
        getControl().getSelectionModel().selectPrevious();
        break;
      case DOWN:
        getControl().getSelectionModel().selectNext();
        break;
      case RIGHT:
      case NEXT:
        getControl().impl_traverse(Direction.NEXT);
        break;
      case LEFT:
      case PREVIOUS:
        getControl().impl_traverse(Direction.PREVIOUS);
        break;
    }
  }

}
