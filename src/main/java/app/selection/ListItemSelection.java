/*
 * Picks the multi-item strategy when the first item is fixed and the single-item strategy
 * otherwise, so an empty list makes strategy throw. Unlike AbstractItemSelection, an empty list is
 * not single-selectable here.
 */
package app.selection;

import app.item.SelectableItem;
import app.strategy.MultiItemStrategy;
import app.strategy.SelectionStrategy;
import app.strategy.SingleItemStrategy;

import java.util.List;

public class ListItemSelection implements ItemSelection {


  public final List items;

  public ListItemSelection(List items) {
    this.items = items;
  }

  @Override
  public SelectionStrategy strategy() {
    if (((SelectableItem) items.get(0)).isFixed()) {
      return new MultiItemStrategy(items);
    }

    return new SingleItemStrategy(items);
  }

  @Override
  public List getItems() {
    return items;
  }

  @Override
  public boolean isSingleSelectable() {
    return items.size() == 1 && ((SelectableItem)items.get(0)).isFixed();
  }
}
