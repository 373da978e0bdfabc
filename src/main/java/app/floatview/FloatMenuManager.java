/*
 * Shows a draggable floating button over the game's activity, with a popup menu beside it that
 * opens and closes on its own. showFloat polls every 5 seconds for a top activity whose class
 * matches the mapped game activity, then showFloatView attaches once. It builds the button, wires
 * touch and click handlers, inflates the menu, and runs an invisible sizing pass so the menu's
 * size is known for the offsets. All state lives in static fields shared by every method. Menu
 * items are chosen by detected channel and config. Auto-dismiss runs through queued Timer tasks
 * that clicks cancel and reschedule.
 */
package app.floatview;

import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import app.callback.GameManager;
import app.launch.SdkManager;
import app.popup.PromoPopup;
import app.service.ServiceBridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.customize.views.TipHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 悬浮按钮管理类，负责悬浮按钮和菜单的初始化与显示逻辑。
 */
public class FloatMenuManager {

    private static final String TAG = "ext-float";
    /**
     * 悬浮按钮
     */
    private static DragFloatView mFloatView = null;
    /**
     * 菜单相对于悬浮按钮的偏移量
     */
    private static int mFloatXOff = 0, mFloatYOff = 0;
    /**
     * 菜单栏布局
     */
    private static PopupWindow mUnionPopWindow = null;
    /**
     * Inflated menu content; its measured width and height set the popup offsets, so they read as
     * 0 until it has been shown once.
     */
    private static View mUnionDialogView = null;
    /**
     * Agreement and privacy are wired unconditionally, while email, more-game, music and notice
     * are set VISIBLE only by initPopMenuVisible.
     */
    private static View mBtnAgreement = null, mBtnMoreGame = null, mBtnEmail = null, mBtnPrivacy = null;
    private static ImageView mAgreeImg = null, mMoreGameImg = null, mEmailImg = null;
    private static TextView mAgreeTxt = null, mMoreGameTxt = null, mEmailTxt = null;
    /**
     * 背景音乐开关，按配置显示
     */
    private static View mBtnMusic = null;
    /**
     * Icon and label rewritten by the music switch callback in initView.
     */
    private static ImageView mMusicImg = null;
    private static TextView mMusicTxt = null;
    /**
     * 公告按钮，按配置显示
     */
    private static View mBtnNotice = null;
    /**
     * Icon and label of the notice item, resized together with the others in adjustMenuViewSize.
     */
    private static ImageView mNotiveImg = null;
    private static TextView mNotiveTxt = null;
    /**
     * activity 的内容视图，在 showFloatView 中赋值
     */
    private static View mContentView = null;
    /**
     * 是否已经显示
     */
    private static boolean showed = false;
    /**
     * 是否正在弹菜单
     */
    private static boolean isShowingPopMenu = false;

    /**
     * 默认为 55dp
     */
    public static int mFlotViewSize = 55;
    /**
     * Gap between button and menu, added straight to pixel widths with no dp conversion.
     */
    private static final int mFlotViewSpace = 10;

    /**
     * Cached result of checkChannel; 0 means not yet detected, and a -1 result is never stored, so
     * a failed probe repeats on the next call.
     */
    private static int mCurrentChannel;
    /**
     * 当前显示项目的个数
     */
    private static int mVisibleCnt = 2;

    /**
     * Delay after setup before firstShowFloat reveals the button, one second ahead of firstShow's
     * 4000 ms menu pop.
     */
    public static final long FIRST_SHOW_TIME = 3000;
    /**
     * Delay before each queued dismiss task closes the menu.
     */
    public static final long POP_WINDOW_DISMISS_TIME = 5000;
    /**
     * Argument passed to hiddenFloat2 after the menu closes by click or timer.
     */
    public static final long FLOAT_VIEW_HIDDEN_TIME = 1000;

    /**
     * Pending auto-dismiss tasks. They stay here after running until clearPopWindowDismissQeque
     * cancels and empties the queue.
     */
    private static ConcurrentLinkedQueue<TimerTask> mPopWindowDismissQeque = new ConcurrentLinkedQueue<>();
    /**
     * Single background timer thread that runs every dismiss task, which is why dismissPopWindow
     * posts back to the main thread.
     */
    private static Timer mTimer = new Timer();
    /**
     * Counts showFloat calls. The counter increments before the >= check, so calls 1 to 9 schedule
     * a check and the 10th returns at once, giving at most 9 attempts.
     */
    private static int mInitTimes = 0;
    private static final int MAX_INIT_TIMES = 10;

    /**
     * Probes a fixed list of SDK entry classes in order and returns the code of the first one
     * present. A hit is cached in mCurrentChannel, so later calls skip the class lookups.
     */
    private static int checkChannel(){
        if(mCurrentChannel > 0){
            return mCurrentChannel;
        }
        if (checkClass("com.nearme.game.sdk.GameCenterSDK")){
            mCurrentChannel = 1001;
            return 1001;
        }
        if (checkClass("com.vivo.unionsdk.open.VivoUnionSDK")){
            mCurrentChannel = 1002;
            return 1002;
        }
        if (checkClass("com.huawei.hms.jos.JosAppsClient")){
            mCurrentChannel = 1003;
            return 1003;
        }
        if (checkClass("com.xiaomi.gamecenter.sdk.MiCommplatform")){
            mCurrentChannel = 1004;
            return 1004;
        }
        if(checkClass("com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk")){
            mCurrentChannel = 1005;
            return 1005;
        }
        return -1;
    }

    /**
     * Class.forName also initialises the class when found. Any Throwable, linkage errors included,
     * counts as absent.
     */
    private static boolean checkClass(String name){
        try {
            Class.forName(name);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    /**
     * 检测是否为游戏 activity
     *
     * @return true 是，false 不是
     */
    private static boolean checkGameActivity(Activity activity) {

        // Matches only when the runtime class name exactly equals the value ServiceBridge maps
        // from the popup's action text. A null mapping never matches, because equals(null) is
        // false.
        String currentName = activity.getClass().getName();

        String gameOpenActivity = PromoPopup.getInstance().getActionText();
        String mappingPath = ServiceBridge.getInstances().fetchValue(gameOpenActivity);
        LogUtils.logWithStackTrace(TAG, "currentName = " + currentName + " " + " gameOpenActivity=" + gameOpenActivity + " mappingPath=" + mappingPath);
        boolean flag = currentName.equals(mappingPath);

        return flag;
    }


    /**
     * 清除队列任务
     */
    private static void clearPopWindowDismissQeque() {

        // Skips iterating when nothing is pending.
        if (mPopWindowDismissQeque.isEmpty()) {
            return;
        }

        // Cancelling a task that has already run is harmless, so every queued task can be
        // cancelled before clearing.
        for (TimerTask task : mPopWindowDismissQeque) {
            if (task != null) {
                task.cancel();
            }
        }
        mPopWindowDismissQeque.clear();
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 25 dp at
     * density 1.5 gives 37.5 + 0.5 = 38.
     */
    private static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Safe to call from the Timer thread because the work is posted to the main thread. It needs
     * initPopWindow to have created mUnionPopWindow, and it clears isShowingPopMenu only when the
     * popup was actually showing.
     */
    public static void dismissPopWindow() {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {

                if (mUnionPopWindow.isShowing()) {
                    mUnionPopWindow.dismiss();
                    isShowingPopMenu = false;
                }

            }
        });

    }

    /**
     * Returns 0 until the menu view has been laid out.
     */
    public static int getPopMenuWidth() {
        return mUnionDialogView.getWidth();
    }

    public static int getPopMenuHeight() {

        return mUnionDialogView.getHeight();
    }

    /**
     * 获取当前可用的 activity
     *
     * @return first 为 true 时 second 是可用的 activity
     */
    private static Pair<Boolean, Activity> getRunningActivity() {


        // Prefers the top activity and falls back to the current one. It then rejects finishing or
        // destroyed activities, so first is true only when second can host a view.
        Activity act = SdkManager.getInstance().getTopActivity();
        if (act == null) {
            LogUtils.logWithStackTrace(TAG, "getActivity is null");
            act = SdkManager.getInstance().getCurrentActivity();
            if (act == null) {
                LogUtils.logWithStackTrace(TAG, "getCurrentActivity is null");
                Object target = false;
                return new Pair<Boolean, Activity>((Boolean) target, null);

            }
        }

        if (act.isFinishing()) {
            LogUtils.logWithStackTrace(TAG, "activity is finish");
            Object target = false;
            return new Pair<Boolean, Activity>((Boolean) target, null);

        }

        // isDestroyed exists only from API 17, so older devices skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (act.isDestroyed()) {
                LogUtils.logWithStackTrace(TAG, "activity is destroyed");
                Object target = false;
                return new Pair<Boolean, Activity>((Boolean) target, null);

            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed()) {
            LogUtils.logWithStackTrace(TAG, "activity is destroyed");
            Object target = false;
            return new Pair<Boolean, Activity>((Boolean) target, null);
        }

        return new Pair<Boolean, Activity>(true, act);

    }

    /**
     * 首次显示：延时弹出菜单
     */
    private static void firstShow() {

        // Measured from the initPopWindow call, this fires one second after firstShowFloat's 3000
        // ms reveal. The menu pops only if the button is not hidden, but an auto-dismiss is
        // scheduled either way.
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                if (!mFloatView.isHidden()) {
                    LogUtils.logWithStackTrace(TAG, "首次显示 = " + mFloatXOff + " " + mFloatYOff);
                    popMenu(mFloatXOff, mFloatYOff);
                }
                schedule();
            }
        }, 4000);

    }

    /**
     * 根据悬浮球贴边方向，计算菜单相对悬浮球的默认偏移量
     */
    private static void initDefaultXy() {

        // Runs posted from initPopWindow, after the sizing pass has laid out the menu. On the
        // right edge the menu goes left of the button: a 300 px menu gives xOff = -(300 + 10) =
        // -310. On the left edge a 150 px button gives 150 + 10 = 160.
        if (mFloatView.isRightFloat()) {
            LogUtils.logWithStackTrace(TAG, "右边");
            mFloatXOff = -(mUnionDialogView.getWidth() + mFlotViewSpace);
        } else {
            LogUtils.logWithStackTrace(TAG, "左边");
            mFloatXOff = mFloatView.mWidth + mFlotViewSpace;
        }

        // showAsDropDown anchors at the button's bottom-left, so subtracting mHeight lifts the
        // menu by the button height, and the second term centres it vertically. With mHeight 150,
        // menu 200 and button 150: -150 + -(50)/2 = -175.
        mFloatYOff = -mFloatView.mHeight + -(mUnionDialogView.getHeight() - mFloatView.getHeight()) / 2;

        LogUtils.logWithStackTrace(TAG, "initDefaultXy: " + "mFloatXOff=" + mFloatXOff + " mFloatYOff=" + mFloatYOff + " mFloatView.mWidth=" + mFloatView.mWidth + " mFloatView.mHeight=" + mFloatView.mHeight + " mUnionDialogView.w=" + mUnionDialogView.getWidth() + " mUnionDialogView.h=" + mUnionDialogView.getHeight() + " isRightFloat()=" + mFloatView.isRightFloat());

    }

    /**
     * 悬浮球点击：显示或收起菜单
     */
    private static void initFloatViewOnClick() {
        // Toggles the menu. The touch listener returns true after a drag, which stops the view
        // from performing this click.
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtils.logWithStackTrace(TAG, "onClick: mFloatView isShowing= " + isShowingPopMenu);

                // Cancels any pending auto-dismiss in both branches, so an old timer cannot close
                // a freshly opened menu.
                clearPopWindowDismissQeque();

                // Only X is recomputed here, because the button may have been dragged to the other
                // edge. Y keeps the value set by initDefaultXy.
                if (isShowingPopMenu) {
                    dismissPopWindow();
                    mFloatView.hiddenFloat2(FLOAT_VIEW_HIDDEN_TIME);

                } else {

                    clearPopWindowDismissQeque();

                    if (mFloatView.isRightFloat()) {
                        mFloatXOff = -(mUnionDialogView.getWidth() + mFlotViewSpace);
                        LogUtils.logWithStackTrace(TAG, "点击，右贴边 offX:offY = " + mFloatXOff + ":" + mFloatYOff);
                        if (!mFloatView.isHidden()) {
                            popMenu(mFloatXOff, mFloatYOff);
                        }
                    } else {
                        mFloatXOff = mFloatView.mWidth + mFlotViewSpace;
                        LogUtils.logWithStackTrace(TAG, "点击，左贴边 offX:offY = " + mFloatXOff + ":" + mFloatYOff);
                        if (!mFloatView.isHidden()) {
                            popMenu(mFloatXOff, mFloatYOff);
                        }

                    }
                    // Opening always starts a fresh 5 s auto-dismiss.
                    schedule();
                }


            }
        });

    }

    /**
     * 初始化菜单项，根据平台显示项目
     */
    private static void initPopMenuVisible() {

        // mVisibleCnt starts at 2 and grows with each conditional item. For example, channel 1001
        // with music and notice on gives 2 + 2 + 1 + 1 = 6, which adjustMenuViewSize turns into
        // its smallest size.
        int channel = checkChannel();
        if (channel == 1001) {
            mBtnEmail.setVisibility(View.VISIBLE);
            mBtnMoreGame.setVisibility(View.VISIBLE);
            mVisibleCnt += 2;
        } else if (channel == 1002) {
            mVisibleCnt += 1;
            mBtnEmail.setVisibility(View.VISIBLE);
        }

        // The music item is shown when BgMusicManager.openBgMusic() returns true.
        if(BgMusicManager.openBgMusic()){
            mVisibleCnt += 1;
            mBtnMusic.setVisibility(View.VISIBLE);
        }

        if (isShowNotice()) {
            mVisibleCnt += 1;
            mBtnNotice.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the non-focusable menu popup once. It must run before initShowForSize, which shows
     * mUnionPopWindow, and it starts firstShow's delay.
     */
    private static void initPopWindow() {

        Context context = SdkManager.getInstance().getContext();
        int layoutId = ResourceUtil.getLayoutId(context, "activity_union_dialog");

        // The layout is found by resource name through ResourceUtil. initView must run next, since
        // the popup and its sizing rely on the looked-up child fields.
        mUnionDialogView = LayoutInflater.from(context).inflate(layoutId, null, false);
        initView(mUnionDialogView);

        // A non-focusable popup leaves key input with the game.
        mUnionPopWindow = new PopupWindow(mUnionDialogView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        mUnionPopWindow.setOutsideTouchable(true);
        mUnionPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mUnionPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The menu has no size until shown. initShowForSize shows it invisibly right after this,
        // so the posted initDefaultXy reads real dimensions.
        mUnionDialogView.post(new Runnable() {
            @Override
            public void run() {
                initDefaultXy();
            }
        });

        // 点击菜单外部时，延时收起菜单
        mUnionPopWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE reaches this interceptor because outside touches were enabled
                // above. Returning true consumes it.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

                    LogUtils.logWithStackTrace(TAG, "onTouch mUnionPopWindow: out side");
                    MainThread.postDelayed2(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.logWithStackTrace(TAG, "onTouch mUnionPopWindow: out side dismiss");

                            // The 200 ms later check skips the dismiss if the button was hidden in
                            // the meantime, for example by its own click.
                            if (mFloatView.isHidden()) {
                                return;
                            }

                            if (mUnionPopWindow.isShowing()) {
                                dismissPopWindow();
                                mFloatView.hiddenFloat2(50);
                            }

                        }
                    }, 200);

                    return true;
                }
                return false;
            }

        });

        firstShow();

    }

    /**
     * Converts the 55 dp default to pixels for the button. It then shows the menu invisibly at
     * half screen height under the content view, so it gets measured, and closes it after 1500 ms.
     */
    private static void initShowForSize() {

        int px = dip2px(SdkManager.getInstance().getContext(), mFlotViewSize);
        mFloatView.initFloat(px, px);
        // Runs after initFloatViewOnClick, whose setOnClickListener had made the view clickable,
        // so this turns clicking off again.
        mFloatView.setClickable(false);

        // 先以不可见状态显示一次菜单，1.5 秒后关闭
        int yoff = mFloatView.mScreenHeight / 2;
        mUnionPopWindow.showAsDropDown(mContentView, 0, yoff);
        // Hidden before it can be seen. popMenu sets it back to VISIBLE.
        mUnionDialogView.setVisibility(View.INVISIBLE);
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                dismissPopWindow();
            }
        }, 1500);

    }

    /**
     * 初始化菜单栏控件，添加点击事件
     *
     * @param view 菜单布局
     */
    private static void initView(View view) {

        // Every id is resolved by name at runtime. Both calls below dereference the fields
        // assigned here, so the lookups must come first.
        int agreeId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "icon_float_agreement");
        int emailId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "icon_float_email");
        int moreGameId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "icon_float_moreGame");
        int privacyId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "icon_float_privacy");
        int musicId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "icon_float_music");
        int musicImgId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "btn_float_music_img");
        int noticeId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "icon_float_notice");

        int agreeImgId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "icon_float_agreement_img");
        int privacyImgId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "icon_float_privacy_img");
        int emailImgId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "icon_float_email_img");
        int moreImgId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "btn_float_moreGame_img");
        int noticeImgId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "btn_float_notice_img");

        int agreeTxtId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "icon_float_agreement_txt");
        int privacyTxtId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "icon_float_privacy_txt");
        int emailTxtId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "icon_float_email_txt");
        int moreTxtId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "btn_float_moreGame_txt");
        int noticeTxtId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "btn_float_notice_txt");
        int musicTxtId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "btn_float_music_txt");


        mBtnAgreement = view.findViewById(agreeId);
        mBtnEmail = view.findViewById(emailId);
        mBtnMoreGame = view.findViewById(moreGameId);
        mBtnPrivacy = view.findViewById(privacyId);
        mBtnMusic = view.findViewById(musicId);
        mBtnNotice = view.findViewById(noticeId);

        mMusicImg = (ImageView) view.findViewById(musicImgId);
        mAgreeImg = (ImageView) view.findViewById(agreeImgId);
        mPrivacyImg = (ImageView) view.findViewById(privacyImgId);
        mEmailImg = (ImageView) view.findViewById(emailImgId);
        mMoreGameImg = (ImageView) view.findViewById(moreImgId);
        mNotiveImg = (ImageView) view.findViewById(noticeImgId);

        mAgreeTxt = (TextView) view.findViewById(agreeTxtId);
        mPrivacyTxt = (TextView) view.findViewById(privacyTxtId);
        mEmailTxt = (TextView) view.findViewById(emailTxtId);
        mMoreGameTxt = (TextView) view.findViewById(moreTxtId);
        mNotiveTxt = (TextView) view.findViewById(noticeTxtId);
        mMusicTxt = (TextView) view.findViewById(musicTxtId);

        // Visibility must be decided before sizing, because adjustMenuViewSize reads the
        // mVisibleCnt this updates.
        initPopMenuVisible();

        adjustMenuViewSize();

        mBtnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                GameManager.getInstance().openUserAgreement();
            }
        });
        // The music item keeps the menu open by cancelling pending dismisses and restarting the 5
        // s timer. Its label and icon follow the switch state reported by the callback.
        mBtnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPopWindowDismissQeque();
                schedule();
                BgMusicManager.openMusicSw(new BgMusicManager.MusicSwitchCallback() {
                    @Override
                    public void onMusic(boolean musicSw) {

                        if(musicSw){
                            mMusicTxt.setText("开启音乐");
                            mMusicImg.setImageResource(ResourceUtil.getDrawableId(SdkManager.getInstance().getContext(),"icon_float_music_open"));
                        } else {
                            mMusicTxt.setText("关闭音乐");
                            mMusicImg.setImageResource(ResourceUtil.getDrawableId(SdkManager.getInstance().getContext(),"icon_float_music_close"));
                        }

                    }
                });

            }
        });

        mBtnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                // A non-empty QQ value takes precedence over Email. When both are empty, a prompt
                // naming the config file is shown instead.
                String email = GameManager.getInstance().getConfigVigameValue("Email");
                String qqQun = GameManager.getInstance().getConfigVigameValue("QQ");
                if(!TextUtils.isEmpty(qqQun)){
                    email = qqQun;
                }
                if(TextUtils.isEmpty(email)){
                    email = "请在 ConfigVigame.xml 配置 Email!";
                }

                new TipHelper(SdkManager.getInstance().getTopActivity()).showTip2("提示", email);

            }
        });
        mBtnMoreGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                GameManager.getInstance().openMoreGame();
            }
        });
        mBtnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                GameManager.getInstance().openPrivacyPolicy();
            }
        });

        // Closes the menu and opens the notice dialog on the top activity.
        mBtnNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissPopWindow();

                showNoticeDialog(SdkManager.getInstance().getTopActivity());

            }
        });

    }

    /**
     * 是否显示公告按钮，由配置 GamblingNotice 决定
     *
     * @return true 开启，false 关闭
     */
    public static boolean isShowNotice() {
        // Empty or missing config means off, and the comparison ignores case. For example, "TRUE"
        // returns true and "1" returns false.
        String isOpen = PromoPopup.getInstance().getConfigValue("GamblingNotice");
        if (TextUtils.isEmpty(isOpen)) {
            return false;
        }
        return isOpen.equalsIgnoreCase("true");

    }

    /**
     * 在悬浮球旁弹出菜单
     */
    private static void popMenu(final int xOff, final int yOff) {
        // Undoes the INVISIBLE left by the sizing pass. When isAndroid7() returns true, nothing is
        // shown and isShowingPopMenu stays unchanged.
        mUnionDialogView.setVisibility(View.VISIBLE);
        int drawableId = ResourceUtil.getDrawableId(SdkManager.getInstance().getContext(), "shape_float_bg");

        mUnionDialogView.setBackgroundResource(drawableId);

        if (!app.ui.widget.BaseAction.isAndroid7()) {
            mUnionPopWindow.showAsDropDown(mFloatView, xOff, yOff);
            isShowingPopMenu = true;
            // Re-applies the offsets together with the menu's measured size to the popup just
            // shown.
            mUnionPopWindow.update(mFloatView, xOff, yOff, mUnionDialogView.getWidth(), mUnionDialogView.getHeight());
            LogUtils.logWithStackTrace(TAG, "popMenu: xOff=" + xOff + " yOff=" + yOff + " w=" + mUnionDialogView.getWidth() + " h=" + mUnionDialogView.getHeight());
        }
    }


    /**
     * 创建收起菜单的定时任务
     *
     * @return 定时任务
     */
    private static TimerTask genDismissTask() {
        // Runs on the Timer thread. It closes the menu through the main-thread post, then hides
        // the button.
        return new TimerTask() {
            @Override
            public void run() {
                dismissPopWindow();
                mFloatView.hiddenFloat2(FLOAT_VIEW_HIDDEN_TIME);
            }
        };
    }

    /**
     * 调度任务，一段时间后自动收起菜单
     */
    private static void schedule() {

        // Each call adds one new task without cancelling older ones. Click and music callers clear
        // the queue first, but firstShow does not.
        TimerTask task = genDismissTask();
        mPopWindowDismissQeque.add(task);
        mTimer.schedule(task, POP_WINDOW_DISMISS_TIME);

    }

    /**
     * Privacy item icon and label, resized along with the others.
     */
    private static ImageView mPrivacyImg;
    private static TextView mPrivacyTxt;

    /**
     * 根据显示项目的个数，调整菜单栏子项目图标的宽高和字体大小
     */
    private static void adjustMenuViewSize() {

        // Shrinks icons and text as the item count grows. Three or fewer items give 25 dp and 12
        // sp, four give 22 dp and 10 sp, and five or more give 18 dp and 7 sp. Hidden items are
        // resized too.
        int sizeRate = 25;
        int textSize = 12;
        if (mVisibleCnt >= 5) {

            sizeRate = 18;
            textSize = 7;

        } else if (mVisibleCnt >= 4) {

            sizeRate = 22;
            textSize = 10;

        } else {

            sizeRate = 25;
            textSize = 12;
        }

        // One square size in pixels, applied to every item icon.
        int w = dip2px(SdkManager.getInstance().getContext(),sizeRate);

        ViewGroup.LayoutParams layoutParams = mMusicImg.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;
        mMusicImg.setLayoutParams(layoutParams);

        layoutParams = mAgreeImg.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;
        mAgreeImg.setLayoutParams(layoutParams);

        layoutParams = mPrivacyImg.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;
        mPrivacyImg.setLayoutParams(layoutParams);

        layoutParams = mEmailImg.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;
        mEmailImg.setLayoutParams(layoutParams);

        layoutParams = mMoreGameImg.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;
        mMoreGameImg.setLayoutParams(layoutParams);

        layoutParams = mNotiveImg.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;
        mNotiveImg.setLayoutParams(layoutParams);

        // setTextSize with a bare number uses sp units.
        mAgreeTxt.setTextSize(textSize);
        mPrivacyTxt.setTextSize(textSize);
        mEmailTxt.setTextSize(textSize);
        mMoreGameTxt.setTextSize(textSize);
        mNotiveTxt.setTextSize(textSize);
        mMusicTxt.setTextSize(textSize);

    }

    /**
     * 延时检测游戏 activity 并显示悬浮球，最多尝试 MAX_INIT_TIMES 次
     */
    public static void showFloat() {

        // Only a non-game activity triggers a retry through the recursive showFloat call. When no
        // usable activity exists, the run ends without rescheduling.
        mInitTimes++;
        if (mInitTimes >= MAX_INIT_TIMES) {
            return;
        }
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {

                Pair<Boolean, Activity> result = getRunningActivity();
                if (!result.first) {
                    return;
                }

                Activity showFloatActivity = result.second;
                if (!checkGameActivity(showFloatActivity)) {
                    LogUtils.logWithStackTrace(TAG, "不是游戏 activity");
                    showFloat();
                } else {
                    showFloatView(showFloatActivity);
                }
            }
        }, 5000);

    }


    /**
     * 在 activity 的内容视图上显示悬浮球，初始化放到内容视图的 post 中执行
     */
    public static void showFloatView(final Activity activity) {

        // Attaches at most once per process. showed is set before the post, so a second call is
        // ignored even before setup runs.
        if (showed) {
            return;
        }

        // If the content view is missing, this returns without setting showed, so a later call can
        // still attach.
        mContentView = activity.findViewById(android.R.id.content);
        if (mContentView == null) {
            return;
        }

        showed = true;

        mContentView.post(new Runnable() {

            @Override
            public void run() {

                LogUtils.logWithStackTrace(TAG, "DragViewLayout init activity=" + activity.getClass().getName());

                // Order matters here. The button and its handlers come first, then initPopWindow
                // creates the popup, which initShowForSize shows for measuring.
                mFloatView = new DragFloatView(activity);
                mFloatView.loadFloatInitPosition();
                mFloatView.setOnTouchListener(new FloatTouchListener());

                initFloatViewOnClick();

                // 注意位置顺序，很容易忽略
                initPopWindow();
                initShowForSize();

                // 延时首次显示悬浮球
                MainThread.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        mFloatView.firstShowFloat();
                    }
                }, FIRST_SHOW_TIME);

            }

        });

    }

    /**
     * 公告提示
     */

    private static void showNoticeDialog(Activity activity) {

        // Style and button ids come from the SDK context, while the layout comes from the
        // activity.
        int noticeStyleId = ResourceUtil.getStyleId(SdkManager.getInstance().getContext(), "PopNoticeDialogStyle");
        int noticeConfirmId = ResourceUtil.getId(SdkManager.getInstance().getContext(), "btn_float_pop_notice_confirm");

        int noticeLayoutId = ResourceUtil.getLayoutId(activity, "activity_dialog_pop_notice");

        LogUtils.logWithStackTrace(TAG, "noticeStyleId=" + noticeStyleId + " noticeLayoutId=" + noticeLayoutId + " noticeConfirmId=" + noticeConfirmId);

        final Dialog noticeDialog = new Dialog(activity, noticeStyleId);

        View contentView = LayoutInflater.from(activity).inflate(noticeLayoutId, null);

        TextView confrimBtn = (TextView) contentView.findViewById(noticeConfirmId);

        confrimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (noticeDialog.isShowing()) {
                    noticeDialog.dismiss();
                }

            }
        });

        noticeDialog.setContentView(contentView);
        //点击返回键和空白是否取消对话框  
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();

        Window mWindow = noticeDialog.getWindow();
        WindowManager.LayoutParams attrParams = mWindow.getAttributes();
        // Runs after show, when the window exists. It sets the width to 90% of the screen, for
        // example 0.9 × 1080 = 972 px.
        attrParams.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        attrParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attrParams);


    }

    /**
     * Tells drags from taps by counting MOVE events rather than distance. After 10 moves, each
     * later event returns true, so the click listener does not fire on release.
     */
    public static class FloatTouchListener implements View.OnTouchListener {

        /**
         * 移动事件计数，达到 MIN_TOUCH_SLOP 视为拖动
         */
        public int touchSlop = 0;
        /**
         * Reset on each press. Returning it on UP is what suppresses the click after a drag.
         */
        public boolean isMoved;
        /**
         * A count of MOVE events, not pixels.
         */
        public final int MIN_TOUCH_SLOP = 10;

        private FloatTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMoved = false;
                    touchSlop = 0;
                    LogUtils.logWithStackTrace(TAG, "onTouch: 悬浮球-按下， isShowingPopMenu=" + isShowingPopMenu);
                    break;
                case MotionEvent.ACTION_MOVE:

                    touchSlop += 1;
                    if (touchSlop >= MIN_TOUCH_SLOP) {
                        isMoved = true;
                    }
                    // Resyncs the shared flag with the popup's real state during a drag, so the
                    // next click toggles correctly.
                    isShowingPopMenu = mUnionPopWindow.isShowing();

                    LogUtils.logWithStackTrace(TAG, "onTouch: 悬浮球-移到， isShowingPopMenu=" + isShowingPopMenu);

                    break;
                case MotionEvent.ACTION_UP:
                    LogUtils.logWithStackTrace(TAG, "onTouch: 悬浮球-抬起， isShowingPopMenu=" + isShowingPopMenu);
                    break;
                default:
            }
            return isMoved;
        }


    }


}
