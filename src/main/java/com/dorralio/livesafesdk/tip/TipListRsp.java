/*
 * Wraps the tip list held in its events field, returned by getTips.
 */
package com.dorralio.livesafesdk.tip;

import java.util.List;

public class TipListRsp {
    private List<Tip> events;

    public List<Tip> getTips() {
        return events;
    }
}
