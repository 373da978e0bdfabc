/*
 * Drives the SDK's client loading under Robolectric and checks what follows it: exit calls made
 * before any client exists, channel reads from the package file, and the link to the vendor
 * service once consent is given. Before every test, freshSdk clears the singletons' client fields
 * through set, so one test's client and queue do not carry into the next. loadClient builds a
 * config and hands a ClientLoadCallback to SdkClientLoader. Because background threads run in real
 * time, the tests then alternate idling the main looper with short sleeps. Callback results land
 * in events and are compared as strings.
 */
package com.vivo.unionsdk.client.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.plugin.aidl.VendorServiceStandIn;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.client.DefaultSdkClient;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.init.SdkInitQueue;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.yh.gwdmm.vivo.GameActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/**
 * The client load and what follows it. SdkManager.initialize stops at its first line (verifyClientInterfaces
 * compares with hidden names), so the tests start with the steps that follow it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkFlowTest {
    /**
     * Callback results in arrival order; the assertions compare its toString or index into it, so
     * the order in which callbacks fire is part of what each test checks.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;
    private Activity activity;

    /**
     * Clears UnionSdkManager's instance and the manager's registered and current client, and gives
     * it a new SdkInitQueue, so calls queued by an earlier test are not replayed here; the set-up
     * GameActivity serves as the caller of SDK methods.
     */
    @Before
    public void freshSdk() throws Exception {
        set(UnionSdkManager.class, null, "instance", null);
        SdkManager manager = SdkManager.getInstance();
        set(SdkManager.class, manager, "registeredClient", null);
        set(SdkManager.class, manager, "sdkClient", null);
        set(SdkManager.class, manager, "initHelper", new SdkInitQueue());
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Writes a field by reflection, private ones included; target is null for a static field, and
     * only fields declared on cls itself are found, not inherited ones.
     */
    private static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Each round gives the main looper 200 ms and sleeps 50 ms, for at most 600 rounds (600 × 50
     * ms of sleep). It returns quietly when the count is not reached, leaving the next assertion
     * to report it.
     */
    private void idleUntil(int expectedEvents) throws InterruptedException {
        // worker threads run in real time: wait up to 30 s on a loaded machine
        for (int i = 0; i < 600 && events.size() < expectedEvents; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /**
     * Records "name cancel" or "name confirm", so the answers to several exit dialogs can be told
     * apart and their order checked.
     */
    private VivoExitCallback exitCallback(final String name) {
        return new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                events.add(name + " cancel");
            }

            @Override
            public void onExitConfirm() {
                events.add(name + " confirm");
            }
        };
    }

    /**
     * passPrivacy becomes the config's consent flag and the app type is 1. ConfigManager is
     * initialised before the config is copied into the manager's map. The callback gets the
     * manager, the loader, a new startup record and the start time. Callers idle afterwards before
     * checking the client.
     */
    private void loadClient(boolean passPrivacy) {
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(passPrivacy);
        config.setAppType(1);
        SdkManager manager = SdkManager.getInstance();
        ConfigManager.getInstance().init(app);
        config.appendToMap(SdkManager.getConfigMap(manager));
        SdkClientLoader loader = new SdkClientLoader();
        loader.requestClient(app, new ClientLoadCallback(manager, loader, new StabilityReporter.StartupRecord(),
                System.currentTimeMillis(), app, "appid", config), 1);
    }

    @Test
    public void withoutTheVendorAppQueuedCallsReplayOnTheFallbackClient() throws Exception {
        // Both calls come before any client is loaded; the assertion after them checks that no
        // dialog has appeared yet.
        VivoUnionSDK.exit(activity, exitCallback("first"));
        VivoUnionSDK.exit(activity, exitCallback("second"));
        assertEquals(0, ShadowAlertDialog.getShownDialogs().size());

        loadClient(true);
        // Waits until both held exit calls have shown their dialogs, with the same 600-round limit
        // as idleUntil.
        for (int i = 0; i < 600 && ShadowAlertDialog.getShownDialogs().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        // the default client was chosen, could not connect, and the fallback client replayed both calls in order
        assertTrue(SdkManager.getRegisteredClient(SdkManager.getInstance()) instanceof DefaultSdkClient);
        // Dialog 0 belongs to the first call and dialog 1 to the second; they are answered with
        // different buttons, so a swap in replay order would show in events.
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
        ((AlertDialog) ShadowAlertDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((AlertDialog) ShadowAlertDialog.getShownDialogs().get(1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click callbacks queued on the main looper before events is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[first cancel, second confirm]", events.toString());

        // real-name over HTTP: the address is a hidden string, so the query fails; the channel is read from the APK
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                events.add("real name " + age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                events.add("real name failed");
            }
        });
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                events.add("channel [" + channelInfo + "]");
            }
        });
        // Four events are expected: the two exit answers already recorded plus the real-name and
        // channel results.
        idleUntil(4);
        assertTrue(events.contains("real name failed"));
        assertTrue(events.contains("channel []"));
    }

    @Test
    public void aChannelLoadAfterAnEmptyReadReadsTheApkAgain() throws Exception {
        // Points the package's sourceDir at a file in the cache directory, so the channel loader
        // reads that file as the package.
        File apk = new File(app.getCacheDir(), "channel.apk");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.sourceDir = apk.getPath();
        // An empty zip with no comment, which gives the empty channel seen by the first two reads.
        new ZipOutputStream(new FileOutputStream(apk)).close();
        ChannelInfoLoader loader = ChannelInfoLoader.getInstance();
        loader.init(app);
        loader.addCallback(channel -> events.add("read [" + channel + "]"));
        // Waits for the callback added above, which reports an empty channel.
        idleUntil(1);
        // A second load after the empty read, with a second callback added, produces the second
        // "read []".
        loader.loadChannelInfo();
        loader.addCallback(channel -> events.add("read [" + channel + "]"));
        idleUntil(2);
        // the APK now carries a channel: loading again reads it
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        // The zip comment is the channel the next load is expected to return.
        zip.setComment("store7");
        zip.close();
        loader.loadChannelInfo();
        // Polls the loader directly for up to 30 s, since the events assertion below shows the
        // callbacks are not called again for this load.
        for (int i = 0; i < 600 && !"store7".equals(loader.getChannelId()); i++) {
            Thread.sleep(50);
        }
        assertEquals("[read [], read []]", events.toString());
        assertEquals("store7", loader.getChannelId());
        // The loader and the channel store outlive this test, so both are reset to an empty
        // channel and a later test does not see store7.
        ChannelStore.getInstance(app).saveChannel("");
        set(ChannelInfoLoader.class, loader, "channelId", "");
    }

    @Test
    public void withTheVendorServiceTheClientConnectsAfterConsentAndTheLicenceCheckRefuses() throws Exception {
        // Sets the manufacturer and installs the vendor package at version 500. Binds to the named
        // component are then answered by VendorServiceStandIn, which records each command key it
        // receives.
        ShadowBuild.setManufacturer("vivo");
        PackageInfo vendor = new PackageInfo();
        vendor.packageName = Base64DecryptUtils.decrypt(new byte[]{}, 198);
        vendor.versionCode = 500;
        shadowOf(app.getPackageManager()).installPackage(vendor);
        VendorServiceStandIn service = new VendorServiceStandIn();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(
                HexDecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 171)), service);

        // before consent: the client loads but does not connect
        loadClient(false);
        // Without consent the exit call is answered with confirm, and the service must record no
        // command.
        VivoUnionSDK.exit(activity, exitCallback("exit"));
        idleUntil(1);
        assertEquals("[exit confirm]", events.toString());
        assertTrue(service.commandKeys.isEmpty());

        // consent given: the connector binds, registers and sends its launch commands
        VivoUnionSDK.onPrivacyAgreed(app);
        // Waits for two recorded commands, the launch and the reconnect, using the same round
        // limit as idleUntil.
        for (int i = 0; i < 600 && service.commandKeys.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertEquals("[ClientLaunch, ClientReconnectRemote]", service.commandKeys.toString());

        // the licence check: nobody signed in, so the parameter check refuses
        SdkManager.getInstance().getProxyClient().doAuthentication(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                events.add("licence ok");
            }

            @Override
            public void verifyFailed(int code) {
                events.add("licence refused " + code);
            }
        }, activity, "appid");
        // Waits for the second event; index 1 is the licence result, because index 0 holds the
        // earlier exit confirm. Code 100 is the value the test expects.
        idleUntil(2);
        assertEquals("licence refused 100", events.get(1));

        // the game comes to the front again (a vendor app with the assist view): the assist view is asked for
        // at its default place, none having been saved
        PackageInfo assist = new PackageInfo();
        // A second installed package, at version 1500, is what makes the assist view available to
        // the game.
        assist.packageName = Base64DecryptUtils.decrypt(new byte[]{}, 0x7d);
        assist.versionCode = 1500;
        shadowOf(app.getPackageManager()).installPackage(assist);
        // setup() takes the new activity through create, start and resume, and the assertion
        // follows without a separate idle, so the command is recorded during setup.
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals("[ClientLaunch, ClientReconnectRemote, ShowAssitView]", service.commandKeys.toString());
    }
}
