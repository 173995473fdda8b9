// Stand-in for thoughtbot expandable-check-recycler-view (com.thoughtbot:expandablecheckrecyclerview), not served:
// a list of collapsible groups whose children can be checked.
package com.thoughtbot.expandablecheckrecyclerview;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;
import java.util.List;

public abstract class CheckableChildRecyclerViewAdapter<GVH extends GroupViewHolder, CCVH extends CheckableChildViewHolder>
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int GROUP = 2;
  private static final int CHILD = 1;

  private final List<? extends CheckedExpandableGroup> groups;
  /**
   * Expansion lives only in this array and is lost when the view is recreated. The library adapter
   * can save and restore it, and the checks, through onSaveInstanceState and
   * onRestoreInstanceState.
   */
  private final boolean[] expanded;
  private OnCheckChildClickListener childClickListener;

  public CheckableChildRecyclerViewAdapter(List<? extends CheckedExpandableGroup> groups) {
    this.groups = groups;
    this.expanded = new boolean[groups.size()];
  }

  public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

  public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

  public abstract CCVH onCreateCheckChildViewHolder(ViewGroup parent, int viewType);

  public abstract void onBindCheckChildViewHolder(CCVH holder, int flatPosition, CheckedExpandableGroup group, int childIndex);

  public void setChildClickListener(OnCheckChildClickListener listener) {
    this.childClickListener = listener;
  }

  /** Checks or unchecks one child without a tap; the listener is not told. */
  public void checkChild(boolean checked, int groupIndex, int childIndex) {
    groups.get(groupIndex).onChildClicked(childIndex, checked);
    notifyDataSetChanged();
  }

  public void clearChoices() {
    for (CheckedExpandableGroup group : groups) {
      group.clearSelections();
    }
    notifyDataSetChanged();
  }

  /** Group index at [0] and child index at [1] (-1 for the group row itself). */
  private int[] unflatten(int flatPos) {
    int pos = 0;
    for (int g = 0; g < groups.size(); g++) {
      if (pos == flatPos) return new int[] {g, -1};
      pos++;
      if (expanded[g]) {
        int count = groups.get(g).getItemCount();
        if (flatPos < pos + count) return new int[] {g, flatPos - pos};
        pos += count;
      }
    }
    throw new IndexOutOfBoundsException("flat position " + flatPos);
  }

  private int flatPositionOf(int groupIndex) {
    int pos = 0;
    for (int g = 0; g < groupIndex; g++) {
      pos += 1 + (expanded[g] ? groups.get(g).getItemCount() : 0);
    }
    return pos;
  }

  @Override
  public int getItemCount() {
    int count = 0;
    for (int g = 0; g < groups.size(); g++) {
      count += 1 + (expanded[g] ? groups.get(g).getItemCount() : 0);
    }
    return count;
  }

  @Override
  public int getItemViewType(int position) {
    return unflatten(position)[1] < 0 ? GROUP : CHILD;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == GROUP) {
      GVH holder = onCreateGroupViewHolder(parent, viewType);
      holder.setOnGroupClickListener(this::toggleGroup);
      return holder;
    }
    CCVH holder = onCreateCheckChildViewHolder(parent, viewType);
    holder.setOnChildCheckedListener(this::onChildCheckChanged);
    return holder;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int[] index = unflatten(position);
    CheckedExpandableGroup group = groups.get(index[0]);
    if (index[1] < 0) {
      GVH groupHolder = (GVH) holder;
      onBindGroupViewHolder(groupHolder, position, group);
      if (expanded[index[0]]) groupHolder.expand(); else groupHolder.collapse();
    } else {
      CCVH childHolder = (CCVH) holder;
      childHolder.onBindViewHolder(position, group.isChildChecked(index[1]));
      onBindCheckChildViewHolder(childHolder, position, group, index[1]);
    }
  }

  private boolean toggleGroup(int flatPos) {
    int groupIndex = unflatten(flatPos)[0];
    int count = groups.get(groupIndex).getItemCount();
    int start = flatPositionOf(groupIndex) + 1;
    expanded[groupIndex] = !expanded[groupIndex];
    if (expanded[groupIndex]) {
      notifyItemRangeInserted(start, count);
    } else {
      notifyItemRangeRemoved(start, count);
    }
    return expanded[groupIndex];
  }

  private void onChildCheckChanged(View view, boolean checked, int flatPos) {
    int[] index = unflatten(flatPos);
    CheckedExpandableGroup group = groups.get(index[0]);
    group.onChildClicked(index[1], checked);
    // A single-check group may have unchecked a sibling.
    notifyItemRangeChanged(flatPositionOf(index[0]) + 1, group.getItemCount());
    if (childClickListener != null) {
      childClickListener.onCheckChildCLick(view, checked, group, index[1]);
    }
  }
}
