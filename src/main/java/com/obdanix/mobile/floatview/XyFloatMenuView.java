/*
 * Builds a horizontal strip of menu cells, one per XyFloatItem in list order, each stacking an
 * icon, a title and an optional red count badge. Every cell gets a click listener that reports its
 * index and title to the OnMenuClickListener given at construction. Sizes are given in dp and
 * converted with the screen density.
 */
package com.obdanix.mobile.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 悬浮菜单：一行菜单项，点击交给监听
 */
public class XyFloatMenuView extends LinearLayout {

	/**
	 * Receives the taps on the cells.
	 */
	public interface OnMenuClickListener {
		void onItemClick(int position, String title);

		void dismiss();
	}

	/**
	 * Items must be non-null; an empty list yields a padded strip with no cells.
	 */
	public XyFloatMenuView(Context context, List<XyFloatItem> items, Drawable bg, boolean drawRedPointNum,
			final OnMenuClickListener listener) {
		super(context);
		setOrientation(HORIZONTAL);
		if (bg != null) {
			setBackground(bg);
		}
		// The same 4 dp padding is used around the strip and inside each cell.
		int pad = dp(4);
		setPadding(pad, pad, pad, pad);
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			final XyFloatItem item = items.get(i);
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.setBackgroundColor(item.bgColor);
			cell.setPadding(pad, pad, pad, pad);
			ImageView icon = new ImageView(context);
			icon.setImageBitmap(item.icon);
			// The icon is fixed at 32 by 32 dp, whatever the bitmap's size.
			cell.addView(icon, new LayoutParams(dp(32), dp(32)));
			TextView title = new TextView(context);
			title.setText(item.title);
			// 标题在半透明黑底上需可读
			title.setTextColor(item.titleColor == item.bgColor
					? Color.WHITE : item.titleColor);
			cell.addView(title);
			// The badge is added only when badges are enabled and the item has a count.
			if (drawRedPointNum && item.dotNum != null) {
				TextView dot = new TextView(context);
				dot.setText(item.dotNum);
				dot.setTextColor(Color.WHITE);
				dot.setBackgroundColor(Color.RED);
				cell.addView(dot);
			}
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener must be non-null by the time a cell is tapped.
					listener.onItemClick(position, item.title);
				}
			});
			addView(cell, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Rounds to the nearest pixel: at density 1.5, dp(5) is 5 × 1.5 + 0.5 = 8.0, giving 8.
	 */
	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
