/*
 * Shows a SettingsPageListView as a scrollable vertical list of category sections, each holding
 * one label per settings page, and keeps that list in step with the control. The constructor
 * listens to the control's category set, selection and focus, then builds a CategoryView for each
 * existing category, and each CategoryView builds its PageNodes. The categories list and the
 * children of pageList share the same order, sorted by category position. rebuildEvenOddStyle and
 * ensureSelectedPageIsVisible both walk that list, and they run again when the selection, page
 * visibility, the category set or the content bounds change.
 */
package ch.schiller.settings.control;

import ch.schiller.settings.ISettingsPage;
import ch.schiller.settings.control.SettingsPageListView.Category;
import ch.schiller.settings.control.SettingsPageListView.Page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javafx.beans.binding.BooleanBinding;
import javafx.collections.SetChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.VBox;

public class SettingsPageListViewSkin
        extends SkinBase<SettingsPageListView>
{
    /**
     * Pseudo classes set from code so the stylesheet can style the focused control, the selected
     * page label and alternating rows of visible pages.
     */
    private static final PseudoClass PSEUDO_CLASS_FOCUSED = PseudoClass.getPseudoClass("focused");
    private static final PseudoClass PSEUDO_CLASS_SELECTED = PseudoClass.getPseudoClass("selected");
    private static final PseudoClass ODD_PSEUDO_CLASS = PseudoClass.getPseudoClass("odd");
    private static final PseudoClass EVEN_PSEUDO_CLASS = PseudoClass.getPseudoClass("even");

    /**
     * Kept sorted by category position, so entry i matches child i of pageList; addCategory relies
     * on this when it inserts a node.
     */
    private final List<CategoryView> categories = new ArrayList<>();
    private final VBox pageList = new VBox();
    private ScrollPane scroller;
    private final SettingsPageListViewBehavior behavior;

    public SettingsPageListViewSkin(SettingsPageListView control)
    {
        super(control);
        // Created for this skin's lifetime and released in dispose.
        behavior = new SettingsPageListViewBehavior(control);

        initializeScrollPane();

        // The listener is registered before the existing categories are added, so categories added
        // later go through categorySetChanged and current ones are added directly.
        getSkinnable().getCategories().addListener(this::categorySetChanged);
        getSkinnable().getCategories().forEach(this::addCategory);
        getSkinnable().getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> ensureSelectedPageIsVisible());
        getSkinnable().focusedProperty().addListener((observable, oldValue, newValue) -> updateFocusState());

        // The listeners above fire only on later changes, so scrolling, striping and the focus
        // state are applied once here.
        ensureSelectedPageIsVisible();
        rebuildEvenOddStyle();
        updateFocusState();
    }

    @Override
    public void dispose()
    {
        behavior.dispose();
        super.dispose();
    }

    private void initializeScrollPane()
    {
        pageList.getStyleClass().add("settings-page-list");
        // Node positions used for scrolling depend on layout, so the selected page is scrolled
        // into view again whenever the content bounds change.
        pageList.boundsInLocalProperty().addListener((observable, oldValue, newValue) -> ensureSelectedPageIsVisible());

        scroller = new ScrollPane(pageList);
        scroller.setId("SettingScroller");
        // Focus shall not switch to the ScrollPane on user clicks.
        scroller.setFocusTraversable(false);
        // setAll replaces the ScrollPane's default style classes with only "scroller".
        scroller.getStyleClass().setAll("scroller");
        // Makes the page list as wide as the viewport.
        scroller.setFitToWidth(true);

        getChildren().add(scroller);
    }

    private void updateFocusState()
    {
        getSkinnable().pseudoClassStateChanged(PSEUDO_CLASS_FOCUSED, getSkinnable().isFocused());
    }

    /**
     * A set change is either an addition or a removal; after either, the stripe indices of the
     * visible pages shift, so they are rebuilt.
     */
    private void categorySetChanged(SetChangeListener.Change<?extends Category> change)
    {
        if (change.wasAdded())
        {
            addCategory(change.getElementAdded());
        }
        else
            if (change.wasRemoved())
            {
                removeCategory(change.getElementRemoved());
            }
        rebuildEvenOddStyle();
    }

    private void addCategory(Category category)
    {
        final CategoryView node = new CategoryView(category);

        categories.add(node);
        // Example: with categories at positions 10 and 30, a new one at 20 sorts to index 1 and is
        // inserted between them in pageList. List.sort is stable, so a new category with an equal
        // position goes after the existing ones.
        categories.sort(Comparator.comparing(CategoryView::getPosition));

        pageList.getChildren().add(categories.indexOf(node), node);
    }

    private void removeCategory(Category category)
    {
        // The view is matched by display name, not by identity; if no view matches, nothing is
        // removed.
        final Optional<CategoryView> categoryView = categories.stream().filter(v -> Objects.equals(v.getName(), category.getDisplayName())).findAny();

        categoryView.ifPresent(categories::remove);
        categoryView.ifPresent(c -> pageList.getChildren().remove(c));
    }

    private void ensureSelectedPageIsVisible()
    {
        final ISettingsPage selectedPage = getSkinnable().getSelectionModel().getSelectedItem();

        if (selectedPage != null)
        {
            // Searches the page nodes of every category, in display order, for the one showing the
            // selected page; if none is found, nothing scrolls.
            final Optional<PageNode> selectedPageNode = categories.stream().flatMap(c -> c.getPages().stream()).filter(p -> Objects.equals(p.getSettingsPage(), selectedPage)).findFirst();
            selectedPageNode.ifPresent(this::ensureNodeVisibleInScrollPane);
        }
    }

    @SuppressWarnings("squid:S1244")
    private void ensureNodeVisibleInScrollPane(PageNode node)
    {
        // The node's y range in content coordinates is the category's offset in pageList plus the
        // node's offset in the category. Example: a category at 200 and a node at 40 to 70 inside
        // it give 240 to 270.
        final double yTopNode = node.getParent().getBoundsInParent().getMinY() + node.getBoundsInParent().getMinY();
        final double yBottomNode = node.getParent().getBoundsInParent().getMinY() + node.getBoundsInParent().getMaxY();


        final double contentHeight = scroller.getContent().getBoundsInLocal().getHeight();
        final double scrollerHeight = scroller.getHeight();
        // vvalue scales the scrollable range, content height minus viewport height. Example:
        // content 1000, viewport 300 and vvalue 0.5 give a visible window of 350 to 650.
        final double viewMinY = (contentHeight - scrollerHeight) * scroller.getVvalue();
        final double viewMaxY = viewMinY + scrollerHeight;

        if (yTopNode < viewMinY)
        {
            // Child 0 of a CategoryView is its name label. Scrolling up puts the node's top minus
            // that label's height at the view top, so the category header stays visible. Example:
            // top 240, label 30 and range 700 give vvalue 0.3.
            final double categoryLabelHeight = node.getParent().getChildrenUnmodifiable().get(0).getBoundsInLocal().getHeight();
            // check to scroll up
            final double factor = (yTopNode - categoryLabelHeight) / (contentHeight - scrollerHeight);
            scroller.setVvalue(factor);
        }
        else
            if (yBottomNode > viewMaxY)
            {
                // check to scroll down
                final double factor = yBottomNode / (contentHeight - scrollerHeight) - scrollerHeight / (contentHeight - scrollerHeight);
                scroller.setVvalue(factor);
            }
    }

    private void rebuildEvenOddStyle()
    {
        // Only visible pages are counted, across all categories in display order, so stripes
        // alternate without restarting at section boundaries; the first visible page is even.
        int pageIdx = 0;
        for (CategoryView category:categories)
        {
            for (PageNode page:category.getPages())
            {
                if (!page.isVisible())
                {
                    continue;
                }
                page.pseudoClassStateChanged(ODD_PSEUDO_CLASS, pageIdx % 2 != 0);
                page.pseudoClassStateChanged(EVEN_PSEUDO_CLASS, pageIdx % 2 == 0);
                pageIdx++;
            }
        }
    }

    /**
     * Label for one settings page that takes part in the layout only while visible, shows the
     * selection as a pseudo class and selects its page when clicked.
     */
    final class PageNode
            extends Label
    {
        private final Page page;
        private final BooleanBinding selected;

        PageNode(Page page)
        {
            super(page.getSettingsPage().getDisplayName(),
                    page.getSettingsPage().getGraphics());
            this.page = page;
            setId(String.format("settings_page_%s", page.getSettingsPage().getClass().getSimpleName()));
            getStyleClass().addAll("settings-page-selector");

            // Hidden pages give up their space in the VBox and are disabled.
            managedProperty().bind(visibleProperty());
            disableProperty().bind(visibleProperty().not());
            // Shown only while the page is visible and its settings page is active.
            visibleProperty().bind(page.visibleProperty().and(page.getSettingsPage().activeProperty()));
            // rebuildEvenOddStyle reads isVisible, which revalidates the binding, so this
            // invalidation listener keeps firing on later changes.
            visibleProperty().addListener(i -> rebuildEvenOddStyle());

            // Kept in a field so the binding stays reachable for the life of the node.
            selected = getSkinnable().getSelectionModel().selectedItemProperty().isEqualTo(page.getSettingsPage());
            selected.addListener((observable, oldValue, newValue) -> setSelected(newValue.booleanValue()));
            setOnMouseClicked(e -> {
                // Only a click without mouse movement since the press selects, so a drag to scroll
                // leaves the selection alone.
                if (e.isStillSincePress())
                {
                    getSkinnable().getSelectionModel().select(page.getSettingsPage());
                }
            });

            // The change listener reacts only to later changes, so the current state is applied
            // here.
            setSelected(selected.get());
        }


        private void setSelected(boolean selected)
        {
            pseudoClassStateChanged(PSEUDO_CLASS_SELECTED, selected);
        }

        public int getPosition()
        {
            return getSettingsPage().getPosition();
        }

        public ISettingsPage getSettingsPage()
        {
            return page.getSettingsPage();
        }
    }


    /**
     * VBox with the category's name label first, then one PageNode per page in the category's page
     * order; the scrolling code relies on the label being first.
     */
    final class CategoryView
            extends VBox
    {
        private final Category category;
        private final List<PageNode> pages = new ArrayList<>();

        CategoryView(Category category)
        {
            this.category = category;
            setId(category.getDisplayName());
            getStyleClass().add("settings-page-section");

            final Label nameLabel = new Label(category.getDisplayName());
            nameLabel.getStyleClass().add("settings-category");
            getChildren().add(nameLabel);

            for (Page page:category.getPages())
            {
                final PageNode pageNode = new PageNode(page);
                pages.add(pageNode);
                getChildren().add(pageNode);
            }

            // Visibility follows the category; managed and disabled follow it the same way as for
            // pages.
            visibleProperty().bind(category.visibleProperty());
            managedProperty().bind(visibleProperty());
            disableProperty().bind(visibleProperty().not());
        }

        public String getName()
        {
            return category.getDisplayName();
        }

        public int getPosition()
        {
            return category.getPosition();
        }

        public List<PageNode> getPages()
        {
            // Returns the live internal list, not a copy.
            return pages;
        }
    }
}
