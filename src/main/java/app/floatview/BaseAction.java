/*
 * Owns at most one MediaPlayer for looping or one-shot asset music. Each play releases the
 * previous player before preparing a new one. Pause and resume act only on the current player, and
 * mIsPaused records whether the pause came from here.
 */
package app.floatview;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The background-music player BgMusicManager drives: plays a file of the assets, pauses and resumes it.
 */
public class BaseAction {

    public static BaseAction instance;

    public final Context context;
    public MediaPlayer player;
    public boolean mIsPaused;

    public BaseAction(Context context) {
        // Keeps the application context so the static instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized BaseAction getInstance(Context context) {
        if (instance == null) {
            instance = new BaseAction(context);
        }
        return instance;
    }

    public void playBackgroundMusic(String path, boolean isLoop) {
        stopBackgroundMusic();
        MediaPlayer mediaPlayer = null;
        try (AssetFileDescriptor descriptor = context.getAssets().openFd(path)) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The player is stored only once it has started; on failure the half-built one is
            // released, and player stays null from the earlier stop.
            player = mediaPlayer;
            mIsPaused = false;
        } catch (IOException | RuntimeException e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            e.printStackTrace();
        }
    }

    public void pauseBackgroundMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
            mIsPaused = true;
        }
    }

    public void resumeBackgroundMusic() {
        // Resumes only a player this class paused, not one that finished on its own.
        if (player != null && mIsPaused) {
            player.start();
            mIsPaused = false;
        }
    }

    public void stopBackgroundMusic() {
        if (player != null) {
            player.release();
            player = null;
        }
        mIsPaused = false;
    }

    public boolean ismIsPaused() {
        return mIsPaused;
    }
}
