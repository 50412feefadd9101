/*
 * Exposes the wheel's item adapter, which reports a count, and a cyclic flag.
 */
package com.priderex.android.widget;

/**
 * The wheel whose item views ViewRecycler caches.
 */
public interface WheelView {
  interface ViewAdapter {
    int getItemsCount();
  }

  ViewAdapter getViewAdapter();

  boolean isCyclic();
}
