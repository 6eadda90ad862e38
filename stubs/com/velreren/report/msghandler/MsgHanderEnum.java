// Stand-in for the host app's log report library (com.velreren.report.msghandler): host module and status names.
package com.velreren.report.msghandler;

public class MsgHanderEnum {
    public enum HOSTMODULE {
        PLAYER
    }

    public enum HOSTSTATUS {
        START, END, FAIL
    }
}
