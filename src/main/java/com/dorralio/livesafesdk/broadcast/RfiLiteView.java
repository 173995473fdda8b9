/*
 * Shows up to three tip-type circles inflated from the ls_rfi_lite layout. Each constructor runs
 * init, which collects the three circles in a fixed order; displayTipTypes fills them in that
 * order, and setListener gives all three the same click listener.
 */
package com.dorralio.livesafesdk.broadcast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.tip.TipType;

import java.util.ArrayList;
import java.util.List;

public class RfiLiteView extends FrameLayout {

    TipCircle one;
    TipCircle two;
    TipCircle three;

    List<TipCircle> circles;

    public RfiLiteView(Context context) {
        super(context);
        this.init(context);
    }

    public RfiLiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public RfiLiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ls_rfi_lite, this, true);
        one = findViewById(R.id.circle_one);
        two = findViewById(R.id.circle_two);
        three = findViewById(R.id.circle_three);
        circles = new ArrayList<>();
        circles.add(one);
        circles.add(two);
        circles.add(three);
    }

    public void displayTipTypes(List<TipType> list) {
        int size = list.size();

        // For a list of two, size - 1 is 1, so circles 0 and 1 are shown and circle 2 is hidden;
        // an empty list hides all three, and entries past the third are ignored.
        for (int i = 0; i < 3; i++) {
            TipCircle circle = circles.get(i);
            if (size - 1 < i) {
                circle.setVisibility(View.GONE);
            } else {
                TipType tipType = list.get(i);
                circle.setVisibility(View.VISIBLE);
                circle.setTipType(tipType);
            }
        }
    }

    public interface ClickListener {
        void tipClicked(TipType tipType);
    }

    public void setListener(ClickListener listener) {
        for (TipCircle circle : circles) {
            // Replaces any earlier listener on each circle; it only reaches the circles that init
            // collected.
            circle.clickListener = listener;
        }
    }

}
