// Stand-in for thoughtbot expandable-recycler-view (com.thoughtbot:expandablerecyclerview), not served: a child row.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {
  public ChildViewHolder(View itemView) {
    super(itemView);
  }
}
