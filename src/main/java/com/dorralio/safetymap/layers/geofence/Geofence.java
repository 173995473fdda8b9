/*
 * Gson model of one geofence with a center, radius, coordinate list and a color string. The color
 * string is normalized after loading and resolved to an Android color int on demand.
 */
package com.dorralio.safetymap.layers.geofence;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.dorralio.safetymap.Place;

import java.util.List;

public final class Geofence {

    private final String DF_FILL_COLOR = "#48ff6663";
    private final String DF_ALPHA = "48";

    private String name;
    private String description;
    private LatLng center;
    private double radius;
    private String color;
    private List<LatLng> coordinates;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A radius of zero or less, including an absent one, makes this false.
     */
    public boolean isCircle() {
        return radius > 0;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getColor() {
        // A null or unparsable color falls back to the default fill color instead of throwing.
        try {
            return Color.parseColor(this.color);
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        return Color.parseColor(DF_FILL_COLOR);
    }

    public List<LatLng> getCoordinates() {
        return coordinates;
    }

    void cleanColor() {
        //colors without alpha, e.g. #FFFFFF, get the default alpha prefixed
        if (this.color != null && this.color.length() == 7) {
            this.color = this.color.replace("#", String.format("#%s", DF_ALPHA));
        }
    }

    public Place toPlace() {
        return new Place(this.name, "", this.description, this.center, null, "", false);
    }
}
