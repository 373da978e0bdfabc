package app.callback;

import ads.sdk.listener.AdRewardSink;
import listener.ErrorListener;

import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;

/**
 * Takes the rewarded ads' results from AdSettings and hands each reward to the game once, as a CodedArgs
 * on EventBus: code {@link #CODE_REWARD}, then whether it was earned and the ad position.
 */
@ServiceImpl
public class AdRewardSinkImpl implements AdRewardSink {

    // The first commit names no code for this result; this one is free among the codes it posts.
    public static final int CODE_REWARD = 30;

    public final HashSet<String> rewarded = new HashSet<>();
    public int retryCount;
    public ErrorListener errorListener;

    // A rewarded ad of this position is shown: its reward may be handed on once more.
    @Override
    public synchronized void init(Context context, String tag) {
        rewarded.remove(tag);
    }

    @Override
    public void register(int retryCount, ErrorListener listener) {
        this.retryCount = retryCount;
        this.errorListener = listener;
    }

    @Override
    public void onResult(boolean result, String state) {
        synchronized (this) {
            if (result && !rewarded.add(state)) {
                return;
            }
        }
        EventBus.getDefault().post(new CodedArgs(CODE_REWARD, result, state));
    }
}
