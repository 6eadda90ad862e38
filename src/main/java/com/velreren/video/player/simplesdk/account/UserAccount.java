package com.velreren.video.player.simplesdk.account;

import com.velreren.tvapi.type.UserType;

/**
 * The signed-in user the feedback's net diagnosis runs for. Nothing signs a user in here in this
 * version (SdkFeature.login goes to the engine's AccountManager), so it answers as a user who is
 * not signed in: no cookie, uid or user type.
 */
public class UserAccount {
	private static final UserAccount sInstance = new UserAccount();
	private String mCookie;
	private String mUid;
	private UserType mUserType;

	public static UserAccount instance() {
		return sInstance;
	}

	public String getCookie() {
		return mCookie;
	}

	public String getUid() {
		return mUid;
	}

	public UserType getUserType() {
		return mUserType;
	}
}
