/*
 * Reader model whose type and mode setters derive stored values instead of keeping their inputs.
 * setReaderType turns a raw value into a type code and a label, and setReaderModeOfOperation turns
 * type bits into a mode number from 0 to 6 and a label. Both label lookups go through
 * DallanexManager's app context, so that context must be available before either setter runs.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

public class KSReader {

    private String readerDesignator;

    /**
     * Holds the code from KSBLEUtil.getReaderTypeCode, not the value given to setReaderType, so a
     * round trip through the setter and getter may not return the input.
     */
    private int readerType;

    private String description;

    private Integer readerId;

    private Integer readerModeOfOperation;

    private String readerModeOfOperationString;

    private String readerTypeString;

    public Integer getReaderId() {
        return readerId;
    }

    public void setReaderId(Integer readerId) {
        this.readerId = readerId;
    }

    public int getReaderType() {
        return readerType;
    }

    public void setReaderType(int readerType) {
        applyReaderType(readerType);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReaderDesignator() {
        return readerDesignator;
    }

    public void setReaderDesignator(String readerDesignator) {
        this.readerDesignator = readerDesignator;
    }

    public String getReaderTypeString() {
        return readerTypeString;
    }

    public Integer getReaderModeOfOperation() {
        return readerModeOfOperation;
    }

    public void setReaderModeOfOperation(int modeOfOperation) {
        this.readerModeOfOperation = resolveModeOfOperation(modeOfOperation);
        this.readerModeOfOperationString = describeModeOfOperation(this.readerModeOfOperation);
    }

    public String getReaderModeOfOperationString() {
        return readerModeOfOperationString;
    }

    /**
     * Overwrites the derived label directly, and a later setReaderModeOfOperation replaces it
     * again. setReaderTypeString and setReaderType behave the same way.
     */
    public void setReaderModeOfOperationString(String readerModeOfOperationString) {
        this.readerModeOfOperationString = readerModeOfOperationString;
    }

    public void setReaderTypeString(String readerTypeString) {
        this.readerTypeString = readerTypeString;
    }

    /**
     * Needs DallanexManager to hold an app context, because the label is looked up through it.
     */
    private String describeModeOfOperation(int modeOfOperation) {
        return KSBLEUtil.getDoorModeLabel(DallanexManager.getInstance().getAppContext(), modeOfOperation);
    }

    /**
     * The raw int is wrapped in a fresh KSReaderNetworkData because KSBLEUtil reads the type from
     * that object.
     */
    private void applyReaderType(int readerType) {
        KSReaderNetworkData readerTypeHolder = new KSReaderNetworkData();
        readerTypeHolder.setReaderType(readerType);
        this.readerType = KSBLEUtil.getReaderTypeCode(readerTypeHolder);
        this.readerTypeString = KSBLEUtil.getReaderTypeLabel(DallanexManager.getInstance().getAppContext(), this.readerType);
    }

    /**
     * The non-BLE check runs first and returns 6 whatever the bits are. Combined masks are tested
     * before single bits, so 0x600000 gives 3 rather than 1 or 2. A value of 0xc00000 fails the
     * 0xa00000 and 0x600000 tests and gives 4, so 0x800000 outranks 0x400000. When no bit matches,
     * the result is 0.
     */
    private int resolveModeOfOperation(int readerTypeBits) {
        KSReaderNetworkData readerTypePayload = new KSReaderNetworkData();
        readerTypePayload.setReaderType(readerTypeBits);
        if (KSBLEServiceHelper.isNonBleReader(readerTypePayload)) {
            return 6;
        }
        if ((readerTypeBits & 0xa00000) == 0xa00000) {
            return 5;
        }
        if ((readerTypeBits & 0x600000) == 0x600000) {
            return 3;
        }
        if ((readerTypeBits & 0x800000) == 0x800000) {
            return 4;
        }
        if ((readerTypeBits & 0x200000) == 0x200000) {
            return 1;
        }
        if ((readerTypeBits & 0x400000) == 0x400000) {
            return 2;
        }
        return 0;
    }
}
