/*
 * Shows the user agreement in a WebView and closes from its back text. The page address is built
 * from a fixed base plus the subject in the SDK init data, so that data must be loaded before
 * initView runs.
 */
package com.obdanix.mobile.dialog;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.base.XyBaseDialogFragment;
import com.obdanix.mobile.utils.XyUtils;

public class XyAgreementDialog extends XyBaseDialogFragment implements View.OnClickListener {
    private TextView xiyu_tv_back;
    private WebView xiyu_wv_agreement;
    @Override
    public String getLayoutId() {
        return "xiyu_dialog_agreement";
    }

    @Override
    public void initView(View view) {
        xiyu_tv_back = view.findViewById(XyUtils.addRInfo("id","xiyu_agreement_back"));
        xiyu_tv_back.setOnClickListener(this);

        xiyu_wv_agreement = view.findViewById(XyUtils.addRInfo("id","xiyu_wv_agreement"));
        // JavaScript, script-opened windows and DOM storage are all switched on before loadUrl, so
        // they are in effect for the first page load.
        xiyu_wv_agreement.getSettings().setJavaScriptEnabled(true);
        xiyu_wv_agreement.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        xiyu_wv_agreement.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        xiyu_wv_agreement.getSettings().setDomStorageEnabled(true);
        xiyu_wv_agreement.loadUrl("https://sdk.example/v1/game/agreement?"+XySDK.getInstance().getInitData().getData().getSubject()+".html");
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener; any other view passed in does
        // nothing.
        if(v==xiyu_tv_back){
        dismiss();
        }
    }
}
