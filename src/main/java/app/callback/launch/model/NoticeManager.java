/*
 * Shows a queue of server-configured notice dialogs on the current activity, one at a time, in
 * descending order of their numeric ids. showNextNotice drives the flow: it parses the JSON once
 * into the items map and the sorted id array, pops the highest remaining id, picks the matching
 * item and, depending on its level, shows it through showNotice or skips to the next one.
 * showNotice builds a non-cancelable dialog whose button either ends the app through exitApp or
 * calls showNextNotice again, so the queue advances one notice per click. All state lives in the
 * single shared instance and is consumed as notices are shown.
 */
package app.callback.launch.model;

import app.popup.PromoPopup;
import app.launch.SdkManager;
import app.core.sdk.common.registry.ComponentRegistry;
import ads.sdk.listener.NativeAdListener;
import app.ad.log.MainThread;
import app.ad.log.PrefsHelper;
import app.ad.log.LogUtils;
import app.ad.log.MainThreadRunner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.gwdmm.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManager {
    /**
     * Parsed notices keyed by a string read from each JSON entry; showNextNotice removes the shown
     * item's path key from this map, and hasItems reports false once it is empty.
     */
    public HashMap<String, ModuleInfo> items = new HashMap<>();
    public static String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 0x72);
    /**
     * Lazily created by getInstance; all queue state below belongs to this one object.
     */
    public static NoticeManager instance = null;
    public Dialog dialog;
    public TextView tipView;
    public TextView titleView;
    public Button confirmButton;
    public ModuleInfo currentItem;
    public Object[] rawIds;
    /**
     * Ids still waiting to be shown, highest first; the first element is the next one consumed,
     * and an empty array ends the queue.
     */
    public Integer[] sortedIds;
    /**
     * Collects ids during parsing, then is rebuilt from sortedIds on every showNextNotice call so
     * the head can be removed.
     */
    public List<Integer> idList = new ArrayList<>();
    /**
     * Set after the first parse attempt, even if the input was empty or not valid JSON, so later
     * calls never re-parse or re-append ids.
     */
    public boolean parsed;

    /**
     * Creates the shared instance on first call and returns the same object afterwards.
     */
    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    /**
     * Casts each element to Integer, so any element of another type throws ClassCastException; an
     * empty input gives an empty array.
     */
    public Integer[] toIntegerArray(Object[] objectArray) {
        Integer[] integerArray = new Integer[objectArray.length];
        for (int i = 0; i < objectArray.length; i++) {
            integerArray[i] = (Integer) objectArray[i];
        }
        return integerArray;
    }

    /**
     * Ends the whole app: removes every task of the app, finishes the current activity if it is
     * still running, then kills the process with exit code 0.
     */
    public final void exitApp() {
        Activity currentActivity = SdkManager.getInstance().getCurrentActivity();
        final ActivityManager mActivityManager = (ActivityManager) currentActivity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 0x2F));
        // ActivityManager.getAppTasks and finishAndRemoveTask need API 21, so on older devices
        // only the activity finish and process exit below run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = mActivityManager.getAppTasks();
            if (tasks != null) {
                for (ActivityManager.AppTask task : tasks) {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 0x8B) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.finish();
        }
        System.exit(0);
    }

    /**
     * Builds and shows one notice dialog for item; items is the raw JSON kept so the button can
     * continue the queue with showNextNotice.
     */
    public void showNotice(final ModuleInfo item, String items) {
        final Activity mActivity = SdkManager.getInstance().getCurrentActivity();
        // isDestroyed needs API 17, so older versions and a missing, finishing or destroyed
        // activity show nothing and the queue stops here.
        if (mActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        final String json = items;
        // Reports that this notice is being shown, tagged with the item's path, before any UI is
        // built.
        HashMap<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x3D), item.getPath());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0xD6), HexDecryptUtils.decrypt(new byte[]{}, 0x3C));
        reportEvent(mActivity, params);
        PromoPopup.getInstance().hideSystemUi(mActivity);
        dialog = new Dialog(mActivity, R.style.idc);
        // Neither back press nor outside touches close the dialog; only the confirm button does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout relativeLayout = null;
        // Layout mode 0 selects one layout, any other value selects the alternative; both must
        // contain the tip, title, confirm and container views looked up below.
        if (PromoPopup.getInstance().getLayoutMode() == 0) {
            relativeLayout = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.p7b, null);
        } else {
            relativeLayout = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.k1n, null);
        }
        tipView = (TextView) relativeLayout.findViewById(R.id.login_notice_tip);
        titleView = (TextView) relativeLayout.findViewById(R.id.login_notice_title);
        confirmButton = (Button) relativeLayout.findViewById(R.id.login_notice_confirm);
        tipView.setText(item.getName());
        titleView.setText(item.getTitle());
        tipView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Actions 1 and 2 set the button text; any other action keeps the layout's default text
        // and the click just closes the dialog.
        if (item.getAction() == 1) {
            confirmButton.setText(R.string.yq_);
        } else if (item.getAction() == 2) {
            confirmButton.setText(R.string.fg1);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Action 1 exits the app; action 2 advances to the next notice, whose display is
                // posted through MainThread.postDelayed2, so the dialog field still points at this
                // dialog when cancel runs next.
                if (item.getAction() == 1) {
                    exitApp();
                } else if (item.getAction() == 2) {
                    showNextNotice(json);
                }
                dialog.cancel();
            }
        });
        dialog.setContentView(relativeLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Re-centres the content container vertically and lets its height wrap its content after
        // the view is attached.
        LinearLayout mLinearLayout = (LinearLayout) relativeLayout.findViewById(R.id.ll_container);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLinearLayout.setLayoutParams(mParams);
        dialog.show();
        return;
    }

    /**
     * Returns true only when items is valid JSON whose text contains a marker string and the map
     * still holds at least one notice; empty input is logged with a stack trace and gives false.
     */
    public boolean hasItems(String items) {
        if (!TextUtils.isEmpty(items)) {
            try {
                JSONObject responseObj = new JSONObject(items);
                if (responseObj.toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 0xCE))) {
                    return !this.items.isEmpty();
                }
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.logWithStackTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 0xA0));
        }
        return false;
    }

    /**
     * Fills items and sortedIds from the response JSON; runs its body only once per instance.
     */
    public final void parseNotices(String items) {
        if (!parsed) {
            if (!TextUtils.isEmpty(items)) {
                try {
                    JSONObject responseObj = new JSONObject(items);
                    // Entries are read only when the response text contains the expected marker;
                    // otherwise parsing ends with an empty map and no ids.
                    if (responseObj.toString().contains(Base64DecryptUtils.decrypt(new byte[]{0x75,0x39,0x53,0x7A,0x32,0x72,0x54,0x36,0x6C,0x65,0x47,0x49,0x36,0x34,0x34,0x3D,0x0A}, 0xD7))) {

                        JSONObject itemsObj = responseObj.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 0xEE));
                        JSONArray itemsArr = itemsObj.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 0x1C));
                        LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 0x58) + itemsArr.length());
                        JSONObject item;

                        for (int i = 0; i < itemsArr.length(); i++) {
                            ModuleInfo mItem = new ModuleInfo();
                            item = itemsArr.optJSONObject(i);
                            mItem.setPath(item.optString(HexDecryptUtils.decrypt(new byte[]{}, 0x94), HexDecryptUtils.decrypt(new byte[]{}, 0xF7)));
                            mItem.setName(item.optString(HexDecryptUtils.decrypt(new byte[]{}, 0xD9), ""));
                            mItem.setTitle(item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 0xF7), Base64DecryptUtils.decrypt(new byte[]{}, 0x4F)));
                            // Numeric fields come in as strings with defaults and go through
                            // Integer.parseInt, so a non-numeric value throws
                            // NumberFormatException, which the JSONException handler below does
                            // not catch.
                            mItem.setSize(Integer.parseInt(item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 0xD1), Base64DecryptUtils.decrypt(new byte[]{}, 0x30))));
                            int level = Integer.parseInt(item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 0x43), HexDecryptUtils.decrypt(new byte[]{}, 0x12)));
                            mItem.setLevel(level);
                            // The type, used as the maximum show count, is read only for level
                            // 0x3EB; other levels keep ModuleInfo's default.
                            if (level == 0x3EB) {
                                mItem.setType(Integer.parseInt(item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 0x9A), Base64DecryptUtils.decrypt(new byte[]{}, 0x61))));
                            }
                            mItem.setCount(Integer.parseInt(item.optString(HexDecryptUtils.decrypt(new byte[]{}, 0x9F), HexDecryptUtils.decrypt(new byte[]{}, 0x9C))));

                            // Entries sharing the same key replace each other in the map, while
                            // their ids are still all added to idList.
                            this.items.put(item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 0x73), HexDecryptUtils.decrypt(new byte[]{}, 0xA6)), mItem);
                            idList.add(Integer.parseInt(item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 0x17), HexDecryptUtils.decrypt(new byte[]{}, 0x07))));
                        }
                        // The raw array is kept for logging; sortedIds is the copy ordered in
                        // place below.
                        rawIds = idList.toArray();
                        sortedIds = toIntegerArray(rawIds);
                        LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 0xEE) + rawIds.length + HexDecryptUtils.decrypt(new byte[]{}, 0x78) + sortedIds.length);
                        // Sort the ids in descending order
                        for (int i = 0; i < sortedIds.length; i++) {
                            // Swaps whenever a later id is larger, for example [3, 7, 5] becomes
                            // [7, 3, 5] at i = 0, then [7, 5, 3] at i = 1.
                            for (int j = i + 1; j < sortedIds.length; j++) {
                                if (sortedIds[i] < sortedIds[j]) {
                                    int tmp = sortedIds[i];
                                    sortedIds[i] = sortedIds[j];
                                    sortedIds[j] = tmp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Marked even when nothing was parsed, so a failed or empty first response leaves the
            // queue empty for good.
            parsed = true;
        }
    }

    /**
     * Advances the queue by one: dismisses any open dialog, takes the highest remaining id and
     * shows or skips its item according to its level.
     */
    public void showNextNotice(final String items) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only the first call parses; later calls reuse the already reduced map and id array.
        parseNotices(items);
        if (!hasItems(items)) {
            return;
        }
        // An empty id array means every notice has been consumed, which ends the chain of
        // recursive calls.
        if (sortedIds.length <= 0) {
            return;
        }
        idList = new ArrayList<Integer>(Arrays.asList(sortedIds));
        currentItem = null;
        // Selects the item whose size equals the head id; if several match, the last one iterated
        // wins, and if none matches, currentItem stays null and the id is still consumed without
        // showing anything.
        for (Map.Entry<String, ModuleInfo> entry : this.items.entrySet()) {
            if (entry.getValue().getSize() == idList.get(0)) {
                currentItem = entry.getValue();
            }
        }
        LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 0xC7) + idList);
        // Each call removes exactly one id, so the skip branches below that recurse always make
        // progress and stop when the array empties.
        idList.remove(0);
        if (currentItem != null) {
            this.items.remove(currentItem.getPath());
        }
        // Writes the shortened list back so the next call starts from the following id.
        sortedIds = toIntegerArray(idList.toArray());
        LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 0x0D) + sortedIds);
        if (currentItem != null) {

            LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 0xE6) + currentItem.getPath() + Base64DecryptUtils.decrypt(new byte[]{}, 0xCE) + currentItem.getLevel());
            // The level decides whether the notice is shown; levels other than the three cases
            // match nothing, so no dialog appears and the queue stops until showNextNotice is
            // called again.
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    switch (currentItem.getLevel()) {
                        // Shown only once
                        case 0x3E9:
                            if (!PrefsHelper.getBoolean(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 0xC8) + currentItem.getPath(), false)) {
                                PrefsHelper.putBoolean2(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 0xC5) + currentItem.getPath(), true);
                                // The flag is stored before the dialog appears, so the notice
                                // counts as seen even if showNotice later returns early.
                                MainThread.postDelayed2(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNotice(currentItem, items);
                                    }
                                }, 1000);
                            } else {
                                showNextNotice(items);
                            }
                            break;
                        // Shown at most once per day
                        case 0x3EA:
                            final int dayLimit = PrefsHelper.getInt(TAG, HexDecryptUtils.decrypt(new byte[]{}, 0xE1) + currentItem.getPath(), -1);
                            Calendar mCalendar = Calendar.getInstance();
                            final int currentDay = mCalendar.get(Calendar.DAY_OF_YEAR);
                            // Today's day of year is stored before showing, so a second request on
                            // the same day takes the skip branch.
                            if (dayLimit == -1 || dayLimit != currentDay) {
                                PrefsHelper.putInt2(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 0x35) + currentItem.getPath(), currentDay);
                                LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 0xE3) + PrefsHelper.getInt(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 0x47), 0));
                                MainThread.postDelayed2(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNotice(currentItem, items);
                                    }
                                }, 1000);
                            } else {
                                showNextNotice(items);
                            }
                            break;

                        // Shown up to the item's configured number of times
                        case 0x3EB:
                            final int count = PrefsHelper.getInt(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 0x1E) + currentItem.getPath(), 0);
                            // Each showing increments the stored count; with a type of 3 the
                            // notice appears on counts 0, 1 and 2 and is skipped from then on.
                            if (count < currentItem.getType()) {
                                PrefsHelper.putInt2(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 0xA3) + currentItem.getPath(), count + 1);
                                LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 0xEF) + PrefsHelper.getInt(TAG, HexDecryptUtils.decrypt(new byte[]{}, 0x1E) + currentItem.getPath(), 0));
                                MainThread.postDelayed2(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNotice(currentItem, items);
                                    }
                                }, 1000);
                            } else {
                                showNextNotice(items);
                            }
                            break;

                    }
                }
            });
        }
    }

    /**
     * Forwards the event to the registered native ad listener under a fixed action name; does
     * nothing while no listener is registered.
     */
    public static void reportEvent(Context context, HashMap<String, String> params) {
        NativeAdListener mNativeAdListener2 = ComponentRegistry.nativeAdListener;
        if (mNativeAdListener2 != null) {
            mNativeAdListener2.onNativeAction(context, HexDecryptUtils.decrypt(new byte[]{}, 0x95), params);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors returning an instance's dialog and current item, and running its exit, for
     * callers holding a NoticeManager reference.
     */
    public static Dialog getDialog(NoticeManager mNoticeManager) {
        return mNoticeManager.dialog;
    }

    public static ModuleInfo getCurrentItem(NoticeManager mNoticeManager) {
        return mNoticeManager.currentItem;
    }

    public static void doExit(NoticeManager mNoticeManager) {
        mNoticeManager.exitApp();
    }

}
