// Stand-in for thoughtbot expandable-check-recycler-view (com.thoughtbot:expandablecheckrecyclerview), not served: a group that remembers which children are checked.
package com.thoughtbot.expandablecheckrecyclerview.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import java.util.List;

public abstract class CheckedExpandableGroup extends ExpandableGroup {
  public boolean[] selectedChildren;

  public CheckedExpandableGroup(String title, List items) {
    super(title, items);
    selectedChildren = new boolean[getItemCount()];
  }

  public void checkChild(int childIndex) {
    selectedChildren[childIndex] = true;
  }

  public void unCheckChild(int childIndex) {
    selectedChildren[childIndex] = false;
  }

  public boolean isChildChecked(int childIndex) {
    return selectedChildren[childIndex];
  }

  public void clearSelections() {
    for (int i = 0; i < selectedChildren.length; i++) {
      selectedChildren[i] = false;
    }
  }

  /** Applies a tap on a child, given whether the child is now checked. */
  public abstract void onChildClicked(int childIndex, boolean checked);
}
