/*
 * Payment-method picker: shows the product description and price from the pending pay params and
 * lists the current order's pay channels. Picking a channel opens XyWebPayActivity with a payment
 * URL. When that activity returns, the order is checked with the server, the outcome is reported
 * to XySDK and the dialog closes. The back key is swallowed, so the dialog closes only through the
 * close button, which reports a close result, or after a payment activity returns.
 */
package com.obdanix.mobile.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdanix.game.sdk.XyPayParams;
import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.activity.XyWebPayActivity;
import com.obdanix.mobile.adapter.PayAdapter;
import com.obdanix.mobile.base.XyBaseDialogFragment;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.PayImplApi;
import com.obdanix.mobile.net.bean.CheckOrderBean;
import com.obdanix.mobile.net.entity.XyOrder;
import com.obdanix.mobile.platform.XyControlCenter;
import com.obdanix.mobile.utils.XyUtils;

/**
 * 支付选择弹窗
 */
public class XyStartPayDialog extends XyBaseDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Read from XyControlCenter in initView; an order must already be set there, since its pay
     * channels and order id are used throughout.
     */
    private XyOrder mXyOrder;

    private ListView mListView;
    private TextView desc;
    private TextView price;
    private ImageView close;

    private PayAdapter adapter;

    @Override
    public String getLayoutId() {
        return "xiyu_dialog_pay";
    }

    @Override
    public void initView(View view) {

        XyPayParams payParams = XyControlCenter.getInstance().getPayParams();

        mListView = (ListView) view.findViewById(XyUtils.addRInfo("id", "xiyu_lv_pay"));
        desc = (TextView) view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_desc"));
        price = (TextView) view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_price"));
        close = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_pay_close"));

        desc.setText("购买" + payParams.getProductDesc());
        price.setText("充值金额: " + payParams.getPrice() + "元");

        mXyOrder = XyControlCenter.getInstance().getOrder();
        // The adapter and onItemClick both read mXyOrder.getPay_channel(), so a list position
        // indexes the same channel its row shows.
        adapter = new PayAdapter(getActivity(), mXyOrder.getPay_channel());
        mListView.setAdapter(adapter);

        //屏蔽按键--返回
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        close.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the request or result code, including a cancelled payment, the order is checked
        // and the dialog dismissed; checkOrder's callback reports the outcome after the dismiss.
        super.onActivityResult(requestCode, resultCode, data);
        checkOrder();
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent(mXyOrder.getPay_channel().get(position).getPaytype());
    }

    /**
     * 打开网页支付
     *
     * @param payType --支付类型
     */
    private void intent(String payType) {
        // Builds the query from the chosen pay type, the order id, and the game package and
        // partner id held in XyBaseInfo.
        String url = "https://sdk.mobile-pay.example/v1/pay/Wap?payment_type=" + payType + "&order_id="
                + mXyOrder.getOrderid() + "&game_pkg=" + XyBaseInfo.gGame_pkg
                + "&partner_id=" + XyBaseInfo.gPartner_id;
        Intent intent = new Intent(getActivity(), XyWebPayActivity.class);
        intent.putExtra("pay_url", url);
        intent.putExtra("pay_type", payType);
        // Request code 123 is not checked on return; onActivityResult treats every result the same
        // way.
        startActivityForResult(intent, 123);
    }

    /**校验订单*/
    private void checkOrder() {
        PayImplApi.checkOrder(mXyOrder.getOrderid(), new XyHttpCallback<CheckOrderBean>() {
            @Override
            public void onSuccess(CheckOrderBean entity) {
                // A 200 reply reports code 10 with the channel from the response data; any other
                // code, or a network failure, reports 11 with the message.
                if (entity.getCode() == 200) {
                    XySDK.getInstance().onResult(10, entity.getData().getChannel());
                } else {
                    XySDK.getInstance().onResult(11, entity.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                XySDK.getInstance().onResult(11, msg);
            }
        });
    }

    /**隐藏dialog*/
    @Override
    public void onClick(View view) {
        if (view == close) {
            // Closing reports code 11, the same code a failed order check uses, with the text pay
            // close.
            XySDK.getInstance().onResult(11, "pay close");
            dismiss();
        }
    }
}
