package com.velreren.video.player.simplesdk.netdiagnose;

import com.velreren.sdk.player.IMedia;
import com.velreren.tvapi.type.UserType;

/**
 * What a net diagnosis checks: the media to play, the user it plays for and the start position.
 */
public class NetDiagnoseInfo {
	private final IMedia mMedia;
	private final String mCookie;
	private final String mUid;
	private final UserType mUserType;
	private final int mStartPosition;

	public NetDiagnoseInfo(IMedia media, String cookie, String uid, UserType userType, int startPosition) {
		mMedia = media;
		mCookie = cookie;
		mUid = uid;
		mUserType = userType;
		mStartPosition = startPosition;
	}

	public IMedia getMedia() {
		return mMedia;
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

	public int getStartPosition() {
		return mStartPosition;
	}
}
