/*
 * Single-method callback notified once a sync finishes.
 */
package com.vivo.unionsdk.auth;

public interface SyncCallback {
    void onSyncFinished();
}
