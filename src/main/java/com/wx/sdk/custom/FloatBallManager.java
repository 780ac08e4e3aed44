/*
 * Manages a single notice bar added across the top of the current Activity's content view.
 * showNotice replaces any earlier bar, adds the new one hidden, and may schedule expiry on a
 * main-thread handler. show() then makes it visible unless it has expired. Expiry, whether by
 * timer or by the close button, sets expired and hides the bar, so later show() calls keep it
 * hidden until the next showNotice. Tapping the text opens its url through SdkManager.
 */
package com.wx.sdk.custom;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wx.sdk.common.SdkManager;
import com.wx.sdk.utils.PTools;

/**
 * The rolling notice bar over the top of the game: its text, a tap opening its link, a close
 * button, and gone after its time. It shows while a player is logged in (show/hide).
 */
public class FloatBallManager {

    private static FloatBallManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View noticeView;
    /**
     * Once set, show() does nothing until showNotice clears the flag for a new bar; release leaves
     * it unchanged.
     */
    private boolean expired;

    private final Runnable expire = new Runnable() {
        @Override
        public void run() {
            expired = true;
            hide();
        }
    };

    public static synchronized FloatBallManager getInstance() {
        if (instance == null) {
            instance = new FloatBallManager();
        }
        return instance;
    }

    public void showNotice(Activity activity, String text, final String url, int time) {
        if (activity == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Cancels the earlier bar's pending expiry, so an old timer cannot mark the new bar
        // expired.
        release();
        expired = false;
        noticeView = View.inflate(activity, PTools.getResId(activity, "layout", "p_notice_main"), null);
        TextView roll = (TextView) noticeView.findViewById(PTools.getResId(activity, "id", "p_notice_roll"));
        roll.setText(text);
        // Selecting the TextView lets it scroll when its layout gives it marquee ellipsizing.
        roll.setSelected(true);
        roll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getInstance().openWebView(url);
            }
        });
        noticeView.findViewById(PTools.getResId(activity, "id", "p_notice_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reuses the expiry path, so a closed notice also stays hidden across
                // later show() calls.
                expire.run();
            }
        });
        // The bar is added hidden; it appears only when show() is called.
        noticeView.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(noticeView, lp);
        // For example, time 30 posts the expiry after 30000 ms, while 0 or a negative value means
        // the notice never expires by itself. Multiplying by 1000L keeps the delay from
        // overflowing int.
        if (time > 0) {
            handler.postDelayed(expire, time * 1000L);
        }
    }

    public void show() {
        if (noticeView != null && !expired) {
            noticeView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (noticeView != null) {
            noticeView.setVisibility(View.GONE);
        }
    }

    public void release() {
        // Removing the callback first keeps a pending expiry from firing against a bar that is
        // gone.
        handler.removeCallbacks(expire);
        if (noticeView != null && noticeView.getParent() != null) {
            ((ViewGroup) noticeView.getParent()).removeView(noticeView);
        }
        noticeView = null;
    }
}
