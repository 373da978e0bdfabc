/*
 * Process-wide bridge to the client app through the current connector's AIDL service. init stores
 * the application context and registers the Callback class that handles each incoming command
 * code; onInvokerChanged swaps the connector used for outgoing calls. sendCommandToServer calls
 * the service when it is bound, hands the command to a UnionServiceConnector that is not bound
 * yet, and otherwise drops it. onReceiveServerCommand turns an incoming code and JSON text into a
 * new Callback and passes its doExec to ThreadUtils.runOnUiThread. init must run first: the code
 * table starts empty, and the context it sets is passed to every doExec.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.PayResultCallback;
import com.vivo.unionsdk.connect.BaseConnector;
import com.vivo.unionsdk.connect.UnionServiceConnector;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

/**
 * 命令的客户端：经当前连接把命令发给客户端应用，并把它发回的命令分派给 Callback
 */
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();
    /**
     * Table from command code to handler class, filled by init. It stores classes, not instances,
     * so no handler state carries over between commands.
     */
    private final SparseArray<Class<? extends Callback>> callbacks = new SparseArray<>();
    private Context context;
    /**
     * Null until onInvokerChanged is called.
     */
    private BaseConnector invoker;

    private CommandClient() {
    }

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Uses the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        register(50203, PayInfoCallback.class);
        register(50202, PayResultCallback.class);
    }

    private void register(int code, Class<? extends Callback> cls) {
        // Registering a code again replaces the class stored for it earlier.
        callbacks.put(code, cls);
    }

    public void onInvokerChanged(BaseConnector connector) {
        this.invoker = connector;
    }

    public BaseConnector getInvoker() {
        return invoker;
    }

    private ExecuteServiceAIDL service() {
        // Only a UnionServiceConnector exposes an AIDL binding; any other connector, or none at
        // all, yields null.
        if (invoker instanceof UnionServiceConnector) {
            return ((UnionServiceConnector) invoker).getAidlService();
        }
        return null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        if (service == null) {
            if (invoker instanceof UnionServiceConnector) {
                // 未连上时由连接器重连后补发
                ((UnionServiceConnector) invoker).sendCommand(command);
            } else {
                // Other connector types cannot carry the command, so it is dropped with a warning.
                LOG.w(TAG, "no connection, drop " + command.getCommandKey());
            }
            return;
        }
        try {
            // Sends the key, the JSON arguments and the target package; a RemoteException is
            // logged and the command is not sent again.
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
        } catch (RemoteException e) {
            LOG.e(TAG, "doCommand " + command.getCommandKey(), e);
        }
    }

    public void onReceiveServerCommand(int command, String params, final boolean isLogin) {
        Class<? extends Callback> cls = callbacks.get(command);
        if (cls == null) {
            LOG.w(TAG, "unknown command " + command);
            return;
        }
        final Callback callback;
        try {
            // Each command gets a new instance, which needs an accessible no-argument constructor;
            // if creating it throws, the command is logged and dropped.
            callback = cls.newInstance();
        } catch (Exception e) {
            LOG.e(TAG, "create callback " + command, e);
            return;
        }
        Map<String, String> map = new HashMap<>();
        try {
            // Malformed or null JSON is logged, and the callback still runs, with an empty map.
            JSONObject json = new JSONObject(params);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is turned into a string: {"a":1,"b":{"c":2}} gives a=1 and
                // b={"c":2}.
                map.put(key, json.optString(key));
            }
        } catch (Exception e) {
            LOG.e(TAG, "parse params of " + command, e);
        }
        callback.setParams(map);
        // isLogin is final so the anonymous task can capture it; doExec runs in the task that is
        // handed off, not in this method.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                callback.doExec(context, isLogin);
            }
        });
    }

    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            // False when there is no binding or the remote call fails; the app's own package name
            // is sent, or null if init has not run.
            return service.checkApkAbility(ability, context == null ? null : context.getPackageName(), null);
        } catch (RemoteException e) {
            return false;
        }
    }
}
