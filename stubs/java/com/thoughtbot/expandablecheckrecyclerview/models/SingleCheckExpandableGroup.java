// Stand-in for thoughtbot expandable-check-recycler-view (com.thoughtbot:expandablecheckrecyclerview), not served: at most one child is checked.
package com.thoughtbot.expandablecheckrecyclerview.models;

import java.util.List;

public class SingleCheckExpandableGroup extends CheckedExpandableGroup {
  public SingleCheckExpandableGroup(String title, List items) {
    super(title, items);
  }

  @Override
  public void onChildClicked(int childIndex, boolean checked) {
    if (checked) {
      clearSelections();
      checkChild(childIndex);
    } else {
      unCheckChild(childIndex);
    }
  }
}
