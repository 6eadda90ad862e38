/*
 * A lazily created singleton that forwards login, logout and login-state queries to native code.
 * It fans account state changes out to listeners through an Observable-based dispatcher. Creating
 * the instance runs native_init once, inside the synchronized getInstance.
 */
package com.velreren.video.player.uniplayersdk.account;

import android.util.Log;

import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.utils.Observable;

public class AccountManager {
    private final static String TAG = "AccountManager";

    public interface AccountListener {
        void OnStateChanged(final Account account, int state);
    }

    /**
     * Implements the listener interface itself, so one dispatcher object can stand in for all
     * registered listeners. It calls each one in the iteration order of mListeners.
     */
    public class AccountListenerDispatcher extends Observable<AccountListener> implements AccountListener {
        public void OnStateChanged(final Account account, int state) {
            for (AccountListener listener : mListeners) {
                listener.OnStateChanged(account, state);
            }
        }
    }

    private AccountListenerDispatcher mAccountListenerDispatcher = new AccountListenerDispatcher();

    public void addAccountListener(AccountListener listener) {
        mAccountListenerDispatcher.addListener(listener);
    }

    public void removeAccountListener(AccountListener listener) {
        mAccountListenerDispatcher.removeListener(listener);
    }

    private static AccountManager sInstance;

    private AccountManager() {
        native_init();
    }

    public synchronized static AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }

        return sInstance;
    }

    /**
     * Returns the native ISdkError unchanged; the account is only logged on the Java side.
     */
    public ISdkError login(final Account account) {
        Log.d(TAG, "login: account=" + account);
        return native_login(account);
    }

    public void logout() {
        native_logout();
    }

    public boolean isLogin() {
        return native_isLogin();
    }

    private native void native_init();
    private native ISdkError native_login(final Account account);
    private native void native_logout();
    private native boolean native_isLogin();
}
