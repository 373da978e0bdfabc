/*
 * Forwards each non-null ad request callback to the shared account manager instance, registering
 * it there.
 */
package app.dialog.impl;

import app.account.manager.UnionAccountManager;
import callback.StringCallback;
import ads.sdk.listener.AdRequestListener;

import com.razerdp.annotations.modules.ServiceImpl;

/**
 * Service implementation that hands callbacks over to the account manager.
 */
@ServiceImpl
public class DialogServiceImpl  implements AdRequestListener {
    @Override
    public void onRequest(StringCallback adRequestCallback) {
        // Null callbacks are dropped silently here, so this method never hands null to the account
        // manager.
        if (adRequestCallback == null) {
            return;
        }
        UnionAccountManager.getInstance().addCallback(adRequestCallback);
    }
}
