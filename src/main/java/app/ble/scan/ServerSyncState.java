/*
 * Holds a status code and the time of the last server sync. The date is copied on the way out so
 * callers cannot change the stored value.
 */
package app.ble.scan;

import java.util.Date;

public class ServerSyncState {
    private int status;
    private Date lastServerSyncDate;

    public int getStatus() {
        return this.status;
    }

    public void setLastServerSyncMillis(long millis) {
        // -1 means no time is known; it leaves any earlier date in place instead of clearing it.
        if(millis != -1) {
            this.lastServerSyncDate = new Date(millis);
        }

    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getLastServerSyncDate() {
        Date result;
        if(this.lastServerSyncDate != null) {

            // Returns a copy so that changes by the caller do not affect the stored date.
            result = new Date(this.lastServerSyncDate.getTime());
        }
        else {
            result = null;
        }

        return result;
    }
}
