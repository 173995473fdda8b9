/*
 * Enterprise codes 0 through 2, with None as zero.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSEnterprises {
    int None = 0;
    int Dallanex = 1;
    int Irvine = 2;
}
