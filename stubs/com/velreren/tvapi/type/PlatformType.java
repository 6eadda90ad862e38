// Stand-in for the video servers' client (com.velreren.tvapi): the API platform a request is made for.
package com.velreren.tvapi.type;

public enum PlatformType {
    NORMAL("1");

    private final String mAgentType;

    PlatformType(String agentType) {
        mAgentType = agentType;
    }

    /** The passport agent type sent with user requests. */
    public String getAgentType() {
        return mAgentType;
    }
}
