/*
 * Lists settings pages grouped into categories, filters them by text and keeps a single selected
 * page. Categories are sorted by position, and the pages inside each category by their own
 * position. Each Page carries a visibility flag that the filter sets, and each Category has a
 * binding that is true while at least one of its pages is both visible and active.
 * SettingsPageSelectionModel indexes only those pages, so selection moves over exactly what is
 * shown, and the selected page reaches selectedPageProperty either directly or after a delay.
 */
package ch.schiller.settings.control;

import ch.schiller.commons.Strings;
import ch.schiller.settings.ISettingsPage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableSet;
import javafx.scene.control.Control;
import javafx.scene.control.SelectionModel;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.Skin;
import javafx.util.Duration;

public class SettingsPageListView extends Control {

  /**
   * Filter text; every change re-runs refilterEntries.
   */
  private final StringProperty filterProperty = new SimpleStringProperty();
  /**
   * Sorted by position only, so two categories with equal positions would count as one element;
   * addCategory rejects such a category before it is added.
   */
  private final ObservableSet<Category> categories = FXCollections.observableSet(new TreeSet<>(Comparator.comparing(Category::getPosition)));
  /**
   * The read-only view that getCategories hands out. It listens to categories only weakly, so it is
   * kept here: a new view per call would be collected together with the listeners added to it.
   */
  private final ObservableSet<Category> unmodifiableCategories = FXCollections.unmodifiableObservableSet(categories);
  /**
   * Indexes only the pages currently shown; see SettingsPageSelectionModel.
   */
  private final SelectionModel<ISettingsPage> selectionModel = new SettingsPageSelectionModel();
  /**
   * Published through selectedPageProperty; it either follows the selection directly or is set
   * when the delay timeline finishes.
   */
  private final ObjectProperty<ISettingsPage> activePage = new SimpleObjectProperty<>();

  public SettingsPageListView() {
    // A zero delay binds the active page straight to the selection.
    this(Duration.ZERO);
  }

  public SettingsPageListView(Duration selectionDelay) {
    getStyleClass().add("settings-page-list-view");
    setFocusTraversable(true);
    filterProperty.addListener(o -> refilterEntries());
    if (selectionDelay.greaterThan(Duration.ZERO)) {
      // The selected page only becomes active after the delay; each new selection restarts it
      Timeline delaySelectionTimeline = new Timeline(new KeyFrame(selectionDelay, e -> activateSelectedPage()));
      // Example: with a 300 ms delay, selecting three pages 100 ms apart activates only the last
      // one, 300 ms after it was selected.
      selectionModel.selectedItemProperty().addListener((observable, oldValue, newValue) -> delaySelectionTimeline.playFromStart());
    } else {
      // Because it is bound, activePage cannot be set in this mode; activateSelectedPage is only
      // reached from the timeline.
      activePage.bind(selectionModel.selectedItemProperty());
    }
  }

  private void activateSelectedPage() {
    this.activePage.set(selectionModel.getSelectedItem());
  }

  public void addCategory(String displayName, int position, Collection<ISettingsPage> settingsPages) {
    // When a category already holds this position, IllegalStateException is thrown and nothing is
    // added.
    for (Category category : categories) {
      if (category.getPosition() == position) {
        throw new IllegalStateException(String.format("Category [%s] is at the same position [%d] as category [%s]", displayName, position, category.getDisplayName()));
      }
    }
    // Each ISettingsPage is wrapped in a Page that starts visible, and the Category sorts them.
    categories.add(new Category(position, displayName, settingsPages.stream().map(Page::new).collect(Collectors.toList())));
  }

  public StringProperty filterProperty() {
    return filterProperty;
  }

  public ReadOnlyObjectProperty<ISettingsPage> selectedPageProperty() {
    return activePage;
  }

  public void selectFirst() {
    selectionModel.selectFirst();
  }

  public ObservableSet<Category> getCategories() {
    return unmodifiableCategories;
  }

  /**
   * Package-private so the behavior in this package can move the selection.
   */
  SelectionModel<ISettingsPage> getSelectionModel() {
    return selectionModel;
  }

  private void refilterEntries() {
    // A page stays visible if the filter matches its category name, its own display name or any of
    // its search keys; a blank filter shows every page.
    String filter = filterProperty.get();
    ISettingsPage currentSelection = selectionModel.getSelectedItem();
    for (Category category : categories) {
      for (Page page : category.getPages()) {
        boolean match = matchesFilter(filter, category.getDisplayName());
        if (!match) {
          match = matchesFilter(filter, page.getSettingsPage().getDisplayName());
        }
        if (!match) {
          for (String searchWord : page.getSettingsPage().getSearchKeys()) {
            if (matchesFilter(filter, searchWord)) {
              match = true;
              break;
            }
          }
        }
        // Setting this flag also recomputes the owning Category's visibility binding.
        page.visible.set(match);
      }
    }
    // A selected page that the filter hides gives way to the first remaining page.
    if (currentSelection != null && categories.stream().flatMap(c -> c.getPages().stream()).noneMatch(p -> p.isVisible() && p.getSettingsPage() == currentSelection)) {
      selectionModel.selectFirst();
    } else {
      // Clearing and selecting again makes the model look the item up among the pages now shown,
      // since its index may have shifted.
      selectionModel.clearSelection();
      selectionModel.select(currentSelection);
    }
  }

  /**
   * Matches when any space-separated word, or the whole name, starts with the filter, ignoring
   * case in the default locale. Example: filter "set" matches "Print settings" through the word
   * "settings", while "print s" only matches through the whole name.
   */
  private boolean matchesFilter(String filter, String displayName) {
    if (Strings.isBlank(filter)) {
      return true;
    } else {
      for (String singleWord : displayName.split(" ")) {
        if (singleWord.toLowerCase(Locale.getDefault()).startsWith(filter.toLowerCase(Locale.getDefault()))) {
          return true;
        }
      }
      return displayName.toLowerCase(Locale.getDefault()).startsWith(filter.toLowerCase(Locale.getDefault()));
    }
  }

  @Override
  protected Skin<?> createDefaultSkin() {
    return new SettingsPageListViewSkin(this);
  }

  /**
   * Presents the shown pages as one flat list: categories in position order and their pages in
   * position order, skipping hidden categories and any page that is hidden or not active.
   */
  final class SettingsPageSelectionModel extends SingleSelectionModel<ISettingsPage> {

    @Override
    protected ISettingsPage getModelItem(int index) {
      int idx = -1;
      for (Category category : categories) {
        if (!category.visibleProperty().get()) {
          continue;
        }
        for (Page page : category.getPages()) {
          if (!page.visibleProperty().get() || !page.getSettingsPage().activeProperty().get()) {
            continue;
          }
          // Example: category 1 holds p1 (shown) and p2 (hidden), and category 2 holds p3; index 0
          // yields p1, index 1 yields p3 and index 2 yields null.
          if (index == ++idx) {
            return page.getSettingsPage();
          }
        }
      }
      return null;
    }

    @Override
    protected int getItemCount() {
      // Must count exactly the pages getModelItem walks, or selectNext and selectPrevious would
      // step past the end or stop short.
      return (int)categories.stream()
              .filter(Category::isVisible)
              .flatMap(c -> c.getPages().stream())
              .filter(p -> p.isVisible() && p.getSettingsPage().activeProperty().get())
              .count();
    }

  }

  public static final class Page {

    private final ISettingsPage settingsPage;
    /**
     * Starts true so every page shows until a filter is applied.
     */
    private final BooleanProperty visible = new SimpleBooleanProperty(true);

    Page(ISettingsPage settingsPage) {
      this.settingsPage = settingsPage;
    }

    public ISettingsPage getSettingsPage() {
      return settingsPage;
    }

    BooleanProperty visibleProperty() {
      return visible;
    }

    boolean isVisible() {
      return visible.get();
    }

  }

  public static final class Category {

    private final int position;
    private final String displayName;
    private final BooleanBinding visible;
    private final List<Page> pages;

    public Category(int position, String displayName, Collection<Page> settingsPages) {
      this.position = position;
      this.displayName = displayName;
      // Sorted on a copy so the passed collection keeps its order, and the list kept is
      // unmodifiable.
      List<Page> sortedPages = new ArrayList<>(settingsPages);
      sortedPages.sort(Comparator.comparing(p -> p.getSettingsPage().getPosition()));
      this.pages = Collections.unmodifiableList(sortedPages);
      // The category's visibility depends on the filter state and the active state of every page
      BooleanProperty[] observables = new BooleanProperty[2 * pages.size()];
      for (int i = 0; i < pages.size(); i++) {
        observables[i] = pages.get(i).visibleProperty();
      }
      for (int i = 0; i < pages.size(); i++) {
        observables[i + pages.size()] = pages.get(i).getSettingsPage().activeProperty();
      }
      visible = Bindings.createBooleanBinding(this::isCategoryVisible, observables);
    }

    /**
     * True when at least one page is both visible and active, so a category with no pages is never
     * visible.
     */
    private boolean isCategoryVisible() {
      for (Page page : pages) {
        if (page.isVisible() && page.getSettingsPage().activeProperty().get()) {
          return true;
        }
      }
      return false;
    }

    BooleanBinding visibleProperty() {
      return visible;
    }

    boolean isVisible() {
      return visible.get();
    }

    int getPosition() {
      return position;
    }

    String getDisplayName() {
      return displayName;
    }

    public List<Page> getPages() {
      return pages;
    }

  }

}
