package app.animation.host;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import app.animation.AnimationLoop;
import app.animation.ConfigManager;
import app.animation.TimedAnimation;
import app.animation.value.ActionCondition;
import app.layer.image.BaseView;
import app.layer.image.CachedImageView;
import app.layer.image.ClickableView;
import app.layer.image.SceneNode;
import app.trigger.action.TriggerGroup;
import app.view.anim.core.BitmapProvider;
import app.view.anim.core.BrowserCallback;
import app.view.anim.core.GestureListener;
import app.xml.binder.BinderParser;
import app.xml.binder.VarArrayBinder;
import app.xml.binder.VariableStore;
import ui.physics.listener.TextListener;

/**
 * Runs one scene: builds the root view from the scene folder's XML, owns the variables, the frame
 * loop and the named elements, routes touches on the root to the interactive elements, and reaches
 * sound, vibration, sensors and bitmaps through the BrowserCallback it is given.
 */
public class AnimationHost implements View.OnTouchListener {
    /**
     * The scene's root file inside the folder handed to createView.
     */
    public static final String SCENE_FILE = "scene.xml";
    public static final int DOUBLE_CLICK_MS = 300;

    public static int viewWidth;
    public static int viewHeight;

    public Context context;
    public Handler handler;
    public Thread uiThread;
    public boolean paused = true;
    public int frameInterval = 33;
    // the clock's loop length, so "time" keeps counting across it
    public long duration = 3600 * 1000L;
    public String basePath = "";
    public float density = 1f;
    public VariableStore variables;
    public ClickableView rootSource;
    public HashMap<String, TextListener> namedElements = new HashMap<>();
    public ArrayList<ui.physics.listener.GestureListener> interactiveElements = new ArrayList<>();
    public ArrayList<TriggerGroup> triggerGroups = new ArrayList<>();
    public BrowserCallback callback;
    public AnimationLoop loop;
    public HashMap<String, String> soundPaths = new HashMap<>();
    public HashMap<String, Float> soundVolumes = new HashMap<>();
    public ui.physics.listener.GestureListener touchTarget;
    // -1: no click waiting for its second one
    public long lastClickTime = -1;

    public String label;
    public int limit;
    public int index;
    public float velocity;
    public int capacity;
    public boolean enabled;

    public AnimationHost(Context context, BrowserCallback callback) {
        this.context = context;
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());
        this.uiThread = Looper.getMainLooper().getThread();
        this.variables = new VariableStore(this);
        this.loop = new AnimationLoop(this);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        viewWidth = metrics.widthPixels;
        viewHeight = metrics.heightPixels;
    }

    /**
     * Builds the scene in the folder dir. The root file may hold VarArray, Group, a Binders block
     * (SensorBinder, ContentProviderBinder) and an ExternalCommands block of named Triggers. The
     * callback hears onStart before and onStop once the scene is built. Returns null when the
     * file cannot be read.
     */
    public View createView(String dir, GestureListener listener) {
        basePath = dir.endsWith("/") ? dir : dir + "/";
        callback.onStart();
        rootSource = new ClickableView(this);
        rootSource.setOnTouchListener(this);
        InputStream in = null;
        try {
            in = new FileInputStream(basePath + SCENE_FILE);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    parseRootChild(parser);
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
        // groups get their parents only once parsed, so every element is placed again now
        for (int i = 0; i < rootSource.getChildCount(); i++) {
            if (rootSource.getChildAt(i) instanceof BaseView) {
                ((BaseView) rootSource.getChildAt(i)).updateLayout();
            }
        }
        registerAnimation(new ConfigManager(this));
        callback.onStop();
        return rootSource;
    }

    public final void parseRootChild(XmlPullParser parser) {
        String tag = parser.getName();
        if (tag.equals("Group")) {
            SceneNode group = new SceneNode(this);
            if (group.parseAttributes(parser, "Group") && group.getName() != null) {
                namedElements.put(group.getName(), group);
            }
        } else if (tag.equals("VarArray")) {
            new VarArrayBinder(this).parse(parser);
        } else if (tag.equals("Binders")) {
            new BinderParser(this).parse(parser, "Binders");
        } else if (tag.equals("ExternalCommands")) {
            TriggerGroup group = new TriggerGroup(this);
            if (group.parseUntilEndTag(parser, "ExternalCommands")) {
                triggerGroups.add(group);
            }
        }
    }

    /**
     * The animation plays from now on, ticked by the frame loop while the host runs.
     */
    public void registerAnimation(TimedAnimation animation) {
        loop.addAnimation(animation);
        animation.start();
    }

    public BitmapProvider createProvider(String file, View view, int level) {
        return callback.startAnimation(basePath + file, density, level);
    }

    public Rect getViewBounds(BaseView view) {
        Rect rect = new Rect(view.bounds);
        rect.offset((int) view.getTranslationX(), (int) view.getTranslationY());
        return rect;
    }

    public Rect getImageBounds(CachedImageView view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * Named elements that are not views (groups, buttons, sliders) give null.
     */
    public View findViewByName(String name) {
        TextListener element = namedElements.get(name);
        return element instanceof View ? (View) element : null;
    }

    public void vibrate(long ms) {
        callback.onTimeout(ms);
    }

    public void playSound(String name, float volume) {
        String path = soundPaths.get(name);
        if (path != null) {
            callback.onProgress(path, volume, false, false);
        }
    }

    public void setVolume(String name, float volume) {
        soundVolumes.put(name, volume);
    }

    public void loadSound(String name, String path, String scene, int sceneType, String extension, String report) {
        soundPaths.put(name, path);
        callback.onNavigate(path);
    }

    /**
     * Plays the named sound at its volume; reset cuts off the sound playing before. The host has no
     * way to stop a sound, so play false does nothing.
     */
    public void setPlaying(String name, boolean play, boolean reset) {
        String path = soundPaths.get(name);
        if (play && path != null) {
            Float volume = soundVolumes.get(name);
            callback.onProgress(path, volume != null ? volume : 1f, false, !reset);
        }
    }

    public int getScreenWidth() {
        return viewWidth;
    }

    public int getScreenHeight() {
        return viewHeight;
    }

    /**
     * AdEngine hands its density here.
     */
    public void setIndex(int value) {
        index = value;
        density = value;
    }

    public void reset() {
        paused = true;
        loop.clear();
        variables.clear();
        namedElements.clear();
        interactiveElements.clear();
        triggerGroups.clear();
    }

    /**
     * Starts (or resumes) the frame loop and runs the triggers named "resume".
     */
    public void start() {
        paused = false;
        loop.start();
        for (TriggerGroup group : triggerGroups) {
            group.runTriggers("resume");
        }
    }

    /**
     * Halts the frame loop and runs the triggers named "pause".
     */
    public void finish() {
        paused = true;
        loop.stop();
        for (TriggerGroup group : triggerGroups) {
            group.runTriggers("pause");
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(int count) {
        capacity = count;
    }

    public float getFloat(String name) {
        return ActionCondition.toFloat(variables.getValue(name));
    }

    /**
     * Told when a bitmap has finished loading: the scene is drawn again.
     */
    public void setBitmapProvider(BitmapProvider provider) {
        if (rootSource != null) {
            invalidateAll(rootSource);
        }
    }

    public static void invalidateAll(View view) {
        view.postInvalidate();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                invalidateAll(group.getChildAt(i));
            }
        }
    }

    /**
     * Touches on the root go to the topmost interactive element that takes the point and is not
     * skipped (isEnabled true means skip): onDrag on down, onDown on move, onFling on up, then
     * onCancel for a click that ends inside and onRelease for a second click within 300 ms.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchTarget = null;
                for (int i = interactiveElements.size() - 1; i >= 0; i--) {
                    ui.physics.listener.GestureListener element = interactiveElements.get(i);
                    if (!element.isEnabled() && element.isConsumed(x, y)) {
                        touchTarget = element;
                        break;
                    }
                }
                if (touchTarget == null) {
                    return false;
                }
                touchTarget.onDrag(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget == null) {
                    return false;
                }
                touchTarget.onDown(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                if (touchTarget == null) {
                    return false;
                }
                ui.physics.listener.GestureListener target = touchTarget;
                touchTarget = null;
                target.onFling(x, y);
                if (target.isConsumed(x, y)) {
                    target.onCancel();
                    long now = event.getEventTime();
                    if (lastClickTime >= 0 && now - lastClickTime <= DOUBLE_CLICK_MS) {
                        target.onRelease();
                        lastClickTime = -1;
                    } else {
                        lastClickTime = now;
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchTarget = null;
                return true;
        }
        return touchTarget != null;
    }
}
