package app.config.request;

import app.popup.PromoPopup;

import android.app.Activity;
import android.text.TextUtils;

/**
 * The consent settings the app receives: how the privacy dialog lets the user decline ({@link #getStatus()},
 * -1 while none was received) and the pages its links open, one set per company.
 */
public class RemoteConfig {

    public volatile static RemoteConfig shared = null;

    public int status = -1;
    public String[] userPages = new String[0];
    public String[] policyPages = new String[0];
    public String[] hostPages = new String[0];

    public static RemoteConfig getShared() {
        if (shared == null) {
            synchronized (RemoteConfig.class) {
                if (shared == null) {
                    shared = new RemoteConfig();
                }
            }
        }
        return shared;
    }

    public int getStatus() {
        return status;
    }

    public void openUserPage(Activity activity, int companyIndex) {
        openPage(activity, userPages, companyIndex);
    }

    public void openPolicyPage(Activity activity, int companyIndex) {
        openPage(activity, policyPages, companyIndex);
    }

    public void openHostPage(Activity activity, int companyIndex) {
        openPage(activity, hostPages, companyIndex);
    }

    // The company's page, or the first one when the company has none of its own.
    public void openPage(Activity activity, String[] pages, int companyIndex) {
        String url = companyIndex >= 0 && companyIndex < pages.length ? pages[companyIndex] : null;
        if (TextUtils.isEmpty(url) && pages.length > 0) {
            url = pages[0];
        }
        PromoPopup.openLink(activity, url);
    }
}
