// Stand-in for the native player engine (libuniplayer_jni): the engine side of AccountManager's native methods, as a Robolectric shadow.
package com.velreren.nativeengine;

import com.velreren.sdk.player.ISdkError;
import com.velreren.video.player.uniplayersdk.account.Account;
import com.velreren.video.player.uniplayersdk.account.AccountManager;
import com.velreren.video.player.uniplayersdk.account.UserType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Signs in whatever account it is given; the account keeps the user type the host gave it, so a
 * user who has not paid stays one. Each change is told to the manager's listeners: state 0 login,
 * 1 logout.
 */
@Implements(value = AccountManager.class, isInAndroidSdk = false)
public class ShadowAccountManager {
    private static final int STATE_LOGIN = 0;
    private static final int STATE_LOGOUT = 1;

    private static Account sAccount;

    /** A VIP is an account whose user type is Litchi legal (2) or a paid iQiyi tier (4 and up). */
    public static synchronized boolean isVipSignedIn() {
        UserType type = sAccount == null ? null
                : ReflectionHelpers.<UserType>getField(sAccount, "mUserType");
        return type != null && (type.getLitchiUserType() == 2 || type.getIQiYiUserType() >= 4);
    }

    @RealObject
    private AccountManager mRealObject;

    @Implementation
    protected void native_init() {
    }

    @Implementation
    protected ISdkError native_login(Account account) {
        synchronized (ShadowAccountManager.class) {
            sAccount = account;
        }
        ShadowUniPlayerSdk.log("login: " + account);
        notifyStateChanged(account, STATE_LOGIN);
        return null;
    }

    @Implementation
    protected void native_logout() {
        Account account;
        synchronized (ShadowAccountManager.class) {
            account = sAccount;
            sAccount = null;
        }
        if (account != null) {
            ShadowUniPlayerSdk.log("logout: " + account);
            notifyStateChanged(account, STATE_LOGOUT);
        }
    }

    @Implementation
    protected synchronized boolean native_isLogin() {
        synchronized (ShadowAccountManager.class) {
            return sAccount != null;
        }
    }

    private void notifyStateChanged(Account account, int state) {
        AccountManager.AccountListener dispatcher =
                ReflectionHelpers.getField(mRealObject, "mAccountListenerDispatcher");
        dispatcher.OnStateChanged(account, state);
    }
}
