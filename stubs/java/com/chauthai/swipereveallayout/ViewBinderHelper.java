// Stand-in for com.chauthai.swipereveallayout:swipe-reveal-layout (not served): keeps each
// RecyclerView row's open/closed state by id across rebinding, optionally one open row at a time.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openIds = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(final SwipeRevealLayout layout, final String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.openListener = null;
        if (openIds.contains(id)) layout.open(false); else layout.close(false);
        layout.openListener = (swiped, open) -> {
            if (!open) {
                openIds.remove(id);
                return;
            }
            if (openOnlyOne) {
                for (Map.Entry<String, SwipeRevealLayout> e : layouts.entrySet()) {
                    if (e.getValue() != swiped && e.getValue().isOpened()) e.getValue().close(true);
                }
                openIds.clear();
            }
            openIds.add(id);
        };
    }
}
