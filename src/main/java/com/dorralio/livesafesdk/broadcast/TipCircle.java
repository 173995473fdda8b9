/*
 * A frame layout that inflates the ls_tip_circle layout into itself, shows a tip type's name and
 * icon, and passes taps on its container to a listener. The tip type and the listener can be set
 * in either order. A tap does nothing until both are set, because the click handler checks each
 * for null.
 */
package com.dorralio.livesafesdk.broadcast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.tip.TipType;

public class TipCircle extends FrameLayout {
    ImageView circle;
    TextView text;
    TipType tipType;
    RfiLiteView.ClickListener clickListener = null;
    Context context;


    public TipCircle(Context context) {
        super(context);
        init(context);
    }

    public TipCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TipCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this. Inflating with attachToRoot set to true makes this view
     * the parent, so the findViewById calls below can find the text and icon children. The context
     * is kept for the later Glide load.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ls_tip_circle, this, true);
        text = findViewById(R.id.tip_text);
        circle = findViewById(R.id.tip_icon);
        findViewById(R.id.container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && tipType != null) {
                    clickListener.tipClicked(tipType);
                }
            }
        });
    }

    private void setImage(String url) {
        // dontAnimate loads the icon without Glide's transition.
        Glide.with(context).load(url).apply(new RequestOptions().dontAnimate()).into(circle);
    }

    private void setIconText(String nameText) {
        text.setText(nameText);
    }

    /**
     * The type is stored before the view is updated, so later taps report this type. The argument
     * must not be null, because its name and icon are read straight away.
     */
    public void setTipType(TipType tipType) {
        this.tipType = tipType;
        setIconText(tipType.getName());
        setImage(tipType.getIcon());
    }

    public void setListener(RfiLiteView.ClickListener listener) {
        clickListener = listener;
    }
}
