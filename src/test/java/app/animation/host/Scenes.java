/*
 * Test fixture that builds a scene from an XML string. Each instance writes a new folder under the
 * files directory holding ad.png, close.png, any extra named copies and the scene file, then loads
 * it through AdEngine.createView. A proxy gesture listener records every call it receives. The
 * helpers view, get, set and touch go through the AnimationHost of the engine's session.
 */
package app.animation.host;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.ad.floating.AdEngine;
import app.view.anim.core.GestureListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

/**
 * Test fixture: a scene folder with the given scene.xml and the shipped images (ad.png 240x160,
 * close.png 40x40, also under the given extra names), loaded through AdEngine.createView.
 */
public class Scenes {
    public AdEngine engine;
    public AnimationHost host;
    public View root;
    // "method arg0 arg1 ..." of each call the scene's listener got
    public ArrayList<String> calls = new ArrayList<>();

    public Scenes(String sceneXml, String... copies) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The nanoTime suffix gives each instance its own folder, so scenes in one test do not
        // read each other's files.
        File dir = new File(context.getFilesDir(), "scene" + System.nanoTime());
        dir.mkdirs();
        copy(context, "ad.png", new File(dir, "ad.png"));
        copy(context, "close.png", new File(dir, "close.png"));
        // copies: pairs of a shipped image and the name it is copied to
        for (int i = 0; i < copies.length; i += 2) {
            copy(context, copies[i], new File(dir, copies[i + 1]));
        }
        // The scene file is written as UTF-8 before createView reads the folder.
        try (OutputStream out = new FileOutputStream(new File(dir, AnimationHost.SCENE_FILE))) {
            out.write(sceneXml.getBytes("UTF-8"));
        }
        engine = new AdEngine(context, 1, 0, 0);
        // The session's host is kept because the helpers below look up views and variables through
        // it.
        host = engine.getSession().engine;
        GestureListener listener = (GestureListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{GestureListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // For example, a call m("a", 2) is recorded as "m [a, 2]", and a call
                        // without arguments as just its method name; every call returns null.
                        calls.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                        return null;
                    }
                });
        root = engine.createView(dir.getPath(), listener);
    }

    public static void copy(Context context, String asset, File to) throws Exception {
        // Images are read from the same asset folder that FloatingAdTest unpacks.
        try (InputStream in = context.getAssets().open("floating_ad/floating/" + asset);
             FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }

    public View view(String name) {
        return host.findViewByName(name);
    }

    public String get(String variable) {
        return host.variables.getValue(variable);
    }

    public void set(String variable, String value) {
        host.variables.setValue(variable, value);
    }

    public void touch(int action, float x, float y) {
        // Down time is 0 and the event time is now, with no meta state; the event goes to the
        // scene's root view.
        root.dispatchTouchEvent(MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, y, 0));
    }
}
