/*
 * Lets the player pick a payment channel for an order: the constructor shows the product name and
 * price from PayInfo and fills a horizontal list with the channels in PayTypeModel.pay_detail.
 * Tapping a channel asks PayUrlPresenter to create a payment URL for payTypes.order_id. On success
 * onPayUrlCreated closes the dialog and starts PayViewActivity with the URL and both order ids; on
 * failure the SDK pay listener is told the payment failed. Leaving through the back button or the
 * title also reports a failure for the same order.
 */
package com.wx.sdk.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wx.sdk.activity.PayViewActivity;
import com.wx.sdk.base.BaseListAdapter;
import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.callback.PPayListener;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.model.PayInfo;
import com.wx.sdk.model.PayResult;
import com.wx.sdk.model.PayTypeModel;
import com.wx.sdk.presenter.PayUrlPresenter;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.utils.PTools;
import com.wx.sdk.utils.SPutils;
import com.wx.sdk.view.PayChannelView;
import com.wx.sdk.widget.HorizontalListView;

import java.util.List;

/**
 * @ClassName PayChannelPage
 * @Description 支付方式选择界面
 */
public class PayChannelPage extends BasePresenterDialog implements View.OnClickListener, AdapterView.OnItemClickListener,
        PayChannelView {
    private TextView productNameText, priceText, contactText;
    private HorizontalListView payList;
    private View backButton;
    private PayInfo payInfo = null;
    /**
     * Supplies both the list of channels shown and the order_id sent when a URL is requested; the
     * constructor reads pay_detail without a null check on payTypes itself.
     */
    private PayTypeModel payTypes;//支付方式,根据支付方式来创建支付地址

    //初始化页面,根据payTypes来设置按钮
    public PayChannelPage(PayInfo payInfo, PayTypeModel payTypes) {
        // The text views and list are used directly here, so they must already be bound when this
        // body runs. A price of 6 shows as "¥ 6"; a null pay_detail leaves the list without an
        // adapter, so no channels appear.
        this.payInfo = payInfo;
        this.payTypes = payTypes;

        //设置支付界面的商品信息
        if (null != payInfo) {
            productNameText.setText(payInfo.getProductName());
            priceText.setText("¥ " + payInfo.getMoney());
        }

        //设置支付渠道列表
        if (null != payTypes.pay_detail) {
            PayTypeAdapter adapter = new PayTypeAdapter(SdkManager.getActivity(), payTypes.pay_detail);
            payList.setAdapter(adapter);
        }
    }

    @Override
    public void onPayUrlCreated(PayResult payResult) {
        // The dialog is closed before the payment activity starts. cp_order_id carries the order
        // from PayInfo, while order_id carries the id returned together with the pay URL.
        dismissDialog();
        LogUtils.d("Point", "toPay_Start payment");

        Intent intent = new Intent(SdkManager.getActivity(), PayViewActivity.class);
        Bundle b = new Bundle();
        b.putString("cp_order_id", payInfo.getOrder());
        b.putString("pay_url", payResult.getPay_url());
        b.putString("order_id", payResult.getOrder_id());
        intent.putExtras(b);

        SdkManager.getActivity().startActivity(intent);
    }

    @Override
    protected boolean isDividerVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "选择支付方式";
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView createView() {
        return newView();
    }

    @Override
    protected void initViews() {
        productNameText = (TextView) dialog.findViewByName("p_pay_name");
        priceText = (TextView) dialog.findViewByName("p_pay_price");
        payList = (HorizontalListView) dialog.findViewByName("p_pay_list");
        backButton = dialog.findViewByName("p_title_back");
        contactText = (TextView) dialog.findViewByName("p_tv_contact");

        // The QQ number comes from shared preferences with an empty default; when it is empty the
        // whole contact line is hidden instead of showing a bare prefix.
        String qq = SPutils.getUtils(SdkManager.getActivity()).getString("BEAN_SERVICE_QQ", "");
        if (!TextUtils.isEmpty(qq)) {
            contactText.setText("如遇问题可联系QQ:" + qq);
        } else {
            contactText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        payList.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected String getLayoutName() {
        return "p_pay_main";
    }

    @Override
    protected void onTitleClick() {
        // Reports a failure for this order to the SDK pay listener; with no listener registered
        // nothing happens.
        PPayListener pPayListener = SdkManager.getPayListener();
        if (null != pPayListener) {
            pPayListener.onPayFailure("支付失败", payInfo.getOrder());
        }
    }

    protected PayUrlPresenter newPresenter() {
        return new PayUrlPresenter();
    }

    protected PayChannelView newView() {
        return this;
    }

    @Override
    public void onPayCreateFailed() {
        // Only the listener is told; the dialog is not dismissed here, so it stays on screen.
        LogUtils.d("Point", "payFailure_Failure to create url");
        PPayListener pPayListener = SdkManager.getPayListener();
        if (null != pPayListener) {
            pPayListener.onPayFailure("支付失败", payInfo.getOrder());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Closes first, then reuses onTitleClick, so backing out is reported to the listener as a
        // failed payment.
        if (id == backButton.getId()) {
            dismissDialog();
            onTitleClick();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //根据支付方式来调用支付地址获取的接口
        int pay_channel = Integer.parseInt(payTypes.pay_detail.get(i).pay_type);
        if (null != payTypes) {
            LogUtils.d("Point", "onItemClick_Start create url");
            ((PayUrlPresenter) presenter).createPayUrl(payTypes.order_id, pay_channel + "");
        }
    }


    //适配器，展示支付方式
    private class PayTypeAdapter extends BaseListAdapter<PayTypeModel.PayDetail> {

        /**
         * Renders one row per PayDetail, with an icon and label chosen from its pay_type.
         */
        public PayTypeAdapter(Context context, List<PayTypeModel.PayDetail> list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated once, its child views looked up by resource name and kept in a
            // ViewHolder tag; recycled rows reuse that holder instead of searching again.
            if (view == null) {
                holder = new ViewHolder();

                View v = View.inflate(context, PTools.getResId(context, "layout", "p_pay_list"), null);

                holder.iconView = (ImageView) v.findViewById(PTools.getResId(context, "id", "p_pay_list_icon"));
                holder.descText = (TextView) v.findViewById(PTools.getResId(context, "id", "p_pay_list_desc"));

                v.setTag(holder);
                view = v;
            } else {
                holder = (ViewHolder) view.getTag();
            }
            //每次都按本行的支付方式设置图标和文字,复用的行不留旧内容
            int channel = Integer.parseInt(items.get(i).pay_type);
            // Clearing the icon and text first ensures a recycled row never keeps the previous
            // channel's content when this channel matches no branch below.
            holder.iconView.setBackgroundResource(0);
            holder.descText.setText("");
            // Channel 1 stays blank; an even value such as 2 shows the Alipay icon and an odd
            // value such as 3 the WeChat icon. A negative odd value like -3 gives -3 % 2 = -1 and
            // stays blank. A non-empty desc replaces the default label.
            if (1 != channel) {
                int temp = channel % 2;
                if (temp == 0) {//支付宝
                    holder.iconView.setBackgroundResource(PTools.getResId(context, "drawable", "p_pay_list_ali"));
                    holder.descText.setText(!TextUtils.isEmpty(items.get(i).desc) ? items.get(i).desc : "支付宝支付");

                } else if (temp == 1) {//微信
                    holder.iconView.setBackgroundResource(PTools.getResId(context, "drawable", "p_pay_list_wx"));
                    holder.descText.setText(!TextUtils.isEmpty(items.get(i).desc) ? items.get(i).desc : "微信支付");
                }
            }
            return view;
        }

        /**
         * Caches a row's icon and label so getView avoids repeated lookups.
         */
        class ViewHolder {
            public ImageView iconView;
            public TextView descText;
        }
    }
}
