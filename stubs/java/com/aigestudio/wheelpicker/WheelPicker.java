// Stand-in for AigeStudio WheelPicker (com.aigestudio.wheelpicker:WheelPicker), not served: a vertical
// wheel of text items; dragging moves the selection, which is reported to the listener on release.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

  public interface OnItemSelectedListener {
    void onItemSelected(WheelPicker picker, Object data, int position);
  }

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private List data = new ArrayList();
  private OnItemSelectedListener listener;
  private int selectedItemPosition;
  private int visibleItemCount = 7;
  private int itemSpace;
  private int itemTextSize = 36;
  private int itemTextColor = 0xFF888888;
  private int selectedItemTextColor = 0xFF000000;
  private int indicatorColor = 0xFFEE3333;
  private boolean indicator;
  private boolean atmospheric;
  private boolean sameWidth;
  private float downY;

  public WheelPicker(Context context) {
    this(context, null);
  }

  public WheelPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setTextAlign(Paint.Align.CENTER);
  }

  public List getData() { return data; }

  public void setData(List data) {
    this.data = data == null ? new ArrayList() : data;
    if (selectedItemPosition >= this.data.size()) selectedItemPosition = Math.max(0, this.data.size() - 1);
    requestLayout();
    invalidate();
  }

  public int getCurrentItemPosition() { return selectedItemPosition; }

  public void setSelectedItemPosition(int position, boolean animated) {
    if (data.isEmpty()) return;
    selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
    invalidate();
  }

  public void setOnItemSelectedListener(OnItemSelectedListener listener) { this.listener = listener; }

  public void setIndicator(boolean hasIndicator) { indicator = hasIndicator; invalidate(); }

  public int getIndicatorColor() { return indicatorColor; }

  public void setIndicatorColor(int color) { indicatorColor = color; invalidate(); }

  public void setSelectedItemTextColor(int color) { selectedItemTextColor = color; invalidate(); }

  public void setAtmospheric(boolean hasAtmospheric) { atmospheric = hasAtmospheric; invalidate(); }

  public void setSameWidth(boolean hasSameWidth) { sameWidth = hasSameWidth; requestLayout(); }

  public int getVisibleItemCount() { return visibleItemCount; }

  public void setVisibleItemCount(int count) { visibleItemCount = Math.max(1, count); requestLayout(); }

  public Typeface getTypeface() { return paint.getTypeface(); }

  public void setTypeface(Typeface typeface) { paint.setTypeface(typeface); requestLayout(); }

  public int getItemSpace() { return itemSpace; }

  public void setItemSpace(int space) { itemSpace = space; requestLayout(); }

  public int getItemTextSize() { return itemTextSize; }

  public void setItemTextSize(int size) { itemTextSize = size; requestLayout(); }

  public int getItemTextColor() { return itemTextColor; }

  public void setItemTextColor(int color) { itemTextColor = color; invalidate(); }

  private int itemHeight() { return itemTextSize + itemSpace; }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height = itemHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    paint.setTextSize(itemTextSize);
    int centerY = getHeight() / 2;
    int half = visibleItemCount / 2;
    for (int offset = -half; offset <= half; offset++) {
      int index = selectedItemPosition + offset;
      if (index < 0 || index >= data.size()) continue;
      paint.setColor(offset == 0 ? selectedItemTextColor : itemTextColor);
      // Items further from the centre fade out when atmospheric is on.
      if (atmospheric && offset != 0) paint.setAlpha(Math.max(40, 255 - 60 * Math.abs(offset)));
      canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, centerY + offset * itemHeight() + itemTextSize / 3f, paint);
    }
    if (indicator) {
      paint.setColor(indicatorColor);
      canvas.drawLine(0, centerY - itemHeight() / 2f, getWidth(), centerY - itemHeight() / 2f, paint);
      canvas.drawLine(0, centerY + itemHeight() / 2f, getWidth(), centerY + itemHeight() / 2f, paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downY = event.getY();
        return true;
      case MotionEvent.ACTION_UP:
        // Unlike the library, which scrolls while the finger moves and then flings, this stub
        // changes the selection only on release, by the drag rounded to whole items. For example,
        // a 100px upward drag with 36px items gives 2.8, which rounds to 3 steps.
        int steps = Math.round((downY - event.getY()) / Math.max(1, itemHeight()));
        if (steps != 0 && !data.isEmpty()) {
          setSelectedItemPosition(selectedItemPosition + steps, false);
          if (listener != null) listener.onItemSelected(this, data.get(selectedItemPosition), selectedItemPosition);
        }
        performClick();
        return true;
      default:
        return true;
    }
  }

  @Override
  public boolean performClick() { return super.performClick(); }
}
