/*
 * Holds a device health report as public fields and turns it into one line of key=value pairs.
 * toString appends fields in declaration order, each followed by a comma, so a non-empty result
 * always ends with a comma. Reference fields that are null are skipped. The numeric fields epoch,
 * lastBootCount, ts, tu and uptime are always written, as 0 when unset.
 */
package co.rallaro.sdk.api;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HealthResponse {
    public int epoch;

    public String factoryId;

    public String fw;

    public String hw;

    public String sw;

    public Date lastBootAt;

    public int lastBootCount;

    public String lastBootReason;

    public String lastPc;

    public String model;

    public String name;

    public String networkStatus;

    public String networkUpdateStatus;

    public long ts;

    public long tu;

    public Date updatedAt;

    public long uptime;

    public List<Command> commands;

    public UpdateAvailable updateAvailable;

    @Override
    public String toString() {
        // Example: with epoch 3, fw "1.2" and every other reference field null, the result is
        // epoch=3,fw=1.2,lastBootCount=0,ts=0,tu=0,uptime=0,
        StringBuilder stringBuilder = new StringBuilder();
        // Locale.US fixes the digits %d produces, whatever the default locale is.
        stringBuilder.append(String.format(Locale.US, "epoch=%d,", this.epoch));
        if (this.factoryId != null)
            stringBuilder.append(String.format("factoryId=%s,", this.factoryId));
        if (this.fw != null)
            stringBuilder.append(String.format("fw=%s,", this.fw));
        if (this.hw != null)
            stringBuilder.append(String.format("hw=%s,", this.hw));
        if (this.sw != null)
            stringBuilder.append(String.format("sw=%s,", this.sw));
        if (this.lastBootAt != null)
            stringBuilder.append(String.format("lastBootAt=%s,", this.lastBootAt.toString()));
        // %s on the boxed int gives its plain decimal text, which does not depend on locale.
        stringBuilder.append(String.format("lastBootCount=%s,", this.lastBootCount));
        if (this.lastBootReason != null)
            stringBuilder.append(String.format("lastBootReason=%s,", this.lastBootReason));
        if (this.lastPc != null)
            stringBuilder.append(String.format("lastPc=%s,", this.lastPc));
        if (this.model != null)
            stringBuilder.append(String.format("model=%s,", this.model));
        if (this.name != null)
            stringBuilder.append(String.format("name=%s,", this.name));
        if (this.networkStatus != null)
            stringBuilder.append(String.format("networkStatus=%s,", this.networkStatus));
        if (this.networkUpdateStatus != null)
            stringBuilder.append(String.format("networkUpdateStatus=%s,", this.networkUpdateStatus));
        stringBuilder.append(String.format(Locale.US, "ts=%d,", this.ts));
        stringBuilder.append(String.format(Locale.US, "tu=%d,", this.tu));
        if (this.updatedAt != null)
            stringBuilder.append(String.format("updatedAt=%s,", this.updatedAt.toString()));
        stringBuilder.append(String.format(Locale.US, "uptime=%d,", this.uptime));
        // updateAvailable is printed through its own toString, and the commands list is never part
        // of the string.
        if (this.updateAvailable != null)
            stringBuilder.append(String.format("updateAvailable=%s,", this.updateAvailable));
        return stringBuilder.toString();
    }
}
