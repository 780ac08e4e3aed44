/*
 * Binds a list of ListPay entries to rows that show a payment name and icon, and reports row taps
 * through OnRlClickListener. getView reuses rows through a ViewHolder kept in each row's tag, and
 * picks the icon by matching the entry's ico string. The constructor stores the caller's list
 * itself, so getCount and getView see later changes to that list.
 */
package com.obdanix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdanix.mobile.net.entity.ListPay;
import com.obdanix.mobile.utils.ImageLoader;
import com.obdanix.mobile.utils.XyUtils;

import java.util.List;

public class PayAdapter extends BaseAdapter {
    private List<ListPay> listPays;
    private ImageLoader loader;
    private LayoutInflater mInflater;
    private OnRlClickListener onRlClickListener;


    /**
     * The context is used only to get the inflater service and to build the ImageLoader; it is not
     * stored.
     */
    public PayAdapter(Context context, List<ListPay> listPays) {
        this.listPays = listPays;
        this.loader = new ImageLoader(context);
        this.mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return listPays.size();
    }

    @Override
    public Object getItem(int position) {
        return listPays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new row is inflated and searched for its children; a recycled convertView already
        // carries its holder in the tag set below.
        if (convertView == null) {
            // With a null parent, the layout params declared on the row's root in XML are not
            // applied.
            convertView = mInflater.inflate(XyUtils.addRInfo("layout", "xiyu_listview_pay"), null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(XyUtils.addRInfo("id", "xiyu_iv_pay"));
            holder.textView = (TextView) convertView.findViewById(XyUtils.addRInfo("id", "xiyu_tv_pay_name"));
            holder.rlClick = (RelativeLayout) convertView.findViewById(XyUtils.addRInfo("id", "zongwan_rl_click"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(listPays.get(position).getPay_name());
        // Matching is exact and case-sensitive: "wechatpay" selects the xiyu_wx drawable, "alipay"
        // selects xiyu_zfb, and any other value sets no image here.
        if (listPays.get(position).getIco().equals("wechatpay")) {
            holder.image.setImageResource(XyUtils.addRInfo("drawable", "xiyu_wx"));
        } else if (listPays.get(position).getIco().equals("alipay")) {
            holder.image.setImageResource(XyUtils.addRInfo("drawable", "xiyu_zfb"));
        }

        // A new listener is set on each bind so it reports this call's position; for example, a
        // recycled row now shown at position 3 reports 3, not its old index.
        holder.rlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnRlClickListener has supplied a listener.
                if (onRlClickListener != null) {
                    onRlClickListener.onRlClick(position);
                }

            }
        });

        return convertView;
    }

    /**
     * Caches a row's three child views so that findViewById runs only once per inflated row.
     */
    public class ViewHolder {
        ImageView image;
        TextView textView;
        RelativeLayout rlClick;

    }

    /**
     * Receives the list position of the tapped row.
     */
    public interface OnRlClickListener {
        void onRlClick(int clickPosition);
    }

    public void setOnRlClickListener(OnRlClickListener onRlClickListener) {
        this.onRlClickListener = onRlClickListener;
    }
}
