package app.callback;

import app.config.request.RemoteConfig;
import app.launch.SdkManager;
import app.popup.PromoPopup;
import app.popup.XmlDomReader;

import java.util.HashMap;

/**
 * The game's entry into the app: BaseAction hands each game call here, and each is passed on to the
 * module that does its work.
 */
public class GameManager {

    public interface LoginCallback {
        void onResult(boolean isSuccess, String message);
    }

    public interface ExitCallback {
    }

    public interface ResultCallback {
    }

    public volatile static GameManager instance = null;

    public int hideAdFlag;
    public HashMap<String, String> deeplinkParams = new HashMap<>();

    public static GameManager getInstance() {
        if (instance == null) {
            synchronized (GameManager.class) {
                if (instance == null) {
                    instance = new GameManager();
                }
            }
        }
        return instance;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        this.hideAdFlag = flag;
    }

    // Parameters of the deeplink that opened the game activity.
    public void setDeeplinkParams(HashMap<String, String> params) {
        this.deeplinkParams = params;
    }

    public void openUserAgreement() {
        RemoteConfig.getShared().openUserPage(SdkManager.getInstance().getTopActivity(), 0);
    }

    public void openPrivacyPolicy() {
        RemoteConfig.getShared().openPolicyPage(SdkManager.getInstance().getTopActivity(), 0);
    }

    // A value of the game's ConfigVigame.xml.
    public String getConfigVigameValue(String key) {
        XmlDomReader config = SdkManager.getInstance().getConfig();
        return config != null ? config.getValue(key, "") : "";
    }
}
