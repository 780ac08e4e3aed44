/*
 * Binds a list of LoginInfo records to rows that show the account name and last login time, with a
 * delete icon and a tappable name on each row. getView reuses row views through a ViewHolder kept
 * in the view tag. The delete icon removes the entry through XyGetAccountUtil.deleteLoginInfo on
 * the same list the adapter reads, then refreshes the list. A tap on the name is passed to the
 * OnTvClickListener by position, so setOnTvClickListener has to be called before any name is
 * tapped.
 */
package com.obdanix.mobile.activity.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdanix.mobile.entity.LoginInfo;
import com.obdanix.mobile.utils.XyGetAccountUtil;
import com.obdanix.mobile.utils.XyUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserListAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, not copied, so a removal made on it by XyGetAccountUtil shows
	 * up in getCount once notifyDataSetChanged runs.
	 */
	private List<LoginInfo> mLoginInfoList;
	private Context context;
	private LayoutInflater mInflater;
	private OnTvClickListener onTvClickListener;

	public UserListAdapter(Context c, List<LoginInfo> loginList) {
		context = c;
		mLoginInfoList = loginList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
				
	@Override
	public int getCount() {
		return mLoginInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mLoginInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final String userName = mLoginInfoList.get(position).getU();
		long time = mLoginInfoList.get(position).getTime();
		// A new formatter is built for each row; the stored time is read as epoch milliseconds and
		// shown as year/month/day with 24-hour time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
		String lastLoginTime = format.format(new Date(time));
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(XyUtils.addRInfo("layout", "xiyu_list_login_history"), null);
			holder = new ViewHolder();
			holder.view = (TextView) view.findViewById(XyUtils.addRInfo("id", "xiyu_history_account"));
			holder.image = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_account_is_delete"));
			holder.lastTime = (TextView) view.findViewById(XyUtils.addRInfo("id", "xiyu_last_time"));
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		if(holder != null){
			// The row and each of its child views get the position as their view id, so the ids
			// change whenever a recycled view is bound to another row.
			view.setId(position);
			holder.setId(position);
			holder.view.setText(userName);
			holder.lastTime.setText("最近登录" + lastLoginTime);
			// Both listeners are replaced on every bind so that the captured position matches the
			// row now shown; a listener left from an earlier bind would act on another entry.
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					XyGetAccountUtil.deleteLoginInfo(context, mLoginInfoList, position);
					UserListAdapter.this.notifyDataSetChanged();
				}
			});

			holder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onTvClickListener.onTvClick(position);
				}
			});
		}
		return view;
	}

    public void setOnTvClickListener(OnTvClickListener onTvClickListener) {
		this.onTvClickListener = onTvClickListener;
	}

	public interface OnTvClickListener {
		void onTvClick(int position);
	}

	class ViewHolder{
		TextView view;
		ImageView image;
		TextView lastTime;
		void setId(int id){
			view.setId(id);
			image.setId(id);
			lastTime.setId(id);
		}
	}
}
