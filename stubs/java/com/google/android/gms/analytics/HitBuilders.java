// Stand-in for com.google.android.gms.analytics.HitBuilders of play-services-analytics-impl,
// which no registry on this machine serves: builds the parameter map of one hit in the
// Measurement Protocol names ("&t", "&ec", "&ea", "&el", "&cdN").
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> params = new HashMap<>();

        protected final void set(String name, String value) {
            if (value != null) {
                params.put(name, value);
            }
        }

        @SuppressWarnings("unchecked")
        public T setCustomDimension(int index, String dimension) {
            set("&cd" + index, dimension);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            set("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            set("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            set("&el", label);
            return this;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }
}
