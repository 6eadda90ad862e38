// Stand-in for the host app's player error API (com.velreren.sdk.player.error): server error codes the player treats specially.
package com.velreren.sdk.player.error;

public class ErrorConstants {
    /** Server code: the account's password was changed after sign-in, so the sign-in is no longer valid. */
    public static final String API_ERR_CODE_PASSWORD_CHANGED = "Q00312";
}
