/*
 * Keeps the list of ShareApi agents and routes calls to them. On the first activityOnCreate, init
 * reads agent class names from entries loaded by AssetConfigLoader, instantiates each class that
 * implements ShareApi, and adds it to the list once its own init runs the completion callback; it
 * then picks a default agent type from an asset XML file. Activity lifecycle events go to every
 * listed agent, while feature calls look up one agent by its type: login, logout, share, invite
 * and user-info updates are posted with MainThread.post2, and queries run on the caller's thread.
 * Results go to registered StatsListener instances, and a separately stored app id is handed to
 * queued ResultCallback waiters once setWxAppid is called.
 */
package com.platform.social;

import app.ad.log.AssetConfigLoader;
import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import app.launch.SdkManager;
import app.service.ServiceBridge;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.share.base.ShareApi;
import sdk.lifecycle.LifecycleStats;
import sdk.lifecycle.ObjectResultCallback;
import sdk.lifecycle.ResultCallback;
import sdk.lifecycle.StatsListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager {
    /**
     * Volatile so a value written by setWxAppid is seen by registerWxConfigCallback on another
     * thread; while it is null or empty, new waiters are queued instead of answered.
     */
    private volatile String wxAppId;
    /**
     * Created lazily by getInstance with no locking; every helper in this package reaches the
     * manager through getInstance rather than a passed reference.
     */
    private static SocialManager instance = null;
    /**
     * Within this class, agents are appended only from the completion Runnable passed to each
     * agent's init, so an agent whose init never runs it is never looked up or sent lifecycle
     * events.
     */
    private List<ShareApi> agents = new ArrayList();
    /**
     * Set to true before any loading starts, so init loads config and creates agents at most once
     * per instance, and a failure part-way is not retried.
     */
    private boolean initialized = false;
    /**
     * Null until the first registerMiniProgramCallbacks call; while null or empty, both dispatch
     * methods return without doing anything.
     */
    private List<StatsListener> miniProgramCallbacks;
    /**
     * Stays 0 until init runs, then becomes 1 unless the asset config selects 2, 3 or 4.
     */
    private int defaultAgentType = 0;
    /**
     * A copy-on-write list, so notifyWxConfigCallbacks can remove entries while iterating a
     * snapshot without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ResultCallback> wxConfigCallbacks;
    /**
     * Static, so it is shared by all instances; loadXmlConfig clears and refills it with agent
     * class names in entry order, and init then reads it.
     */
    private static final List<String> xmlValues = new ArrayList<String>() {
    };

    /**
     * Static accessor used by the anonymous init Runnable in loadAgentClass; it returns the live
     * list, so callers that add to it change the registry itself.
     */
    public static List getAgents(SocialManager socialManager) {
        return socialManager.agents;
    }

    /**
     * Hands the current wxAppId to each queued waiter once and removes it, so a waiter fires at
     * most once; it holds the class lock, not the instance lock that init uses.
     */
    private void notifyWxConfigCallbacks() {
        synchronized (SocialManager.class) {
            // With no waiters there is nothing to notify; this is only logged.
            if (this.wxConfigCallbacks == null || this.wxConfigCallbacks.size() == 0) {
                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 163));
                return;
            }
            Iterator it = this.wxConfigCallbacks.iterator();

            // The outer loop body runs once: the inner loop drains the snapshot and the return
            // ends the method.
            while (true) {
                ResultCallback cb;
                while (it.hasNext()) {
                    cb = (ResultCallback) it.next();
                    // Waiters receive whatever wxAppId holds now, even null or empty if setWxAppid
                    // was called with such a value.
                    cb.onResult(this.wxAppId);
                    this.wxConfigCallbacks.remove(cb);
                }

                return;
            }
        }
    }


    /**
     * Fills xmlValues with one agent class name per parsed entry; init calls it before creating
     * any agents.
     */
    private void loadXmlConfig(Context context) {
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 40));
        // A null context returns before the clear, so names from an earlier call stay in
        // xmlValues.
        if (context == null) {
            return;
        }
        xmlValues.clear();

        try {
            // The config file name is looked up through ServiceBridge and then passed to
            // AssetConfigLoader to get the list of entries.
            String file = ServiceBridge.getInstances().fetchValue(HexDecryptUtils.decrypt(new byte[]{}, 148));

            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 47) + file);
            List result = AssetConfigLoader.loadEntries(context, file);

            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 151) + result);
            // A null or empty entry list leaves xmlValues empty, so init creates no agents and
            // only the default type is set.
            if (result == null || result.size() == 0) {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 18));
                return;
            }

            // each entry is an XML document whose first matching element names an agent class
            Iterator entries = result.iterator();
            while (entries.hasNext()) {
                String r = (String) entries.next();
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // The entry string is turned into bytes with the platform default charset before
                // parsing.
                Document doc = builder.parse(new ByteArrayInputStream(r.getBytes()));
                Element root = doc.getDocumentElement();
                if (root != null) {
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 163));
                    // Only the first element with this tag in each document is used; a document
                    // without it adds nothing.
                    Element row = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 84)).item(0);
                    if (row != null) {
                        xmlValues.add(row.getTextContent());
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 125) + row.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // A checked failure in any entry ends the loop, so later entries are skipped while
            // names already added remain.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Any other error is logged and rethrown, so it propagates out of init with
            // initialized already true.
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 219));
            throw e;
        }

        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 7));
    }

    //加载代理类
    private void loadAgentClass(String className) {
        // Instantiates the named class only if it implements ShareApi, and registers the agent
        // asynchronously through its init callback; a null name does nothing.
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 111) + className);
        if (className == null) {
        } else {
            final Class cls = getClass();
            Class cls2 = ShareApi.class;
            ClassLoader cl = cls.getClassLoader();

            try {
                // The class is resolved through the class loader of this class, so agent classes
                // must be visible to it.
                Class c = cl.loadClass(className);
                if (cls2.isAssignableFrom(c)) {
                    // Needs an accessible no-argument constructor; any exception here or from
                    // loadClass is swallowed and the agent is silently skipped.
                    final ShareApi agent = (ShareApi) c.newInstance();
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 83));
                    // Registration waits for the agent's init to run this Runnable, so getAgent
                    // can return null for that type until then.
                    agent.init(SdkManager.getInstance().getContext(), new Runnable() {
                        public void run() {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 97) + className);
                            SocialManager.getAgents(SocialManager.this).add(agent);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Not synchronized, so two threads racing on the first call could each create an instance.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }

        return instance;
    }

    /**
     * This and the lifecycle methods below pass the activity event to every agent in registration
     * order; with no agents they do nothing.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator it = this.agents.iterator();

        while (it.hasNext()) {
            ShareApi agent = (ShareApi) it.next();
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        Iterator it = this.agents.iterator();

        while (it.hasNext()) {
            ShareApi agent = (ShareApi) it.next();
            agent.onConfigurationChanged(activity, newConfig);
        }

    }

    //第一步初始化
    public void activityOnCreate(Activity activity) {
        // init runs before the fan-out so that agents whose init completed at once receive this
        // first onCreate; later calls skip loading because of the initialized flag.
        this.init();
        Iterator it = this.agents.iterator();

        while (it.hasNext()) {
            ShareApi agent = (ShareApi) it.next();
            agent.onCreate(activity);
        }

    }

    public void activityOnDestroy(Activity activity) {
        Iterator it = this.agents.iterator();

        while (it.hasNext()) {
            ShareApi agent = (ShareApi) it.next();
            agent.onDestroy(activity);
        }

    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator it = this.agents.iterator();

        while (it.hasNext()) {
            ShareApi agent = (ShareApi) it.next();
            agent.onNewIntent(activity, intent);
        }

    }

    public void activityOnPause(Activity activity) {
        Iterator it = this.agents.iterator();

        while (it.hasNext()) {
            ShareApi agent = (ShareApi) it.next();
            agent.onPause(activity);
        }

    }

    public void activityOnRestart(Activity activity) {
        Iterator it = this.agents.iterator();

        while (it.hasNext()) {
            ShareApi agent = (ShareApi) it.next();
            agent.onRestart(activity);
        }

    }

    public void activityOnResume(Activity activity) {
        Iterator it = this.agents.iterator();

        while (it.hasNext()) {
            ShareApi agent = (ShareApi) it.next();
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        Iterator it = this.agents.iterator();

        while (it.hasNext()) {
            ShareApi agent = (ShareApi) it.next();
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        Iterator it = this.agents.iterator();

        while (it.hasNext()) {
            ShareApi agent = (ShareApi) it.next();
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        Iterator it = this.agents.iterator();

        while (it.hasNext()) {
            ShareApi agent = (ShareApi) it.next();
            agent.onStart(activity);
        }
    }

    /**
     * Runs on the caller's thread; with no agent of this type nothing is reported to the
     * listeners.
     */
    public void askPeopleForSomething(int agentType, String[] permissionNames, String title, String hint, int actionCode) {
        SocialManager social = getInstance();
        ShareApi agent = social.getAgent(agentType);
        if (agent != null) {
            // Note the argument order: actionCode goes first to the agent, and the result's
            // parameters come back as a JSON object string tagged with agentType.
            agent.askPeopleForSomething(actionCode, permissionNames, title, hint, new ObjectResultCallback() {
                @Override
                public void onResult(LifecycleStats result) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    result.addParams(params);
                    dispatchLaunchMiniProgramResult(agentType, String.valueOf(result.getCode()), new JSONObject(params).toString());
                }
            });
        }

    }

    /**
     * Calls onStats with the four values on each non-null listener; with no listener list it does
     * nothing.
     */
    public void dispatchLaunchAppResult(String code, int status, String msg, String target) {
        if (this.miniProgramCallbacks != null && !this.miniProgramCallbacks.isEmpty()) {
            Iterator it = this.miniProgramCallbacks.iterator();

            // The do-while skips null entries, and the method ends through the return once the
            // iterator is exhausted.
            while (true) {
                StatsListener cb;
                do {
                    if (!it.hasNext()) {
                        return;
                    }

                    cb = (StatsListener) it.next();
                } while (cb == null);

                cb.onStats(code, status, msg, target);
            }
        }
    }

    /**
     * Receives results from the task callbacks in this package and from askPeopleForSomething,
     * share and shareWithDialog, and passes each to every non-null listener's onEvent.
     */
    public void dispatchLaunchMiniProgramResult(int agentType, String code, String msg) {
        if (this.miniProgramCallbacks != null && !this.miniProgramCallbacks.isEmpty()) {
            Iterator it = this.miniProgramCallbacks.iterator();

            while (true) {
                StatsListener cb;
                do {
                    if (!it.hasNext()) {
                        return;
                    }

                    cb = (StatsListener) it.next();
                } while (cb == null);

                cb.onEvent(agentType, code, msg);
            }
        }
    }

    /**
     * Linear scan returning the first agent whose getType equals agentType, so a later agent of
     * the same type is never returned; e.g. agents of types 1 and 3 with a request for 2 give
     * null.
     */
    public ShareApi getAgent(int agentType) {
        Iterator it = this.agents.iterator();

        ShareApi agent;
        do {
            if (!it.hasNext()) {
                return null;
            }

            agent = (ShareApi) it.next();
        } while (agent.getType() != agentType);

        return agent;
    }

    /**
     * Before init the type is 0, so this finds an agent only if one reports type 0.
     */
    public ShareApi getDefaultAgent() {
        return this.getAgent(this.defaultAgentType);
    }

    /**
     * Synchronous; returns null when no agent matches or the agent has no login result, otherwise
     * a new map filled by addParams.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        SocialManager social = getInstance();
        ShareApi agent = social.getAgent(agentType);
        if (agent != null) {
            LifecycleStats cbResult = agent.getLoginResult();
            if (cbResult != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                cbResult.addParams(params);
                return params;
            }
        }

        return null;
    }

    /**
     * Same pattern as getLoginResult, using the agent's user info result.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        SocialManager social = getInstance();
        ShareApi agent = social.getAgent(agentType);
        if (agent != null) {
            LifecycleStats cbResult = agent.getUserInfo();
            if (cbResult != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                cbResult.addParams(params);
                return params;
            }
        }

        return null;
    }

    /**
     * Locks on the instance, so concurrent first calls wait until loading and agent creation
     * finish.
     */
    public void init() {
        synchronized (this) {
            if (!this.initialized) {
                this.initialized = true;
                // Class names must be collected before the loop below creates agents from them.
                this.loadXmlConfig(SdkManager.getInstance().getContext());
                Iterator it = xmlValues.iterator();

                while (it.hasNext()) {
                    String className = (String) it.next();
                    this.loadAgentClass(className);
                }

                // Set before the file is read, so a missing asset, a missing element or an
                // unmatched value all leave the default at 1.
                this.defaultAgentType = 1;

                // the default agent type is read from a config file in the assets
                try {
                    // Any failure while opening or parsing this asset is swallowed, which keeps
                    // the default type at 1.
                    InputStream input = SdkManager.getInstance().getContext().getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 99));
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document doc = builder.parse(input);
                    Element root = doc.getDocumentElement();
                    if (root != null) {
                        Element row = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 205)).item(0);
                        if (row != null) {
                            String value = row.getTextContent();
                            // Compared case-insensitively in this order, and the first match wins;
                            // a value matching none leaves 1.
                            if (value.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 45))) {
                                this.defaultAgentType = 1;
                            } else if (value.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 11))) {
                                this.defaultAgentType = 2;
                            } else if (value.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 160))) {
                                this.defaultAgentType = 3;
                            } else if (value.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 247))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Posted to the main thread; the agent type is parsed with Integer.parseInt from a params
     * entry, so a non-numeric value throws inside the posted task.
     */
    public void invite(final HashMap<String, String> params) {
        MainThread.post2(new Runnable() {
            public void run() {
                if (params != null && params.get(Base64DecryptUtils.decrypt(new byte[]{}, 184)) != null) {
                    int agentType = Integer.parseInt((String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 230)));
                    SocialManager social = getInstance();
                    ShareApi agent = social.getAgent(agentType);
                    if (agent != null) {
                        // The agent's result is discarded; invite reports nothing to the
                        // listeners.
                        agent.invite(params, new ObjectResultCallback() {
                            @Override
                            public void onResult(LifecycleStats result) {
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Synchronous; returns false when params is null, the checked key is absent, or no agent
     * matches the parsed type.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null && params.get(HexDecryptUtils.decrypt(new byte[]{}, 30)) != null) {
            int agentType = Integer.parseInt((String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 184)));
            SocialManager social = getInstance();
            ShareApi agent = social.getAgent(agentType);
            if (agent != null) {
                return agent.inviteEnable();
            }
        }

        return false;
    }

    /**
     * False when no agent of this type is registered, which also covers agents whose init has not
     * completed.
     */
    public boolean isInited(int agentType) {
        SocialManager social = getInstance();
        ShareApi agent = social.getAgent(agentType);
        return agent != null ? agent.isInited() : false;
    }

    /**
     * False when no agent of this type is registered.
     */
    public boolean isLogined(int agentType) {
        SocialManager social = getInstance();
        ShareApi agent = social.getAgent(agentType);
        return agent != null ? agent.isLogined() : false;
    }

    /**
     * False when no agent of this type is registered.
     */
    public boolean isSupportSocialAgent(int agentType) {
        SocialManager social = getInstance();
        ShareApi agent = social.getAgent(agentType);
        return agent != null ? agent.isSupport() : false;
    }

    /**
     * Synchronous; does nothing when no agent matches.
     */
    public void launchMiniProgram(int agentType, String appId, String registerReferrer) {
        SocialManager social = getInstance();
        ShareApi agent = social.getAgent(agentType);
        if (agent != null) {
            // When the referrer contains the marker string, every occurrence of the second string
            // is removed before the referrer is passed on; null or empty referrers pass through
            // unchanged.
            if (!TextUtils.isEmpty(registerReferrer) && registerReferrer.contains(Base64DecryptUtils.decrypt(new byte[]{}, 119))) {
                registerReferrer = registerReferrer.replace(HexDecryptUtils.decrypt(new byte[]{}, 249), "");
            }

            agent.launchMiniProgram(appId, registerReferrer);
        }

    }

    /**
     * Acts only for agent type 3; any other type does nothing.
     */
    public void launchPage(int agentType, String appId, String url) {
        if (agentType == 3) {
            try {
                // getPackageInfo throws when the package is not installed, which routes to the
                // fallback below; a failing startActivity here does too.
                SdkManager.getInstance().getContext().getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 227), 0);
                SdkManager.getInstance().getContext().startActivity(new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 105), Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 115) + appId)));
                return;
            } catch (Exception e) {
                // The fallback builds its URI from url instead of appId.
                SdkManager.getInstance().getContext().startActivity(new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 17), Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 39) + url)));
                return;
            }
        }

    }

    /**
     * Results reach the listeners through LoginByTypeCallback once the posted task runs.
     */
    public void login(int agentType) {
        MainThread.post2(new LoginByTypeTask(this, agentType));
    }

    /**
     * The authorization value becomes the task's loginType; results arrive through
     * LoginTaskCallback.
     */
    public void login(int agentType, int authorization) {
        MainThread.post2(new LoginTask(this, agentType, authorization));
    }

    /**
     * The caller's callback receives the agent's result directly, not through the listeners.
     */
    public void login(final int agentType, final ObjectResultCallback callback) {
        MainThread.post2(new Runnable() {
            public void run() {
                SocialManager social = getInstance();
                ShareApi agent = social.getAgent(agentType);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    // With no matching agent the callback gets null, so callers must handle a null
                    // result.
                    callback.onResult(null);
                }

            }
        });
    }

    /**
     * Nothing is reported back, whether or not an agent matches.
     */
    public void logout(final int agentType) {
        MainThread.post2(new Runnable() {
            public void run() {
                SocialManager social = getInstance();
                ShareApi agent = social.getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }

            }
        });
    }

    /**
     * Nothing is reported back, whether or not an agent matches.
     */
    public void openApplication(final int agentType) {
        MainThread.post2(new Runnable() {
            public void run() {
                SocialManager social = getInstance();
                ShareApi agent = social.getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }

            }
        });
    }

    public void openWxCustomer(final String originId, final String url, final ObjectResultCallback listener) {
        MainThread.post2(new Runnable() {
            public void run() {
                SocialManager social = getInstance();
                // Always uses agent type 1, whatever the default agent type is.
                ShareApi agent = social.getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(originId, url, listener);
                } else {
                    // With no type-1 agent the listener gets null.
                    listener.onResult(null);
                }

            }
        });
    }

    /**
     * Duplicates are kept, so a listener registered twice receives each event twice.
     */
    public void registerMiniProgramCallbacks(StatsListener callback) {
        if (this.miniProgramCallbacks == null) {
            this.miniProgramCallbacks = new ArrayList();
        }

        // Null callbacks are not stored, though the list is still created.
        if (callback != null) {
            this.miniProgramCallbacks.add(callback);
        }

    }

    /**
     * Answers at once when an app id is already set; otherwise the callback waits until setWxAppid
     * releases it.
     */
    public void registerWxConfigCallback(ResultCallback callback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList();
        }

        if (callback != null) {
            // Answered callbacks are not stored, so they are not called again by a later
            // setWxAppid.
            if (!TextUtils.isEmpty(this.wxAppId)) {
                callback.onResult(this.wxAppId);
                return;
            }

            this.wxConfigCallbacks.add(callback);
        }

    }

    /**
     * Synchronous; does nothing when no agent matches.
     */
    public void setUserInfo(int agentType, HashMap<String, String> info) {
        SocialManager social = getInstance();
        ShareApi agent = social.getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(info);
        }

    }

    /**
     * Stores the id first so notifyWxConfigCallbacks hands this value to every queued waiter; e.g.
     * setWxAppid(null) releases the waiters with null.
     */
    public void setWxAppid(String appId) {
        this.wxAppId = appId;
        this.notifyWxConfigCallbacks();
    }

    /**
     * Posted to the main thread; nothing happens when params is null, the key is absent, or no
     * agent matches.
     */
    public void share(final HashMap<String, String> params) {
        MainThread.post2(new Runnable() {
            public void run() {
                if (params != null && params.get(Base64DecryptUtils.decrypt(new byte[]{}, 255)) != null) {
                    int agentType = Integer.parseInt((String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 165)));
                    SocialManager social = getInstance();
                    ShareApi agent = social.getAgent(agentType);
                    if (agent != null) {
                        agent.share(params, new ObjectResultCallback() {
                            @Override
                            public void onResult(LifecycleStats result) {
                                // A null result is dropped; otherwise the message is a fixed
                                // prefix followed by the result's name, with the code as text.
                                if (result != null) {
                                    String msg = new StringBuilder().append(Base64DecryptUtils.decrypt(new byte[]{}, 39)).append(result.getName()).toString();
                                    dispatchLaunchMiniProgramResult(agentType, String.valueOf(result.getCode()), msg);
                                }

                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Results go straight to the caller's callback, which is never called when params is invalid
     * or no agent matches.
     */
    public void share(final HashMap<String, String> params, final ObjectResultCallback callback) {
        MainThread.post2(new Runnable() {
            public void run() {
                if (params != null && params.get(Base64DecryptUtils.decrypt(new byte[]{}, 92)) != null) {
                    int agentType = Integer.parseInt((String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 46)));
                    SocialManager social = getInstance();
                    ShareApi agent = social.getAgent(agentType);
                    if (agent != null) {
                        agent.share(params, callback);
                    }
                }

            }
        });
    }

    /**
     * Same flow as share(params) but uses the agent's dialog variant; null results are dropped.
     */
    public void shareWithDialog(final HashMap<String, String> params) {
        MainThread.post2(new Runnable() {
            public void run() {
                if (params != null && params.get(Base64DecryptUtils.decrypt(new byte[]{}, 45)) != null) {
                    int agentType = Integer.parseInt((String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 180)));
                    SocialManager social = getInstance();
                    ShareApi agent = social.getAgent(agentType);
                    if (agent != null) {
                        agent.shareWithDialog(params, new ObjectResultCallback() {
                            @Override
                            public void onResult(LifecycleStats result) {
                                if (result != null) {
                                    String msg = new StringBuilder().append(HexDecryptUtils.decrypt(new byte[]{}, 203)).append(result.getName()).toString();
                                    dispatchLaunchMiniProgramResult(agentType, String.valueOf(result.getCode()), msg);
                                }
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Results go straight to the caller's callback, which is never called when params is invalid
     * or no agent matches.
     */
    public void shareWithDialog(final HashMap<String, String> params, final ObjectResultCallback callback) {
        MainThread.post2(new Runnable() {
            public void run() {
                if (params != null && params.get(HexDecryptUtils.decrypt(new byte[]{}, 110)) != null) {
                    int agentType = Integer.parseInt((String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 22)));
                    SocialManager social = getInstance();
                    ShareApi agent = social.getAgent(agentType);
                    if (agent != null) {
                        agent.shareWithDialog(params, callback);
                    }
                }

            }
        });
    }

    /**
     * The action value becomes the task's flag: 0 selects the plain update and any other value is
     * passed to the agent.
     */
    public void updateUserInfo(int agentType, int action) {
        MainThread.post2(new UpdateUserInfoTask(this, agentType, action));
    }

    /**
     * The callback gets null when no agent matches, otherwise the agent's own result.
     */
    public void updateUserInfo(final int agentType, final ObjectResultCallback callback) {
        MainThread.post2(new Runnable() {
            public void run() {
                SocialManager social = getInstance();
                ShareApi agent = social.getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }

            }
        });
    }
}
