/*
 * Robolectric test of the floating-ad flow. It copies the shipped scene folder from the assets to
 * the files directory and creates an ad slot through AdViewManager with a reveal attribute. It
 * then advances the main looper past the reveal and checks the floating ad view that comes up.
 * Callback actions are collected in order, and touches go through dispatchTouchEvent so the views'
 * own touch handling runs.
 */
package app.ad.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wrapper.ZkViewSDK;
import com.yh.gwdmm.vivo.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingAdTest {

    /**
     * Copies the shipped scene folder from the assets to the disk, where the engine reads it.
     */
    public static String unpackScene(Activity activity) throws Exception {
        // The files go to files/floating_ad/floating, and the method returns the parent,
        // files/floating_ad, which is the path given to createAdView.
        File dir = new File(activity.getFilesDir(), "floating_ad/floating");
        dir.mkdirs();
        // Copies each name listed directly under the asset folder into a file of the same name.
        for (String name : activity.getAssets().list("floating_ad/floating")) {
            try (InputStream in = activity.getAssets().open("floating_ad/floating/" + name);
                 FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                byte[] buffer = new byte[4096];
                // Copies until read returns no bytes, writing only the count read each time.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        }
        return dir.getParent();
    }

    public static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with no meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void openingAFloatingAdRevealsItThenShowsTheSceneWhoseCloseButtonHidesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        String path = unpackScene(activity);
        final ArrayList<String> actions = new ArrayList<>();
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("reveal", "0,0,800,0,300");
        AdViewManager manager = new AdViewManager();
        manager.setContext(activity.getApplicationContext());
        // The slot goes straight into the window's decor view and is visible until the reveal
        // ends.
        AdSlotView slot = (AdSlotView) manager.createAdView(activity, path, 480, 800, true,
                new HashMap<ZkViewSDK.KEY, Object>(), new ZkViewSDK.ActionCallBack() {
                    @Override
                    public void onAction(String action) {
                        actions.add(action);
                    }
                }, 0, attributes, 0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertTrue(slot.getParent() == decor);
        assertEquals(View.VISIBLE, slot.getVisibility());

        // Advances 600 ms of main-looper time so the reveal runs to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // the reveal closed over the slot, then the floating ad came up at the scene's place and size
        assertEquals(View.INVISIBLE, slot.getVisibility());
        // The callback's first action is reveal_end.
        assertEquals("reveal_end", actions.get(0));
        FloatingAdView floating = slot.findFloatingAd();
        assertNotNull(floating);
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertEquals(240, floating.getLayoutParams().width);
        assertEquals(40f, floating.getTranslationX(), 0f);
        // currentView is the scene's root; the face view, looked up by name through the engine's
        // session, must be its direct child.
        ViewGroup root = (ViewGroup) floating.currentView;
        View face = floating.engine.getSession().findView("face");
        assertTrue(face.getParent() == root);
        assertEquals(View.VISIBLE, face.getVisibility());

        // a click on the close button runs its trigger, which hides the ad's group
        touch(root, MotionEvent.ACTION_DOWN, 220, 30);
        touch(root, MotionEvent.ACTION_UP, 220, 30);
        assertEquals(View.INVISIBLE, face.getVisibility());
        // The trigger also sets ad.visibility, which resolves as the string 0.0.
        assertEquals("0.0", floating.engine.getSession().resolveString("ad.visibility"));
    }
}
