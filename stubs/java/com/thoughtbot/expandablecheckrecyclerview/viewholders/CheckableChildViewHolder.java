// Stand-in for thoughtbot expandable-check-recycler-view (com.thoughtbot:expandablecheckrecyclerview), not served: a child row that toggles its Checkable on click.
package com.thoughtbot.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public abstract class CheckableChildViewHolder extends ChildViewHolder {

  /** Receives the flat position of a toggled child and its new state. */
  public interface OnChildCheckedListener {
    void onChildCheckChanged(View view, boolean checked, int flatPos);
  }

  private OnChildCheckedListener listener;

  public CheckableChildViewHolder(View itemView) {
    super(itemView);
    itemView.setOnClickListener(v -> {
      Checkable checkable = getCheckable();
      checkable.toggle();
      if (listener != null) {
        listener.onChildCheckChanged(v, checkable.isChecked(), getAdapterPosition());
      }
    });
  }

  public void onBindViewHolder(int flatPos, boolean checked) {
    getCheckable().setChecked(checked);
  }

  public void setOnChildCheckedListener(OnChildCheckedListener listener) {
    this.listener = listener;
  }

  public abstract Checkable getCheckable();
}
