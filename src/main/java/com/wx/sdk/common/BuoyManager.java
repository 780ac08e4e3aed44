/*
 * Keeps one vertical strip of icons pinned to the left centre of the current Activity's content
 * view. Each add call appends another icon, and a call from a new Activity discards the old strip
 * and starts a fresh one. update() derives visibility from two flags: shown, set by show and hide,
 * and hiddenByPlayer, set by hideBuoy. onDialogShown hides the strip without touching the flags,
 * and onDialogDismissed restores what the flags say. All methods touch views, so they belong on
 * the UI thread.
 */
package com.wx.sdk.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wx.sdk.callback.FloastCallBack;
import com.wx.sdk.utils.DeviceUtils;
import com.wx.sdk.utils.PTools;

/**
 * The buoy at the left edge of the game: the buoy-centre icon and the recharge (redirect) icon.
 * It shows while a player is logged in, steps aside while the buoy centre is open, and stays
 * hidden once the player hides it there.
 */
public class BuoyManager {

    private static BuoyManager instance;

    private LinearLayout buoyView;
    /**
     * Cleared by hide and release, so a newly created strip stays hidden until show() is called.
     */
    private boolean shown;
    /**
     * No method here clears this, so after hideBuoy the strip stays hidden for the life of the
     * process.
     */
    private boolean hiddenByPlayer;

    public static synchronized BuoyManager getInstance() {
        if (instance == null) {
            instance = new BuoyManager();
        }
        return instance;
    }

    public void addDialogIcon(Activity activity, FloastCallBack callBack) {
        addIcon(activity, "p_buoy_btn", callBack);
    }

    public void addRedirectIcon(Activity activity, FloastCallBack callBack) {
        addIcon(activity, "p_cash_btn", callBack);
    }

    private void addIcon(Activity activity, String drawable, final FloastCallBack callBack) {
        if (activity == null) {
            return;
        }
        // A different context means the Activity changed. The old strip is detached and shown is
        // reset before a new strip is attached.
        if (buoyView == null || buoyView.getContext() != activity) {
            release();
            buoyView = new LinearLayout(activity);
            buoyView.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(buoyView, lp);
        }
        ImageView icon = new ImageView(activity);
        icon.setImageResource(PTools.getResId(activity, "drawable", drawable));
        // The drawable name is kept as the tag, so an icon can be found by what it shows.
        icon.setTag(drawable);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.onClick();
            }
        });
        int size = DeviceUtils.dip2px(activity, 48);
        buoyView.addView(icon, new LinearLayout.LayoutParams(size, size));
        // A new icon appears only if the flags currently allow the strip to be visible.
        update();
    }

    public void show() {
        shown = true;
        update();
    }

    public void hide() {
        shown = false;
        update();
    }

    public void onDialogShown() {
        // Hides the strip without changing the flags, so onDialogDismissed can restore the earlier
        // state.
        if (buoyView != null) buoyView.setVisibility(View.GONE);
    }

    public void onDialogDismissed() {
        update();
    }

    public void hideBuoy() {
        hiddenByPlayer = true;
        update();
    }

    /**
     * Clears shown but not hiddenByPlayer, so a player's choice to hide the strip survives an
     * Activity change.
     */
    public void release() {
        if (buoyView != null && buoyView.getParent() != null) {
            ((ViewGroup) buoyView.getParent()).removeView(buoyView);
        }
        buoyView = null;
        shown = false;
    }

    private void update() {
        if (buoyView != null) {
            buoyView.setVisibility(shown && !hiddenByPlayer ? View.VISIBLE : View.GONE);
        }
    }
}
