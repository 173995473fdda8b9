package com.dallanex.kastlesdk.ble.util.constant;

/**
 * One bit per weekday, so days combine with |.
 */
public interface KSWorkingDay {

    /**
     * Monday to Friday gives 31, and all seven days give 127.
     */
    int MONDAY =         (1 << 0); // 1
    int TUESDAY =        (1 << 1); // 2
    int WEDNESDAY =      (1 << 2); // 4
    int THURSDAY =       (1 << 3); // 8
    int FRIDAY =         (1 << 4); // 16
    int SATURDAY =       (1 << 5); // 32
    int SUNDAY =         (1 << 6); // 64
}
