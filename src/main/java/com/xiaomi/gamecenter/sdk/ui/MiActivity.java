package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.service.mibox.R;

/**
 * 界面基类，处理请求参数和界面初始化
 */
public abstract class MiActivity extends Activity {

    /**
     * 窗口宽度,游戏中获取的窗口宽度
     */
    protected static int screenWidth;

    /**
     * 窗口高度,游戏中获取的窗口高度
     */
    protected static int screenHeight;

    /**
     * 缩放比例
     */
    public static float density;

    /**
     * 屏幕显示参数
     */
    public static DisplayMetrics displayMetrics;

    /**
     * 应用具体动作信息
     */
    private ActionTransfor.DataAction actionRequest;

    /**
     * 上下文环境
     */
    public Context context;

    /**
     * 请求参数
     */
    private Intent intent;

    /**
     * 最外层布局
     */
    protected RelativeLayout rootLayout;

    /**
     * 标题栏
     */
    protected RelativeLayout titleBar;

    /**
     * APP数据信息
     */
    public MiAppEntry appEntry;

    /**
     * @return the screenWidth
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * @param size the size, written for density 1.5, that you want to scale.<br>
     * @return int
     */
    public static int scaleDp(final int size) {
        // Sizes are written against a 1.5 density baseline. For example, size 76 at density 2.0
        // gives 76 / 1.5 = 50.67, times 2 = 101 px after truncation.
        return (int) (density * (float) (size / 1.5));
    }

    /**
     * Finishes the given Activity.
     *
     * @param acty
     *            Activity to finish
     */
    public static void finishSafely(final Context acty) {
        ((Activity) acty).finish();
    }

    /**
     * @param dip
     *            the dip you want to scale.<br>
     * @return int
     */
    public static int scaleForDensity(int dip) {
        // At density 2 or more the baseline is 2: dip 5 at density 3 gives 2.5 * 3 = 7.
        if (density >= 2) {
            return (int) (density * (dip / 2f));
        } else {
            // Below density 2 the baseline is 2.25: dip 90 at density 1.5 gives 90 / 2.25 * 1.5 =
            // 60.
            return (int) (density * (float) (dip / 1.5 / 1.5));
        }
    }

    /**
     * 按屏幕密度返回文字尺寸，参数不参与计算
     */
    public static int scaleText(int textSize) {
        // Worked values: density 1.5 gives 3, density 2.5 gives 5, density 3 gives 15.
        if (density >= 2 && density < 3) {
            return (int) (density * 2);
        } else if (density >= 3) {
            return (int) (density * 5);
        } else {
            return (int) (density * 2.2222223F);
        }
    }

    /**
     * @return the density
     */
    public static float getDensity() {
        return density;
    }

    /**
     * 返回动作执行的返回值
     */
    public final void reportActionResult(ActionTransfor.ActionResult result, int resultCode) {
        // Does nothing when the launching intent carried no "action_request" extra.
        ActionTransfor.DataAction request = this.getActionRequest();
        if (request != null) {
            request.result = result;
            request.resultCode = resultCode;
            ActionTransfor.dispatchResult(request);
        }
    }

    /**
     * 全屏显示，或者取消全屏显示
     */
    protected void setFullScreen(boolean isFull) {
        if (isFull) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 创建LayoutParams
     */
    protected RelativeLayout.LayoutParams createLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * 设置标题栏可见
     */
    protected void setTitleVisible(boolean visible) {
        if (visible) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * 创建应用内容布局接口
     */
    protected abstract View createContentView();

    /**
     * @return the request
     */
    public final ActionTransfor.DataAction getActionRequest() {
        return actionRequest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // These statics are shared by every instance; each onCreate overwrites them with its own
        // values.
        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();

        density = displayMetrics.density;
        intent = getIntent();
        // Without extras, actionRequest and appEntry stay null, and subclasses that use them must
        // cope with that.
        if (intent.getExtras() != null) {
            actionRequest = intent.getExtras().getParcelable("action_request");
            appEntry = intent.getExtras().getParcelable("app");
        }
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(0xffededed);

        titleBar = new RelativeLayout(this);
        // The id comes from hashCode so the BELOW rule further down can point at the same value. The
        // two must stay in step.
        titleBar.setId(titleBar.hashCode());
        titleBar.setFocusable(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBar.setLayoutParams(params);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_title));
        // The title bar starts hidden; subclasses show it with setTitleVisible(true).
        this.setTitleVisible(false);

        // These params replace the ones set above. Height is scaleDp(76), which is 101 px at
        // density 2.
        rootLayout.addView(titleBar,
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, MiActivity.scaleDp(76)));

        RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        contentViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentViewParams.addRule(RelativeLayout.BELOW, titleBar.hashCode());
        // createContentView runs after rootLayout and titleBar exist, so subclasses may use them
        // there.
        rootLayout.addView(createContentView(), contentViewParams);

        // createLayoutParams is called after rootLayout is built, so overrides may change
        // rootLayout.
        setContentView(rootLayout, createLayoutParams());
    }

    @Override
    protected void onStart() {
        // Window animations are cleared before the activity becomes visible.
        getWindow().setWindowAnimations(0);
        super.onStart();
    }
}
