/*
 * Caches views removed from a wheel's LinearLayout so they can be reused. recycleItems strips
 * children whose positions fall outside a range and files each one in one of two lists created on
 * first use: item views for valid or cyclic positions, and empty views for the rest. takeItemView
 * and takeEmptyView hand them back oldest first, and clearViews empties both.
 */
package com.priderex.android.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public final class ViewRecycler {
  private List<View> emptyViews;
  private List<View> itemViews;
  private WheelView wheelView;

  public ViewRecycler(WheelView wheel) {
    this.wheelView = wheel;
  }

  /**
   * Returns null when the list is null or empty, so the caller must build a new view then.
   */
  private static View pollFirst(List<View> collection) {
    View cachedView = null;
    if ((collection != null) && (collection.size() > 0)) {
      cachedView = collection.get(0);
      collection.remove(0);
    }
    return cachedView;
  }

  /**
   * Creates the list on first use and returns it, so callers must store the result.
   */
  private static List<View> addRecycled(View recycled, List<View> collection) {
    if (collection == null) {
      collection = new LinkedList<>();
    }
    collection.add(recycled);
    return collection;
  }

  /**
   * index is the position of child i. After a removal, i stays put because the next child slides
   * into slot i, while index still advances. Example: firstItem 2, children at positions 2, 3, 4,
   * range 3..4: the child at slot 0 is removed, firstItem becomes 3, the other two are kept, and 3
   * is returned.
   */
  public final int recycleItems(LinearLayout layout, int firstItem, IntRange range) {
    int index = firstItem;
    int i = 0;
    while (i < layout.getChildCount()) {
      if (!range.contains(index)) {
        View recycled = layout.getChildAt(i);
        int count = this.wheelView.getViewAdapter().getItemsCount();
        // views of valid (or wrapped) positions are kept apart from out-of-range ones
        if ((index >= 0 && index < count) || this.wheelView.isCyclic())
          this.itemViews = addRecycled(recycled, this.itemViews);
        else {
          this.emptyViews = addRecycled(recycled, this.emptyViews);
        }
        layout.removeViewAt(i);
        if (i == 0) {
          firstItem++;
        }
      } else {
        i++;
      }
      index++;
    }
    return firstItem;
  }

  public final View takeItemView() {
    return pollFirst(this.itemViews);
  }

  public final View takeEmptyView() {
    return pollFirst(this.emptyViews);
  }

  /**
   * Empties the lists but keeps them, so later recycling reuses the same list objects.
   */
  public final void clearViews() {
    if (this.itemViews != null) {
      this.itemViews.clear();
    }
    if (this.emptyViews != null)
      this.emptyViews.clear();
  }
}
