/*
 * Tests how AdLoader reaches the offerwall adapter and how it reports errors, using an adapter
 * that records each call as a short label. A loader built without a size reports error 2001 at
 * once. Loads requested before an adapter is bound are queued, then replayed once when bindView
 * hands one in, and later loads go straight to the adapter. If the static Ad.factory is set, the
 * constructor that takes a slot binds its adapter at once; tearDown resets the factory so it does
 * not leak into other tests.
 */
package app.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ads.adapter.api.AdFactory;
import ads.adapter.api.OfferwallAdapter;
import ads.sdk.core.adapter.item.AdItem;
import ads.sdk.core.common.callback.AdCallback;
import ads.sdk.core.common.data.AdDataListener;
import ads.sdk.core.common.data.AdExtra;
import app.ads.sdk.api.Ad;
import app.ads.sdk.core.util.AdError2;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /** The ad network's adapter, which is outside code: it records what the loader asks of it. */
    static class RecordingAdapter implements OfferwallAdapter {
        final List<String> calls = new ArrayList<>();

        @Override public void setDataListener(AdDataListener listener) { }
        @Override public void setCount(int count) { calls.add("count " + count); }
        @Override public void setResultCallback(AdExtra extra) { calls.add("extra"); }
        @Override public void loadPage(int page) { calls.add("type " + page); }
        @Override public void showPage(int page, AdItem item) { calls.add("show " + page); }
        @Override public void setCallback(AdCallback callback) { }
        @Override public void setTimeout(int timeout) { calls.add("load " + timeout); }
    }

    private final List<AdError2> errors = new ArrayList<>();
    /**
     * Every reported error is collected in order, so the first test's failure code lands at index
     * 1, after the 2001 from the constructor.
     */
    private final AdLoader.AdLoaderListener listener = error -> errors.add(error);

    @After
    public void tearDown() {
        Ad.factory = null;
    }

    @Test
    public void noSizeIsError2001AndLoadsWaitForTheAdapter() {
        Context context = RuntimeEnvironment.getApplication();
        // A null size reports 2001 from the constructor itself, and a later load does not make
        // this loader ready.
        AdLoader noSize = new AdLoader(context, null, "app", listener);
        assertEquals(1, errors.size());
        assertEquals(2001, errors.get(0).getErrorCode());
        noSize.loadAdById(1);
        assertFalse(noSize.isReady());

        AdLoader loader = new AdLoader(context, new AdSize(320, -2), "app", listener);
        loader.loadAdById(7);
        loader.loadAdById(8);
        assertFalse("no adapter bound yet: the loads are queued", loader.isReady());
        RecordingAdapter adapter = new RecordingAdapter();
        // The Object cast selects the bindView(Object) overload.
        loader.bindView((Object) adapter);
        assertTrue(loader.isReady());
        assertTrue(adapter.calls.contains("load 7"));
        assertTrue(adapter.calls.contains("load 8"));
        loader.loadAdById(9);
        assertTrue(adapter.calls.contains("load 9"));
        // the queued loads ran once: a later bind does not ask for them again
        RecordingAdapter second = new RecordingAdapter();
        loader.bindView((Object) second);
        assertFalse(second.calls.contains("load 7"));

        loader.onAdFailed(40218);
        assertEquals(40218, errors.get(1).getErrorCode());
    }

    @Test
    public void factoryHandedInBindsTheAdapterAtOnce() {
        final RecordingAdapter adapter = new RecordingAdapter();
        // The proxy returns the recording adapter for createOfferwallAdapter and null for any
        // other factory method.
        Ad.factory = (AdFactory) Proxy.newProxyInstance(AdFactory.class.getClassLoader(), new Class<?>[]{AdFactory.class},
                (proxy, method, args) -> method.getName().equals("createOfferwallAdapter") ? adapter : null);
        // The constructor that also takes a slot name is the one that binds the factory's adapter
        // during construction, with no error reported.
        AdLoader loader = new AdLoader(RuntimeEnvironment.getApplication(), new AdSize(320, -2), "app", listener, "slot");
        assertTrue(loader.isReady());
        loader.loadAdById(3);
        assertTrue(adapter.calls.contains("load 3"));
        assertTrue(errors.isEmpty());
    }
}
