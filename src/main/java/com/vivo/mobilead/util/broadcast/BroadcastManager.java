/*
 * Routes one broadcast action to click callbacks that are grouped by uuid. Callers add callbacks
 * with addListener and then call onListenerAdded, which registers one ActionReceiver on the ad
 * manager's context and attaches a resume listener to ActivityTracker. A payload whose data equals
 * a registered uuid is delivered at once while the tracker is not paused; otherwise the newest
 * payload per uuid is stored and replayed on resume. Removing the last uuid unregisters the
 * receiver, clears all state and drops the singleton, so the next getInstance builds a new
 * manager.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.AdManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BroadcastManager {

    private static volatile BroadcastManager instance;
    /**
     * Counts receiver registrations. registerReceiver raises it only from 0 to 1 and release
     * lowers it only when it is non-zero, so calls made in sequence keep it at 0 or 1.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);

    /**
     * Maps a uuid to its callbacks. The copy-on-write lists let delivery loops iterate while
     * callbacks are being added or removed.
     */
    private Map<String, List<ClickCallback>> listeners = new ConcurrentHashMap<>();
    /**
     * Holds the newest payload per uuid while the tracker is paused. It is created on the first
     * paused delivery, and a later payload for the same uuid replaces the earlier one.
     */
    private Map<String, IntentPayload> payloads;
    private ActionReceiver receiver;

    private BroadcastManager() {
    }

    /**
     * Returns at once when no registration is counted. Otherwise it unregisters the receiver,
     * empties stored payloads and listeners, and clears the singleton reference. The receiver
     * field is kept on this detached object.
     */
    private void release() {
        if (refCount.get() == 0) {
            return;
        }
        refCount.decrementAndGet();
        if (receiver != null && AdManager.getInstance().getContext() != null) {
            AdManager.getInstance().getContext().unregisterReceiver(receiver);
        }
        if (payloads != null) {
            payloads.clear();
        }
        instance = null;
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Double-checked locking; the volatile field makes sure a thread that sees a non-null instance
     * also sees its constructed state.
     */
    public static BroadcastManager getInstance() {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Appends the callback to the uuid's list and creates the list on first use. Adding the same
     * callback twice makes it run twice per payload. Adding alone does not register the receiver.
     */
    public void addListener(String uuid, ClickCallback callback) {
        if (TextUtils.isEmpty(uuid) || callback == null || listeners == null) {
            return;
        }
        if (!listeners.containsKey(uuid)) {
            List<ClickCallback> callbacks = new CopyOnWriteArrayList<>();
            callbacks.add(callback);
            listeners.put(uuid, callbacks);
        } else {
            List<ClickCallback> callbacks = listeners.get(uuid);
            if (callbacks != null) {
                callbacks.add(callback);
            }
        }
    }

    /**
     * Registers the receiver only if addListener already stored callbacks for this uuid, so
     * addListener must be called first.
     */
    public void onListenerAdded(String uuid) {
        if (TextUtils.isEmpty(uuid) || listeners == null) {
            return;
        }
        if (listeners.containsKey(uuid)) {
            registerReceiver();
        }
    }

    /**
     * Builds a filter for one action, creates the receiver once and reuses it, registers it, then
     * attaches the resume listener. The count is raised before the context check, so with a null
     * context later calls also return early.
     */
    private void registerReceiver() {
        // Prevent duplicate registrations for this manager.
        if (refCount.get() == 1) {
            return;
        }
        refCount.incrementAndGet();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[] {}, 61));
        if (receiver == null) {
            receiver = new ActionReceiver(new ClickCallback() {
                @Override
                public void onPayload(IntentPayload payload) {
                    // A payload with empty data, or with data that matches no uuid key, is
                    // dropped.
                    if (listeners == null || payload == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(payload.getData())) {
                        for (Map.Entry<String, List<ClickCallback>> map : listeners.entrySet()) {
                            if (map != null && payload.getData().equals(map.getKey())) {
                                // Paused state is read per payload, so the same receiver either
                                // delivers now or defers, depending on the moment of arrival.
                                boolean isPaused = ActivityTracker.getInstance().isPaused();
                                if (!isPaused) {
                                    if (map.getValue() != null && map.getValue().size() > 0) {
                                        List<ClickCallback> callbacks = map.getValue();
                                        for (ClickCallback callback : callbacks) {
                                            if (callback != null) {
                                                callback.onPayload(payload);
                                            }
                                        }
                                    }
                                } else {
                                    // Keep the payload until the tracker reports a resume.
                                    if (payloads == null) {
                                        payloads = new ConcurrentHashMap<>();
                                    }
                                    // Only the newest payload per uuid is kept. For example, types
                                    // 1 and then 3 arriving while paused leave only type 3, which
                                    // the resume replay expands back to 1, 2, 3.
                                    payloads.put(payload.getData(), payload);
                                }
                            }
                        }
                    }
                }
            });
        }
        if (AdManager.getInstance().getContext() != null) {
            // From API 33 on, registration passes RECEIVER_NOT_EXPORTED, so broadcasts from other
            // apps do not reach this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AdManager.getInstance().getContext().registerReceiver(receiver, intentFilter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                AdManager.getInstance().getContext().registerReceiver(receiver, intentFilter);
            }
        }
        // The resume handler is attached on each successful pass through registerReceiver; the
        // pause handler does nothing.
        ActivityTracker.getInstance().setListener(new ActivityTracker.StateListener() {
            @Override
            public void onResumed() {
                if (payloads != null) {
                    for (Map.Entry<String, IntentPayload> map : payloads.entrySet()) {
                        if (map != null) {
                            if (!TextUtils.isEmpty(map.getKey())) {
                                if (listeners != null) {
                                    if (listeners.get(map.getKey()) != null) {
                                        if (listeners.get(map.getKey()).size() > 0) {
                                            List<ClickCallback> callbacks =
                                                    listeners.get(map.getKey());
                                            for (ClickCallback callback : callbacks) {
                                                IntentPayload temp = map.getValue();
                                                String key = map.getKey();
                                                if (callback != null && temp != null &&
                                                        !TextUtils.isEmpty(key)) {
                                                    int type = temp.getType();
                                                    // Replay the earlier states before the stored one.
                                                    switch (type) {
                                                        case 1:
                                                            callback.onPayload(temp);
                                                            break;
                                                        case 2:
                                                            callback.onPayload(new IntentPayload(1, temp.getData()));
                                                            callback.onPayload(temp);
                                                            break;

                                                        case 3:
                                                            callback.onPayload(new IntentPayload(1, temp.getData()));
                                                            callback.onPayload(new IntentPayload(2, temp.getData()));
                                                            callback.onPayload(temp);
                                                            break;

                                                        default:
                                                            break;
                                                    }
                                                    if (payloads != null) {
                                                        // Removal happens inside the callback loop. Each
                                                        // later callback still reads the value from the
                                                        // iterated entry, so every callback of the uuid gets
                                                        // the replay, and repeated removes do nothing.
                                                        payloads.remove(key);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPaused() {

            }
        });
    }


    /**
     * Matches by identity (==), not equals, and only within the given uuid's list.
     */
    public boolean hasListener(String uuid, ClickCallback callback) {
        if (TextUtils.isEmpty(uuid) || callback == null || listeners == null) {
            return false;
        }
        List<ClickCallback> callbacks = listeners.get(uuid);
        if (callbacks != null && callbacks.size() > 0) {
            for (ClickCallback c : callbacks) {
                if (c == callback) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Dropping the last uuid calls release, which tears down the receiver and the singleton.
     */
    public void removeListener(String uuid) {
        if (TextUtils.isEmpty(uuid) || listeners == null) {
            return;
        }
        if (listeners.containsKey(uuid)) {
            listeners.remove(uuid);
            if (listeners.size() == 0) {
                release();
            }
        }
    }

    /**
     * Removes the callback from every uuid list using equals and drops lists that become empty.
     * ConcurrentHashMap allows entries to be removed during this iteration. release may run
     * mid-loop and clear the map.
     */
    public void removeListenerFromAll(ClickCallback callback) {
        if (callback == null || listeners == null) {
            return;
        }
        if (listeners.size() > 0) {
            for (Map.Entry<String, List<ClickCallback>> entry : listeners.entrySet()) {
                if (entry != null) {
                    List<ClickCallback> value = entry.getValue();
                    if (value != null && value.size() > 0) {
                        if (value.contains(callback)) {
                            value.remove(callback);
                            if (value.size() == 0) {
                                listeners.remove(entry.getKey());
                                if (listeners.size() == 0) {
                                    release();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns each intent carrying the expected action into an IntentPayload and passes it to the
     * one callback given at construction. Intents with any other action are ignored.
     */
    public static class ActionReceiver extends BroadcastReceiver {

        private ClickCallback listener;

        public ActionReceiver(ClickCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (HexDecryptUtils.decrypt(new byte[] {}, 175).equals(action)) {
                if (listener != null) {
                    IntentPayload payload = new IntentPayload(intent);
                    listener.onPayload(payload);
                }
            }
        }
    }

}
