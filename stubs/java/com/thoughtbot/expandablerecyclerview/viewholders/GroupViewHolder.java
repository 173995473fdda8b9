// Stand-in for thoughtbot expandable-recycler-view (com.thoughtbot:expandablerecyclerview), not served: a group row that toggles its group on click.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder {

  /** Receives the flat position of a clicked group row; returns true when the group is now expanded. */
  public interface OnGroupClickListener {
    boolean onGroupClick(int flatPos);
  }

  private OnGroupClickListener listener;

  public GroupViewHolder(View itemView) {
    super(itemView);
    itemView.setOnClickListener(v -> {
      if (listener != null) {
        if (listener.onGroupClick(getAdapterPosition())) {
          expand();
        } else {
          collapse();
        }
      }
    });
  }

  public void setOnGroupClickListener(OnGroupClickListener listener) {
    this.listener = listener;
  }

  public void expand() {}

  public void collapse() {}
}
