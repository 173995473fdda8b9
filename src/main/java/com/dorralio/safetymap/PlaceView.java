/*
 * Custom layout showing a place's title, subtitle and description. Every constructor inflates
 * view_place into this view, and setPlace keeps the place and copies its text into the inflated
 * fields.
 */
package com.dorralio.safetymap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PlaceView extends RelativeLayout {

    private Place place;

    public PlaceView(Context context) {
        super(context);
        inflate(context);
        // The framework calls onFinishInflate only when a view is inflated from XML, so the
        // code-only constructor calls it itself.
        onFinishInflate();
    }

    public PlaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public PlaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }


    void inflate(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_place, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Depends on the inflated layout holding these three ids; address, icon and position are not
     * shown.
     */
    public void setPlace(Place place) {
        this.place = place;

        TextView tvTitle = (TextView) findViewById(R.id.safeMap_bottomSheet_text_title);
        tvTitle.setText(place.getTitle());

        TextView tvSubtitle = (TextView) findViewById(R.id.safeMap_bottomSheet_text_subtitle);
        tvSubtitle.setText(place.getSubTitle());

        TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvDescription.setText(place.getDescription());
    }

    public Place getPlace() {
        return place;
    }
}
