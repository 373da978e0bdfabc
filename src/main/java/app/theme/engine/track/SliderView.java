package app.theme.engine.track;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.animation.host.AnimationHost;
import app.animation.host.FlingAnimator;
import app.animation.track.TrackPath;
import app.animation.value.ActionCondition;
import app.trigger.action.AdParam;
import ui.physics.listener.GestureListener;
import ui.physics.listener.TextListener;

/**
 * A Slider element: a handle of size w x h that is dragged along its Track (Position points). The
 * handle's place is published as the variables "<name>.x" and "<name>.y". Let go before the end
 * of the track, the handle flings back to the start and snaps there after a small overshoot;
 * brought to the end, it fires its Triggers with event "end" and stays.
 */
public class SliderView implements GestureListener, TextListener, FlingAnimator.FrameListener {
    // the handle passes the start by a tenth of the way back, then snaps onto it
    public static final float[] SNAP_KEYFRAMES = {0f, -0.1f, 0f};
    public static final float FLING_SECONDS = 0.25f;

    public AnimationHost host;
    public String name;
    public TrackPath track;
    public ActionCondition handleWidth;
    public ActionCondition handleHeight;
    public ArrayList<AdParam> triggers = new ArrayList<>();
    public FlingAnimator animator = new FlingAnimator();
    public boolean visible = true;
    public boolean dragging;
    public boolean reachedEnd;
    public float downX, downY;
    // progress along the track's driving axis, relative to its first point
    public float progress;

    public SliderView(AnimationHost host) {
        this.host = host;
    }

    public boolean parseElement(XmlPullParser parser, String endTag) {
        try {
            name = parser.getAttributeValue(null, "name");
            handleWidth = new ActionCondition(host, null, parser.getAttributeValue(null, "w"), 0, null, true);
            handleHeight = new ActionCondition(host, null, parser.getAttributeValue(null, "h"), 0, null, true);
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (event == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("Track")) {
                        track = new TrackPath(host);
                        if (!track.parsePoints(parser, "Track")) {
                            return false;
                        }
                    } else if (parser.getName().equals("Trigger")) {
                        AdParam trigger = new AdParam(host);
                        if (trigger.parse(parser, "Trigger")) {
                            triggers.add(trigger);
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    // a slider needs a track of two points or more
                    if (track == null || track.points.size() < 2) {
                        return false;
                    }
                    moveTo(0);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final float span() {
        TrackPath.Point2 first = track.points.get(0);
        TrackPath.Point2 last = track.points.get(track.points.size() - 1);
        return track.yFirst ? last.yValue.getValue() - first.yValue.getValue()
                : last.xValue.getValue() - first.xValue.getValue();
    }

    public final void moveTo(float value) {
        progress = value;
        // true: an overshoot past the start carries on along the first segment
        track.update(value, value, true);
        host.variables.setValue(name + ".x", "" + track.getX());
        host.variables.setValue(name + ".y", "" + track.getY());
    }

    @Override
    public boolean isConsumed(float x, float y) {
        return x >= track.getX() && x < track.getX() + handleWidth.getValue()
                && y >= track.getY() && y < track.getY() + handleHeight.getValue();
    }

    @Override
    public boolean isEnabled() {
        return !visible;
    }

    @Override
    public void onDrag(float x, float y) {
        dragging = true;
        reachedEnd = false;
        downX = x - (track.yFirst ? 0 : progress);
        downY = y - (track.yFirst ? progress : 0);
    }

    @Override
    public void onDown(float x, float y) {
        if (!dragging) {
            return;
        }
        float value = track.yFirst ? y - downY : x - downX;
        float span = span();
        // kept between the start and the end of the track
        value = span >= 0 ? Math.max(0, Math.min(span, value)) : Math.min(0, Math.max(span, value));
        moveTo(value);
        reachedEnd = value == span;
    }

    @Override
    public void onFling(float x, float y) {
        if (!dragging) {
            return;
        }
        dragging = false;
        if (reachedEnd) {
            for (AdParam trigger : triggers) {
                if ("end".equals(trigger.event)) {
                    trigger.fire();
                }
            }
            return;
        }
        if (progress == 0) {
            return;
        }
        // covers the distance in FLING_SECONDS at an even speed
        animator.startFling(progress / FLING_SECONDS, 0, progress, this, SNAP_KEYFRAMES);
    }

    @Override
    public void onUpdate(float value) {
        moveTo(value);
    }

    @Override
    public void onFinish() {
        moveTo(0);
    }

    @Override
    public void onScroll(float x, float y) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRelease() {
    }

    public void setVisible(String state) {
        visible = "true".equals(state);
    }

    @Override
    public void onDelete(String state) {
        if (state.equals("toggle")) {
            visible = !visible;
        } else {
            setVisible(state);
        }
    }

    @Override
    public void onInput(String text) {
    }

    @Override
    public void onError(String text) {
    }

    @Override
    public String getName() {
        return name;
    }
}
