package com.velreren.video.player.uniplayersdk.account;

/**
 * An account handed to AccountManager.login. Native code reads its fields.
 */
public class Account {
    private int mLoginType;
    private String mCookie;
    private String mUid;
    private UserType mUserType;

    private Account(int loginType) {
        mLoginType = loginType;
    }

    /**
     * An account the host app has already signed in, shared with the player by its cookie and uid.
     */
    public static Account createSharedAccount(String cookie, String uid, UserType userType) {
        Account account = new Account(LoginType.SHARED);
        account.mCookie = cookie;
        account.mUid = uid;
        account.mUserType = userType;
        return account;
    }

    /**
     * An account that native code signs in by itself.
     */
    public static Account createUniloginAccount() {
        return new Account(LoginType.UNIVERSAL);
    }

    @Override
    public String toString() {
        return "Account{loginType=" + mLoginType + ", uid=" + mUid + ", cookie="
                + (mCookie == null ? null : "<hidden>") + "}";
    }
}
