/*
 * Shows a dialog with a grid of icons built from a list of Iconinfo entries, each cell's image
 * loaded by URL through xUtils BitmapUtils with a named drawable as fallback. Tapping a cell
 * either opens the entry's link with the current user's session id and uid appended as a query
 * string, or hides the buoy, closing the dialog in both cases. Showing and dismissing are reported
 * to BuoyManager through onDialogShown and onDialogDismissed. The presenter and view contract come
 * from the overridable newPresenter and asViewContract hooks.
 */
package com.wx.sdk.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.wx.sdk.base.BaseListAdapter;
import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.common.BuoyManager;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.contract.BuoyCenterContract;
import com.wx.sdk.model.DialogNoticeData.DialogData.Iconinfo;
import com.wx.sdk.net.ApiClient;
import com.wx.sdk.presenter.BuoyCenterPresenter;
import com.wx.sdk.utils.DeviceUtils;

import java.util.List;

public class BuoyCenterPage extends BasePresenterDialog implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		BuoyCenterContract {
	private TextView button_close;
	private GridView gv_container;
	private List<Iconinfo> iconList;

	private boolean initialized = false;

	/**
	 * The list is stored and the adapter attached only when icons is non-null; with null no
	 * adapter is set, so the grid has no items to click.
	 */
	public BuoyCenterPage(List<Iconinfo> icons) {
		if (icons != null) {
			iconList = icons;
			gv_container.setAdapter(new IconAdapter(SdkManager.getActivity(),
					iconList));
		}
	}

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected BaseView createView() {
		return asViewContract();
	}

	@Override
	protected void initViews() {
		button_close = (TextView) viewFinder.find("p_buoy_center_close");
		gv_container = (GridView) viewFinder.find("wx_buoy_center_gridview");
		// Grid item taps go to onItemClick, while the close button is wired separately in
		// initListeners.
		gv_container.setOnItemClickListener(this);
	}

	@Override
	protected void initListeners() {
		button_close.setOnClickListener(this);

	}

	@Override
	protected String getLayoutName() {
		return "p_buoy_center";
	}
	
	@Override
	protected void onTitleClick(){
	}

	@Override
	public void showDialog() {
		super.showDialog();
		// The base dialog is shown first, then BuoyManager is told, so the manager hears of it
		// only after the view is up.
		BuoyManager.getInstance().onDialogShown();
	}

	@Override
	public void dismissDialog() {
		super.dismissDialog();
		// Every close path, including the close button and both item actions, passes through here,
		// so BuoyManager is notified each time.
		BuoyManager.getInstance().onDialogDismissed();
	}

	protected BuoyCenterPresenter newPresenter() {
		return new BuoyCenterPresenter();
	}

	protected BuoyCenterContract asViewContract() {
		// createView hands this object to the base class as the view contract.
		return this;
	}

	@Override
	public void onClick(View view) {
		// Only the close button registers this listener, so any click here closes the dialog.
		dismissDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The position indexes iconList, the same list given to the adapter, so grid positions
		// match list indexes.
		Iconinfo info = iconList.get(position);
		// Type "none" opens the link (which must be non-null), "hidden" hides the buoy.
		if (info.link != null && "none".equals(info.type)) {
			dismissDialog();
			Bundle bundle = new Bundle();
			bundle.putString("sessionid",SdkManager.getCurrentUser().getSessionid());
			bundle.putString("uid", SdkManager.getCurrentUser().getUid());
			// The query string built from sessionid and uid is appended after a literal "?" to the
			// entry's link before it is opened.
			SdkManager.getInstance().openAgreement(iconList.get(position).link+ "?"+ ApiClient.buildQueryString(bundle));
		} else if ("hidden".equals(info.type)) {
			dismissDialog();
			BuoyManager.getInstance().hideBuoy();
		}
	}

	/**
	 * 浮标数据适配器
	 */
	public class IconAdapter extends BaseListAdapter<Iconinfo> {
		BitmapUtils bitmapUtils = null;
		private int height;
		private int width;
		private List<Iconinfo> infos;

		public IconAdapter(Context mContext, List<Iconinfo> data) {

			super(mContext, data);
			this.infos = data;
			// BitmapUtils is built on SdkManager's activity rather than the context passed in.
			bitmapUtils = new BitmapUtils(SdkManager.getActivity());
			// The 280 by 180 dp area is converted to pixels once, and getView derives each cell's
			// size from it.
			width = DeviceUtils.dip2px(mContext,280);
			height = DeviceUtils.dip2px(mContext, 180);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv_icon = null;
			if (convertView == null) {
				iv_icon = new ImageView(context);
				// Each cell is width / 3 - 5 by height / 2 - 5 pixels; at a density where the area
				// is 560 by 360 px, integer division gives 186 - 5 = 181 by 180 - 5 = 175.
				iv_icon.setLayoutParams(new AbsListView.LayoutParams(
						width / 3 - 5,
						height / 2 - 5));
				iv_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						iv_icon.getLayoutParams());
				layoutParams.setMargins(DeviceUtils.dip2px(context, 10),DeviceUtils.dip2px(context, 10), 0, 0);
			} else {
				// A recycled view is reused as the ImageView this adapter created earlier, so only
				// its image is replaced.
				iv_icon = (ImageView) convertView;
			}

			// The image URL is the pic field of the entry at this position; the callback below
			// decides what is shown on success or failure.
			bitmapUtils.display(iv_icon, infos.get(position).pic, new BitmapLoadCallBack() {

				@SuppressLint("NewApi")
				public void showBitmap(ImageView image, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					image.setImageBitmap(bitmap);
				}

				public void showFallbackImage(ImageView iv,String url, Drawable drawable) {
					// The fallback drawable is found by its resource name in the host app's
					// package instead of through a generated id.
					iv.setImageResource(context.getResources().getIdentifier("wx_buoycenter_default", "drawable",context.getPackageName()));
				}

				@SuppressLint("NewApi")
				@Override
				public void onLoadCompleted(View container, String uri,Bitmap bitmap, BitmapDisplayConfig config,BitmapLoadFrom from) {
					// The container is the ImageView passed to display, so the cast holds.
					showBitmap((ImageView) container, uri, bitmap, config, from);
				}

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
					showFallbackImage((ImageView) container, uri, drawable);
				}
			});
			return iv_icon;
		}
	}

}
