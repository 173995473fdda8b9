package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSReader;
import com.dallanex.kastlesdk.services.api.model.response.KSReadersData;
import com.dallanex.kastlesdk.services.api.model.response.KSReadersResponse;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored readers that can be opened remotely; read from the readers database on a
 * worker thread and answered on the main thread.
 */
public class KSFetchRemoteReaders {
    /**
     * Called exactly once per execute, always on the main thread.
     */
    private final KSServiceCallback callback;

    public KSFetchRemoteReaders(KSServiceCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        // Each call starts its own thread so the readers database is read off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final KSReadersResponse response = new KSReadersResponse();
                Context context = DallanexManager.getInstance().getAppContext();
                // Remote unlock switched off, or no app context, answers error 9004 with no data.
                if (!KSAppPreference.isRemoteUnlockEnabled() || context == null) {
                    response.setError(Utils.createError(9004));
                } else {
                    KSAppDatabase database = KSDatabaseUtil.buildDatabase(context);
                    List<KSReaderNetworkData> stored = KSDatabaseUtil.getReaders(database);
                    // Closed right after the read. Only the loaded list is used from here on.
                    KSDatabaseUtil.closeDatabase(database);
                    List<KSReader> readers = new ArrayList<>();
                    if (stored != null) {
                        for (KSReaderNetworkData readerData : stored) {
                            // Only readers whose support value is exactly 1 are listed. A null
                            // value counts as not supported.
                            if (Integer.valueOf(1).equals(readerData.getRemoteUnlockSupport())) {
                                KSReader reader = new KSReader();
                                reader.setReaderId(readerData.getReaderId());
                                reader.setDescription(readerData.getDescription());
                                reader.setReaderDesignator(readerData.getReaderDesignator());
                                // The reader type comes from the reader location fields.
                                reader.setReaderType(readerData.getReaderLocation());
                                reader.setReaderTypeString(readerData.getReaderLocationString());
                                reader.setReaderModeOfOperation(readerData.getReaderModeOfOperation());
                                reader.setReaderModeOfOperationString(readerData.getModeOfOperationString());
                                readers.add(reader);
                            }
                        }
                    }
                    KSReadersData data = new KSReadersData();
                    data.setReadersDataList(readers);
                    response.setData(data);
                }
                // Both the error and the data answer are posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
            }
        }).start();
    }
}
