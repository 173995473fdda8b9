// Stand-in for thoughtbot expandable-check-recycler-view (com.thoughtbot:expandablecheckrecyclerview), not served.
package com.thoughtbot.expandablecheckrecyclerview.listeners;

import android.view.View;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

public interface OnCheckChildClickListener {
  void onCheckChildCLick(View v, boolean checked, CheckedExpandableGroup group, int childIndex);
}
