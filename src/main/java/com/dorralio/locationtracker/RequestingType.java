/*
 * Maps tracking modes to integer codes and back; from returns PASSIVE for 1, ACTIVE for 2 and DEAD
 * for any other value, including -1.
 */
package com.dorralio.locationtracker;

public enum RequestingType {
    PASSIVE(1),
    ACTIVE(2),
    DEAD(-1);

    private int value;

    RequestingType(int value) {
        this.value = value;
    }

    public static RequestingType from(int value) {
        switch (value) {
            case 1:
                return PASSIVE;
            case 2:
                return ACTIVE;
            default:
                return DEAD;
        }
    }

    public int getValue() {
        return value;
    }
}
