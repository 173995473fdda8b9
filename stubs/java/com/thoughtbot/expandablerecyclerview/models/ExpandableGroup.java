// Stand-in for thoughtbot expandable-recycler-view (com.thoughtbot:expandablerecyclerview), not served: a titled group of child items.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Not Parcelable in this stub, unlike the library's group, whose items must be Parcelable.
 */
public class ExpandableGroup<T> {
  private final String title;
  private final List<T> items;

  public ExpandableGroup(String title, List<T> items) {
    this.title = title;
    this.items = items == null ? new ArrayList<T>() : items;
  }

  public String getTitle() {
    return title;
  }

  public List<T> getItems() {
    return items;
  }

  public int getItemCount() {
    return items.size();
  }
}
