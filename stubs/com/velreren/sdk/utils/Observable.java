// Stand-in for the host app's utilities (com.velreren.sdk.utils): a list of listeners.
package com.velreren.sdk.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Observable<T> {
    protected final List<T> mListeners = new CopyOnWriteArrayList<T>();

    public boolean addListener(T listener) {
        if (listener == null || mListeners.contains(listener)) {
            return false;
        }
        return mListeners.add(listener);
    }

    public boolean removeListener(T listener) {
        return mListeners.remove(listener);
    }

    public void clear() {
        mListeners.clear();
    }
}
