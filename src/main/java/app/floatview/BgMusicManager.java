/*
 * Plays background music from the app's assets when a remote config value turns it on, and pauses
 * or resumes it with the activity lifecycle. initMusic checks that switch, then after 2500 ms
 * looks for bgm.mp3 and, if found, starts it through BaseAction and saves the "isMusic" flag in
 * MmkvPrefs. onPause, onResume and openMusicSw all read or flip that saved flag, so music is only
 * paused or resumed once it has actually been started or switched on. The static isfirst field
 * makes only the first onResume call in the process defer its resume.
 */
package app.floatview;

import app.ad.log.MainThread;
import app.ad.log.MmkvPrefs;
import app.launch.SdkManager;
import app.popup.PromoPopup;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;

public class BgMusicManager {

    /**
     * Set to false by the first onResume; every later resume acts at once instead of waiting 10 s.
     */
    private static boolean isfirst = true;
    private static final String MUSIC_FILE_NAME = "bgm.mp3";
    private static final String KEY_PLAY_MUSIC = "isMusic";
    private static final String KEY_OPEN_MUSIC = "openBgMusic";


    private static boolean checkIfBgmExists(Context context) {
        AssetManager assetManager = context.getAssets();
        try {
            // Lists only the top level of the assets folder, so a bgm.mp3 in a subfolder is not
            // found; an IOException also counts as absent.
            String[] files = assetManager.list("");
            for (String file : files) {
                if (file.equals(MUSIC_FILE_NAME)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void initMusic() {
        if(!openBgMusic()){
            return;
        }
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                Context context=SdkManager.getInstance().getContext();
                if (checkIfBgmExists(context)) {
                    BaseAction.getInstance(context).playBackgroundMusic(MUSIC_FILE_NAME, true);
                    // The flag is saved only after playback starts, so a missing file leaves
                    // onPause and onResume doing nothing.
                    MmkvPrefs.putBoolean(KEY_PLAY_MUSIC, true);
                }
            }
        }, 2500L);
    }



    public static void onPause() {
        if (MmkvPrefs.getBoolean(KEY_PLAY_MUSIC, false)) {
            BaseAction.getInstance(SdkManager.getInstance().getTopActivity()).pauseBackgroundMusic();
        }
    }

    public static void onResume() {
        if(isfirst){
            // The flag is read when the delayed runnable runs, ten seconds later, not at the time
            // of this call.
            MainThread.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    if (MmkvPrefs.getBoolean(KEY_PLAY_MUSIC, false)) {
                        BaseAction.getInstance(SdkManager.getInstance().getTopActivity()).resumeBackgroundMusic();
                    }
                }
            },10000L);
            isfirst = false;
        } else if (MmkvPrefs.getBoolean(KEY_PLAY_MUSIC, false)) {
            BaseAction.getInstance(SdkManager.getInstance().getTopActivity()).resumeBackgroundMusic();
        }
    }

    /**
     * Only the text "true" in any letter case enables music: "TRUE" gives true, while null, empty,
     * "1" or "yes" give false.
     */
    public static boolean openBgMusic(){
        String openBgMusic = PromoPopup.getInstance().getConfigValue(KEY_OPEN_MUSIC);
        if(TextUtils.isEmpty(openBgMusic)){
            return false;
        }
        if(openBgMusic.equalsIgnoreCase("true")){
            return true;
        }
        return false;
    }

    public static void openMusicSw(final MusicSwitchCallback callback){
        final Activity activity = SdkManager.getInstance().getTopActivity();
        // Toggles on the UI thread: if paused, the callback gets true, music resumes and the flag
        // becomes true; otherwise it gets false and music pauses.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BaseAction.getInstance(activity).ismIsPaused()) {
                    callback.onMusic(true);
                    BaseAction.getInstance(activity).resumeBackgroundMusic();
                    MmkvPrefs.putBoolean(KEY_PLAY_MUSIC, true);
                } else {
                    callback.onMusic(false);
                    BaseAction.getInstance(activity).pauseBackgroundMusic();
                    MmkvPrefs.putBoolean(KEY_PLAY_MUSIC, false);
                }
            }
        });

    }

    public interface MusicSwitchCallback{
        void onMusic(boolean flag);
    }
}
