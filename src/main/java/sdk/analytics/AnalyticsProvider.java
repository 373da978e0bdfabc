/*
 * Defines the contract an analytics back end implements: start-up and lifecycle hooks for the
 * application and activities, player progress and economy tracking (levels, use, buy, pay, bonus),
 * account sign-in and sign-off, and named events with a string or map of parameters. Every
 * abstract method must be implemented by a concrete provider. The upload, page-tracking, parameter
 * and account-id methods at the end have empty default bodies, so a subclass overrides only those
 * it supports. No state is held here.
 */
package sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsProvider {
    /**
     * Returns a boolean so the caller can see whether set-up succeeded.
     */
    abstract public boolean init(Context context);
    abstract public void onCreate(Activity activity);
    abstract public void onResume(Activity activity);
    abstract public void onPause(Activity activity);
    abstract public void onDestroy(Activity activity);
    abstract public void applicationAttachBaseContext(Application application);
    abstract public void applicationOnCreate(Application application);
    abstract public void setDebugMode(boolean mode);
	abstract public void setPlayerLevel(int level);
	abstract public void startLevel(String msg);
	abstract public void finishLevel(String msg, String jsonStr);
	abstract public void failLevel(String msg, String jsonStr);
	abstract public void use(String msg, int count, double value);
	abstract public void buy(String msg, int count, double value);
	abstract public void pay(double amount, double value,int type);
	/**
	 * Adds a message and a count to the amount, value and type taken by the shorter overload.
	 */
	abstract public void pay(double amount, String msg, int count,double value, int type);
	abstract public void bonus(double value, int type);
	/**
	 * Adds a message and a count to the value and type taken by the shorter overload.
	 */
	abstract public void bonus(String msg, int count, double value, int type);
    abstract public void profileSignIn(String source, String id);
	abstract public void profileSignIn(String id);
	abstract public void profileSignOff();
	abstract public void setOpenGLContext(GL10 gl);
    abstract public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	abstract public void event(Context mContext, String eventName);
    abstract public void event(Context mContext, String eventName, String evnetValue);
    abstract public void event(Context mContext, String eventName, HashMap<String, String> params);
    /**
     * Same as the map form of event, with an extra int value.
     */
    abstract public void eventValue(Context mContext, String eventName, HashMap<String, String> params, int value);

    public void crashUpload(String msg, HashMap<String, Object> content) {}

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void realTimeUpload(String msg, HashMap<String, Object> content) {
    }

    public void trackCommonParameter(final Map<String, Object> params) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void trackCustomParameter(String msg) {
    }

    public void setAccountId(String accountId){
    }
}
