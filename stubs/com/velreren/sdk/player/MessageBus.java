// Stand-in for the host app's player API (com.velreren.sdk.player): named message topics between the host and the player.
package com.velreren.sdk.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageBus {
    private static final MessageBus sDefault = new MessageBus();

    private final Map<String, List<OnMessageListener>> mObservers = new HashMap<String, List<OnMessageListener>>();

    public interface OnMessageListener {
        void onMessage(Object data, int arg);
    }

    public static MessageBus defaultMessageBus() {
        return sDefault;
    }

    public synchronized void registerObserver(String name, OnMessageListener listener) {
        List<OnMessageListener> listeners = mObservers.get(name);
        if (listeners == null) {
            listeners = new ArrayList<OnMessageListener>();
            mObservers.put(name, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterObserver(String name, OnMessageListener listener) {
        List<OnMessageListener> listeners = mObservers.get(name);
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                mObservers.remove(name);
            }
        }
    }

    /** Drops every observer of the topic. */
    public synchronized void unregisterObserver(String name) {
        mObservers.remove(name);
    }

    /** Hands data and arg to every observer of the topic, on the calling thread. */
    public void sendMessage(String name, Object data, int arg) {
        List<OnMessageListener> listeners;
        synchronized (this) {
            List<OnMessageListener> registered = mObservers.get(name);
            if (registered == null) {
                return;
            }
            listeners = new ArrayList<OnMessageListener>(registered);
        }
        for (OnMessageListener listener : listeners) {
            listener.onMessage(data, arg);
        }
    }
}
