// Stand-in for the host app's log report library (com.velreren.report): keeps recent log lines in memory, logs host statuses, sends nothing.
package com.velreren.report;

import android.util.Log;

import com.velreren.report.msghandler.MsgHanderEnum;

import java.util.LinkedList;

public class LogRecord {
    /** How many recent lines are kept. */
    private static final int MAX_LINES = 2000;

    private static final LinkedList<String> sLines = new LinkedList<String>();

    public static void d(String tag, String msg) {
        add("D", tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        add("D", tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        add("I", tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        add("I", tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        add("W", tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        add("W", tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        add("E", tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        add("E", tag, msg, tr);
    }

    /** Takes the kept lines for a report; the stand-in sends no report, so it keeps no copy. */
    public static void snapShot() {
    }

    /** Records the host's status for a module (the stand-in sends it nowhere). */
    public static void sendHostStatus(MsgHanderEnum.HOSTMODULE module, MsgHanderEnum.HOSTSTATUS status) {
        add("I", "LogRecord", "host status " + module + ":" + status, null);
    }

    private static void add(String level, String tag, String msg, Throwable tr) {
        String line = System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg;
        if (tr != null) {
            line += "\n" + Log.getStackTraceString(tr);
        }
        synchronized (sLines) {
            sLines.add(line);
            if (sLines.size() > MAX_LINES) {
                sLines.removeFirst();
            }
        }
    }
}
