/*
 * A draggable floating button held in its own window, tucked half off the screen edge when idle.
 * Touch events move the window by rewriting one shared WindowManager.LayoutParams, which every
 * positioning method edits before handing it to updateViewLayout. When a drag ends, the window
 * animates to the nearer side. Delayed tasks on a static timer then tuck it away, and the next
 * press cancels them and pops the button back out. initFloat must run before any touch or show
 * call, because it creates the params that everything else writes to.
 */
package app.floatview;

import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import app.launch.SdkManager;
import app.popup.PromoPopup;
import app.ui.widget.BaseAction;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 可拖拽、抬起后自动贴边的悬浮球
 */
public class DragFloatView extends RelativeLayout {
    private static final String TAG = "ext-f";
    private static final String KEY_FLOAT_DIRECTION = "FloatDirection";
    /// 充当悬浮球的图标
    private ImageView mFloatIcon;
    /**
     * Set in the constructor and used to add the view and to push every position change.
     */
    public WindowManager mWindowManager;

    /**
     * Created in initFloat. x and y are pixel offsets from the top-left corner because the gravity
     * is START|TOP.
     */
    public WindowManager.LayoutParams mFloatLayoutParams;
    /**
     * Cached in onLayout. Both sizes stay 0 until the first layout pass, so edge positions
     * computed earlier treat the button as zero-sized.
     */
    public int mWidth;
    public int mHeight;
    /**
     * Pixel margin on each side of the icon inside this layout, so the window is the icon size
     * plus 30 each way.
     */
    private final static int FLOAT_ICON_MARGIN = 15;
    private final static int DEFAULT_FLOAT_SIZE = 150;
    // 状态栏高度
    private int mStatusBarHeight;
    // 屏幕宽
    public int mScreenWidth;
    // 屏幕高
    public int mScreenHeight;
    // 上一次按下的位置（x轴）
    private int mStartX;
    // 上一次按下的位置（y轴）
    private int mStartY;
    // 最近一次触摸在屏幕上的位置（x轴），-1 表示尚未触摸
    private float xInScreen = -1.0F;
    // 按下时在控件内的位置（y轴）
    public float yInView;

    /**
     * x of the press inside the view. layoutUpDate subtracts it from the raw x so the point first
     * touched stays under the finger.
     */
    private float xInView;

    /**
     * Encoded start side: -1 means left edge, 1 means right edge, any other positive value is an
     * absolute x, and other values give x = 0. The value can be replaced by loadFloatInitPosition.
     */
    private int mFloatDirectionX = -1;
    /**
     * Encoded start height: 1 means 10% down, -1 means 90% (80% in landscape), 0 means the middle,
     * any other positive value is an absolute y, and other negatives give 10%.
     */
    private int mFloatDirectionY = 1;

    // 判断是否拖拽
    private boolean isDrag = false;

    // 判断是否贴边
    private boolean isWelt = true;

    // 是否处于移动中
    private boolean isMove = false;

    // 贴边动画的目标位置（x轴）
    private int mWeltMoveDistance = 0;

    // 判定为拖拽的最小移动距离
    private int mTouchSlop = 5;

    /**
     * True while the button is tucked half off an edge. hiddenFloat sets it, and popFloat and
     * ACTION_MOVE clear it.
     */
    private boolean mHidden = false;

    /**
     * 利用计时器，实现延时触发
     */
    private static Timer mTimer = new Timer(true);

    /**
     * Pending hide tasks, kept so a new press can cancel them before they fire. The field is
     * static, so the queue is shared by every instance.
     */
    private static ConcurrentLinkedQueue<TimerTask> mHiddenTaskQeque = new ConcurrentLinkedQueue<>();

    /**
     * Cancels each task first so any that has not started never runs, then empties the queue.
     */
    private static void clearHiddenQeque() {
        if (mHiddenTaskQeque.isEmpty()) {
            return;
        }
        for (TimerTask task : mHiddenTaskQeque) {
            if (task != null) {
                task.cancel();
            }
        }

        mHiddenTaskQeque.clear();
    }

    /**
     * 贴边之后延时改变悬浮球状态
     */
    private TimerTask genHiddenTask1() {
        // Runs on the timer thread. It tucks the button only if it has snapped to an edge and is
        // not tucked already. A plain tap leaves isWelt false from ACTION_DOWN, so the task
        // scheduled after a tap does nothing.
        return new TimerTask() {
            @Override
            public void run() {
                LogUtils.logWithStackTrace(TAG, "genHiddenTask1");
                LogUtils.logWithStackTrace(TAG, "run: 贴边之后延时改变悬浮球状态: isWelt=" + isWelt + "  isRightFloat=" + isRightFloat() + "  mHidden=" + mHidden);
                if (isWelt && !mHidden) {
                    // 实施把侧伸的操作
                    MainThread.post2(new Runnable() {
                        @Override
                        public void run() {
                            DragFloatView.this.hiddenFloat();
                        }
                    });
                }
            }
        };
    }

    /**
     * 出现之后延时改变悬浮球状态
     */
    private TimerTask genHiddenTask2() {
        // Unlike genHiddenTask1, this task skips the edge check, so it tucks the button even if it
        // never snapped.
        return new TimerTask() {
            @Override
            public void run() {
                LogUtils.logWithStackTrace(TAG, "genHiddenTask2");
                // 这里不需要贴边，就做隐藏操作
                MainThread.post2(new Runnable() {
                    @Override
                    public void run() {
                        DragFloatView.this.hiddenFloat();
                    }
                });
            }
        };
    }

    public DragFloatView(Context context) {
        this(context, null);
    }

    public DragFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStatusBarHeight = getStatusBarHeight();
        // getStatusBarHeight returns 0 when the system dimension is missing, and later offset
        // maths needs a non-zero height.
        if (mStatusBarHeight <= 0) {
            // 获取不到状态栏高度时使用默认值
            mStatusBarHeight = 100;
        }
        // 获取屏幕宽度
        Pair<Integer, Integer> size = BaseAction.getScreenSize(context);
        mScreenWidth = size.first;
        mScreenHeight = size.second;

        // In landscape with the status bar hidden, the status bar height is added to the width.
        // For example, 1920 with a 100 px bar becomes 2020.
        if (isHiddenStatusBar(SdkManager.getInstance().getTopActivity()) && isLandscape()) {
            mScreenWidth += mStatusBarHeight;
        }

        LogUtils.logWithStackTrace(TAG, "DragViewLayout:" + " mScreenWidth=" + mScreenWidth + " mScreenHeight=" + mScreenHeight + " mStatusBarHeight=" + mStatusBarHeight);
        mWindowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);

        // 初始化悬浮球
        setClickable(true);
        mFloatIcon = new ImageView(context);
        // The first image is the transparent one. firstShowFloat swaps in the visible icon.
        mFloatIcon.setImageResource(ResourceUtil.getDrawableId(SdkManager.getInstance().getContext(),"icon_float_transparent"));
        LayoutParams childParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        childParams.setMargins(FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN,
                FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN);
        addView(mFloatIcon, childParams);

    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources res = getResources();
        // Looks up the platform's own dimension by name. An id of 0 means it was not found, so the
        // method returns 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps the size fresh for the edge maths in startAnim, hiddenFloat, popFloat and
        // getFloatPosition.
        mWidth = getWidth();
        mHeight = getHeight();
    }

    // 获取触屏事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // 拿到触屏操作类型
        int action = event.getAction();

        // 根据类型进行指定处理
        switch (action) {

            // A press resets the drag flags and records the start point. It also cancels any
            // pending hide and pops a tucked button back to its edge.
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                isWelt = false;
                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();
                yInView = event.getY();
                xInView = event.getX();
                xInScreen = event.getRawX();

                LogUtils.logWithStackTrace(TAG, "按下：" + "  getRawX " + event.getRawX() + " getRawY " + event.getRawY() + " getX " + event.getX() + " getY " + event.getY());
                clearHiddenQeque();
                restFloatStatus();
                break;
            case MotionEvent.ACTION_MOVE:
                isWelt = false;
                int mDestinationX = (int) event.getRawX() - mStartX;
                int mDestinationY = (int) event.getRawY() - mStartY;
                // Movement up to mTouchSlop (5 px) on both axes still counts as a tap. For
                // example, a 3 px jitter leaves isDrag false and the window stays put.
                if (Math.abs(mDestinationX) > mTouchSlop || Math.abs(mDestinationY) > mTouchSlop) {
                    isDrag = true;
                    isMove = true;
                    FloatMenuManager.dismissPopWindow();
                }

                LogUtils.logWithStackTrace(TAG, "移到：" + " isDrag=" + isDrag + " getRawX " + event.getRawX() + " getRawY " + event.getRawY() + " getX " + event.getX() + " getY " + event.getY());

                // layoutUpDate returns early until isDrag is set, so sub-slop moves only refresh
                // xInScreen.
                layoutUpDate(event); //跟随手指移动

                updateViewLayout(mFloatLayoutParams);
                xInScreen = event.getRawX();
                mHidden = false;
                break;
            case MotionEvent.ACTION_UP:
                isMove = false;
                xInScreen = event.getRawX();
                // Only a real drag snaps to an edge. isDrag is cleared after the animation starts,
                // ready for the next gesture.
                if (isDrag) {
                    startAnim();
                    isDrag = false;
                }

                LogUtils.logWithStackTrace(TAG, "抬起：" + "  getRawX " + event.getRawX() + " getRawY " + event.getRawY() + " getX " + event.getX() + " getY " + event.getY());
                // Every release schedules a tuck 5000 ms later, which the next ACTION_DOWN
                // cancels.
                TimerTask task = genHiddenTask1();

                mHiddenTaskQeque.add(task);
                mTimer.schedule(task, 5000);

                break;
        }
        // 给父View 一个事件
        return super.dispatchTouchEvent(event);
    }

    // 抬起手势之后，实现贴边动画
    private void startAnim() {
        ValueAnimator anim = null;
        // 如果滑动区域比一半要多，就贴近右边，否则贴近左边
        if (mFloatLayoutParams.x < mScreenWidth / 2) {
            // 设置悬浮球到左边
            mWeltMoveDistance = 0;
            LogUtils.logWithStackTrace(TAG, "startAnim: 左边贴边 = " + mWeltMoveDistance);
            anim = ValueAnimator.ofInt(mFloatLayoutParams.x, 0);
        } else {
            if (isLandscape()) {
                // In landscape the right target is moved in by the status bar height as well.
                mWeltMoveDistance = mScreenWidth - mWidth - mStatusBarHeight;
            } else {
                mWeltMoveDistance = mScreenWidth - mWidth;
            }
            // 设置悬浮球到右边
            LogUtils.logWithStackTrace(TAG, "startAnim: 右边贴边 = " + mWeltMoveDistance);
            anim = ValueAnimator.ofInt(mFloatLayoutParams.x,
                    mWeltMoveDistance);
        }

        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Set on each frame, so the delayed hide task sees the snap as done once the first
                // frame has played.
                isWelt = true;
                // 获取改变后的值
                mFloatLayoutParams.x = (int) animation.getAnimatedValue();

                updateViewLayout(mFloatLayoutParams);
            }
        });

        anim.start();


    }

    // 跟随手指移动
    private void layoutUpDate(MotionEvent event) {
        if (!isDrag) {
            return;
        }
        // Subtracting the in-view offset keeps the grab point fixed.
        int x = (int) (event.getRawX() - xInView);
        int y = (int) (event.getRawY() - yInView);

        // The y limits keep room for the popup menu. With a menu 300 px tall, the bottom limit is
        // screen height minus button height minus 100. In portrait the top limit is the status bar
        // plus 75.
        int maxHeight = mScreenHeight - mHeight - FloatMenuManager.getPopMenuHeight() / 3;

        int maxWidth = mScreenWidth - mWidth;
        int minHeight;

        if (isLandscape()) {
            //横屏的时候减去statusbar高度
            minHeight = mStatusBarHeight;
            LogUtils.logWithStackTrace(TAG, "layoutUpDate 横屏 当前高度: " + y + " 当前宽度：" + x + " 最小高度: " + minHeight
                    + " 最大高度: " + maxHeight);
        } else {
            minHeight = mStatusBarHeight + FloatMenuManager.getPopMenuHeight() / 4;
            LogUtils.logWithStackTrace(TAG, "layoutUpDate 竖屏 当前高度: " + y + " 当前宽度：" + x + " 最小高度: " + minHeight
                    + " 最大高度: " + maxHeight);
        }

        // 在y轴做限制 菜单高度
        if (y <= minHeight) {
            y = minHeight;
        } else if (y >= maxHeight) {
            y = maxHeight;
        }
        // 在x轴做限制
        if (x < 0) {
            x = 0;
        } else if (x > maxWidth) {
            x = maxWidth;
        }

        mFloatLayoutParams.x = x;
        mFloatLayoutParams.y = y;
    }

    // 在窗口中注册此控件
    public void initFloat(int width, int height) {
        // NOT_FOCUSABLE leaves key input to the app window. NOT_TOUCH_MODAL lets touches outside
        // the button reach the windows behind it.
        mFloatLayoutParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        mFloatLayoutParams.gravity = Gravity.START | Gravity.TOP;
        Pair<Integer, Integer> floatPosition = getFloatPosition();
        mFloatLayoutParams.x = floatPosition.first;
        mFloatLayoutParams.y = floatPosition.second;

        // The window is added at the configured start position. The posted task then hides it, so
        // it stays invisible until firstShowFloat.
        mWindowManager.addView(this, mFloatLayoutParams);
        post(new Runnable() {
            @Override
            public void run() {
                LogUtils.logWithStackTrace(TAG, "initFloat INVISIBLE");
                setVisibility(INVISIBLE);
            }
        });
    }

    public void firstShowFloat() {
        setVisibility(VISIBLE);
        setClickable(true);
        // The position is recomputed here because mWidth may now hold the laid-out size, which
        // moves the right-edge x from the width set in initFloat.
        mFloatIcon.setImageResource(ResourceUtil.getDrawableId(SdkManager.getInstance().getContext(),"icon_float"));
        Pair<Integer, Integer> floatPosition = getFloatPosition();
        mFloatLayoutParams.x = floatPosition.first;
        mFloatLayoutParams.y = floatPosition.second;

        updateViewLayout(mFloatLayoutParams);
    }

    public int getFloatDirectionX() {
        return mFloatDirectionX;
    }

    public int getFloatDirectionY() {
        return mFloatDirectionY;
    }

    public boolean isHidden() {
        return mHidden;
    }

    /**
     * The last touch x wins once any touch has happened. Before that, the window's own x is used.
     * With a width of 1080, a touch at 700 is past 540, so the button counts as on the right.
     */
    public boolean isRightFloat() {
        // 如果是带手势进行的设置
        if (xInScreen != -1) {
            if (xInScreen > mScreenWidth / 2) {
                return true;
            } else {
                return false;
            }
        } else {
            // 如果不是手势，则按当前窗口位置判断
            if (mFloatLayoutParams.x > mScreenWidth / 2) {
                return true;
            } else {
                return false;
            }
        }
    }

    public Pair<Integer, Integer> getFloatPosition() {
        LogUtils.logWithStackTrace(TAG, "processFloatPosition: mFloatDirectionX=" + mFloatDirectionX + " mFloatDirectionY=" + mFloatDirectionY);
        int x, y;
        // For example, the default -1 and 1 give x = 0 and y at 10% of the height. In landscape
        // that y is also pushed down by the status bar height.
        if (mFloatDirectionX == -1) {
            x = 0;
        } else if (mFloatDirectionX == 1) {
            x = mScreenWidth - mWidth;
        } else if (mFloatDirectionX > 0) {
            x = mFloatDirectionX;
        } else {
            x = 0;
        }
        if (mFloatDirectionY == 1) {
            y = (int) (mScreenHeight * 0.1);
            if(isLandscape()){
                y = y + mStatusBarHeight;
            }
        } else if (mFloatDirectionY == -1) {
            y = (int) (mScreenHeight * 0.9);
            if(isLandscape()){
                y = (int) (mScreenHeight * 0.8);
            }
        } else if (mFloatDirectionY == 0) {
            y = (int) (mScreenHeight * 0.5);
        } else if (mFloatDirectionY > 0) {
            y = mFloatDirectionY;
        } else {
            y = (int) (mScreenHeight * 0.1);
        }

        Pair<Integer, Integer> position = new Pair<>(x, y);
        LogUtils.logWithStackTrace(TAG, "processFloatPosition: x=" + x + " y=" + y);
        return position;
    }

    /**
     * Reads "x,y" from config into the direction fields. It only takes effect if called before
     * initFloat or firstShowFloat computes the position.
     */
    public void loadFloatInitPosition() {

        String directionAll = PromoPopup.getInstance().getConfigValue(KEY_FLOAT_DIRECTION);
        if (TextUtils.isEmpty(directionAll)) {
            return;
        }
        // Without a comma the config value is ignored and the defaults stay.
        if (!directionAll.contains(",")) {
            return;
        }
        String[] directions = directionAll.split(",");
        // Three or more parts are rejected. Text such as "5," splits to one element, so reading
        // the second one throws and the catch keeps the defaults.
        if (directions == null || directions.length > 2) {
            return;
        }
        // Non-numeric parts throw NumberFormatException, which is caught, leaving both fields
        // unchanged.
        try {
            Integer x = Integer.valueOf(directions[0]);
            Integer y = Integer.valueOf(directions[1]);
            LogUtils.logWithStackTrace(TAG, "loadFloatInitPosition: x=" + x + " y=" + y);

            this.mFloatDirectionX = x;
            this.mFloatDirectionY = y;
        } catch (Exception e) {
        }
    }

    /**
     * 判断当前界面是否隐藏了状态栏
     */
    private boolean isHiddenStatusBar(Activity activity) {
        // With no top activity, the status bar is treated as visible, so no width correction is
        // made.
        if (activity == null) {
            return false;
        }
        // Checks the legacy SYSTEM_UI_FLAG_FULLSCREEN bit on the decor view.
        View decorView = activity.getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        return (systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    /**
     * 判断屏幕是否处于横竖屏状态
     *
     * @return true-横屏 false-竖屏
     */
    private boolean isLandscape() {
        //获取到当前屏幕状态值：横屏/竖屏
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 重置悬浮球状态
     */
    private void restFloatStatus() {
        // Undoes hiddenFloat's transparency and tilt before popping the button back to its edge.
        mFloatIcon.setAlpha(1f);
        mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2.0f);
        mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2.0f);
        mFloatIcon.setRotation(0.f);
        LogUtils.logWithStackTrace(TAG, "restFloatStatus:" + "按下，重置状态： mHidden = " + mHidden + "  isRightFloat = " + isRightFloat());
        popFloat();
    }

    /**
     * 侧伸悬浮球
     */
    private void hiddenFloat() {
        LogUtils.logWithStackTrace(TAG, "hiddenFloat: ismove = " + isMove + "  mHidden=" + mHidden);
        // Skips while a drag is in progress or the button is already tucked, so repeated tasks
        // have no further effect.
        if (isMove) {
            return;
        }
        if (mHidden) {
            return;
        }
        LogUtils.logWithStackTrace(TAG, "hiddenFloat: mWidth=" + mWidth + "  " + (mWidth / 2));
        //消失时候，立马取消pop弹窗
        FloatMenuManager.dismissPopWindow();
        // Fades the icon to 0.8 alpha and marks it tucked before moving it. The tilt below points
        // it back toward the screen.
        mFloatIcon.setAlpha(0.8f);
        mHidden = true;

        if (isRightFloat()) {
            mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2.0f);
            mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2.0f);
            mFloatIcon.setRotation(-45f);
            if(isLandscape()){
                // The window is pushed half its width past the right edge, minus the status bar in
                // landscape. With a width of 1080 and a 180 px button, x becomes 990.
                mFloatLayoutParams.x = mScreenWidth - (mWidth / 2) - mStatusBarHeight;
            } else{
                mFloatLayoutParams.x = mScreenWidth - (mWidth / 2);
            }
            LogUtils.logWithStackTrace(TAG, "hiddenFloat: right x=" + mFloatLayoutParams.x + " y=" + mFloatLayoutParams.y);
            updateViewLayout(mFloatLayoutParams);
        } else {
            mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2.0f);
            mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2.0f);
            mFloatIcon.setRotation(45f);
            // On the left side, a negative x hangs half the button off screen. For example, a 180
            // px button gives -90.
            mFloatLayoutParams.x = -(mWidth / 2);
            LogUtils.logWithStackTrace(TAG, "hiddenFloat: left x=" + mFloatLayoutParams.x + " y=" + mFloatLayoutParams.y);
            updateViewLayout(mFloatLayoutParams);
        }
    }

    private void popFloat() {

        // A tucked button returns fully to its edge. An untucked one is pulled to the edge only if
        // it sits inward of it.
        if (isRightFloat()) {

            if (mHidden) {
                mHidden = false;
                mFloatLayoutParams.x = mScreenWidth - mWidth;
            } else if (mFloatLayoutParams.x < mScreenWidth - mWidth) {
                mFloatLayoutParams.x = mScreenWidth - mWidth;
            }
            // In landscape the status bar height is taken off whatever x the branch above left.
            if (isLandscape()) {
                mFloatLayoutParams.x = mFloatLayoutParams.x - mStatusBarHeight;
            }
        } else {
            if (mHidden) {
                mHidden = false;
                mFloatLayoutParams.x = 0;
            } else if (mFloatLayoutParams.x > 0) {
                mFloatLayoutParams.x = 0;
            }
        }
        LogUtils.logWithStackTrace(TAG, "弹出悬浮球 x=" + mFloatLayoutParams.x);

        updateViewLayout(mFloatLayoutParams);
    }

    /**
     * Posts to the main thread because the timer tasks call this indirectly. The same params
     * object is passed, so the values used are the ones current when the runnable runs, not when
     * it was posted.
     */
    private void updateViewLayout(final WindowManager.LayoutParams layoutParams) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                mWindowManager.updateViewLayout(DragFloatView.this, layoutParams);
            }
        });
    }


    /**
     * 主线程悬浮球延时隐藏
     */
    public void hiddenFloat2(long delayTime) {

        // Queued like the release task, so the next press cancels this delayed tuck as well.
        TimerTask task = genHiddenTask2();
        mHiddenTaskQeque.add(task);
        mTimer.schedule(task, delayTime);

    }
}
