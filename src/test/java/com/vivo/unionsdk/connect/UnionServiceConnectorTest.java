/*
 * Checks that a command sent while the bound service is away reaches it exactly once. The test
 * binds UnionServiceConnector to a VendorServiceStandIn through Robolectric's bind shadow and
 * makes it CommandClient's invoker. It then drives the captured ServiceConnection by hand and
 * reads the command keys the service recorded.
 */
package com.vivo.unionsdk.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.plugin.aidl.VendorServiceStandIn;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnionServiceConnectorTest {

    @Test
    public void aCommandQueuedWhileDisconnectedIsSentOnceNotOnEveryReconnect() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 172),
                Base64DecryptUtils.decrypt(new byte[]{}, 171));
        VendorServiceStandIn service = new VendorServiceStandIn();
        shadowOf(app).setComponentNameAndServiceForBindService(name, service);
        // The callback ignores its result; registering the connector with CommandClient is what
        // routes sendCommandToServer to it.
        UnionServiceConnector connector = new UnionServiceConnector(app, "appid", 1, 700, result -> { });
        CommandClient.getInstance().onInvokerChanged(connector);
        connector.onStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The first bound connection is the connector's, kept so the test can play the service
        // going away and returning.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);

        // the service goes away; a command sent meanwhile is queued and sent when the service is back
        connection.onServiceDisconnected(name);
        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), new BaseCommand("Pay"));
        // Idling lets the connector reconnect by itself, sending ClientReconnectRemote and then
        // the held Pay.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ClientReconnectRemote, Pay]", service.commandKeys.toString());

        // it goes away and comes back again: the command already sent is not sent a second time
        connection.onServiceDisconnected(name);
        // A manual reconnect adds only ClientReconnectRemote; a second Pay at the end would mean
        // the held command was kept after being sent.
        connection.onServiceConnected(name, service);
        assertEquals("[ClientReconnectRemote, Pay, ClientReconnectRemote]", service.commandKeys.toString());
    }
}
