/*
 * Colors and title for SDK screens, built through Builder. Defaults are dark_blue for primary,
 * white for secondary and a null title.
 */
package com.dorralio.livesafesdk.common;

import android.content.Context;

import com.dorralio.livesafesdk.R;

public final class Theme {

    private String title = null;
    private int primaryColor;
    private int secondaryColor;

    /**
     * Reads the default colors from resources, so a Context is needed.
     */
    private Theme(Context context) {
        this.primaryColor = context.getResources().getColor(R.color.dark_blue);
        this.secondaryColor = context.getResources().getColor(R.color.white);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each setter changes one Theme created in the constructor. build returns that same instance,
     * so calling a setter after build changes the theme already returned.
     */
    public static class Builder {
        private final Theme theme;
        public Builder(Context context) {
            theme = new Theme(context);
        }

        public Builder setPrimaryColor(int primaryColor) {
            theme.primaryColor = primaryColor;
            return this;
        }

        public Builder setSecondaryColor(int secondaryColor) {
            theme.secondaryColor = secondaryColor;
            return this;
        }

        public Builder setActionBarTitle(String actionBarTitle) {
            theme.title = actionBarTitle;
            return this;
        }

        public Theme build() {
            return theme;
        }
    }
}
