// Stand-in for the video servers' client (com.velreren.tvapi): the record of recent requests, for feedback logs.
package com.velreren.tvapi.log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Keeps the last MAX_COUNT requests, oldest first. */
public class TVApiRecordLog {
    private static final int MAX_COUNT = 50;
    private static final LinkedList<TVApiLogModel> sRecords = new LinkedList<TVApiLogModel>();

    public static synchronized void record(String url, String response) {
        sRecords.addLast(new TVApiLogModel(url, response));
        while (sRecords.size() > MAX_COUNT) {
            sRecords.removeFirst();
        }
    }

    public static synchronized List<TVApiLogModel> getTVApiRecordLogList() {
        return new ArrayList<TVApiLogModel>(sRecords);
    }
}
