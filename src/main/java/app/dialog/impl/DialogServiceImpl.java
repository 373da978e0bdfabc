package app.dialog.impl;

import app.account.manager.UnionAccountManager;
import app.core.sdk.base.api.request.callback.DialogCallback;
import ads.sdk.listener.AdRequestListener;

import com.razerdp.annotations.modules.ServiceImpl;

/**
 * Service implementation that hands callbacks over to the account manager.
 */
@ServiceImpl
public class DialogServiceImpl  implements AdRequestListener {
    @Override
    public void show(DialogCallback adRequestCallback) {
        if (adRequestCallback == null) {
            return;
        }
        UnionAccountManager.getInstance().addCallback(adRequestCallback);
    }
}
