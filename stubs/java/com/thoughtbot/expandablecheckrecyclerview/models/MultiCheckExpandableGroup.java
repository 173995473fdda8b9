// Stand-in for thoughtbot expandable-check-recycler-view (com.thoughtbot:expandablecheckrecyclerview), not served: any number of children may be checked.
package com.thoughtbot.expandablecheckrecyclerview.models;

import java.util.List;

public class MultiCheckExpandableGroup extends CheckedExpandableGroup {
  public MultiCheckExpandableGroup(String title, List items) {
    super(title, items);
  }

  @Override
  public void onChildClicked(int childIndex, boolean checked) {
    if (checked) {
      checkChild(childIndex);
    } else {
      unCheckChild(childIndex);
    }
  }
}
