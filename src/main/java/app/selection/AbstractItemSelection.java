/*
 * Base selection over a raw list that counts as single-selectable when the list is empty or its
 * one item is fixed. toString gives "values=[...]", or an empty string when there are no items.
 */
package app.selection;

import app.item.SelectableItem;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractItemSelection implements ItemSelection {
  public final List items;

  public AbstractItemSelection(List items) {
    this.items = items;
  }

  @Override
  public List getItems() {
    return items;
  }

  @Override
  public boolean isSingleSelectable() {
    return items.isEmpty() ||
      (items.size() == 1 && ((SelectableItem)items.get(0)).isFixed());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    if (!items.isEmpty()) {
      sb.append("values=");
      sb.append(Arrays.toString(items.toArray()));
    }

    return sb.toString();
  }
}
