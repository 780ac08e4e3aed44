/*
 * Base class for SDK dialogs that pair a presenter with a view. The constructor builds the layout
 * named by getLayoutName() on SdkManager's activity and wires the optional title bar, logo, title
 * text and divider. It then creates the presenter and view, attaches them, and calls initViews()
 * and initListeners() in that order. Subclasses find their controls by name through viewFinder,
 * which only works while dialog is non-null. Dismissing releases the presenter and clears dialog,
 * so showDialog() after dismissDialog() does nothing. The BaseView login callbacks pass results to
 * SdkManager and the registered PLoginListener and close the dialog.
 */
package com.wx.sdk.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.sdk.callback.PAuthenticationCallListener;
import com.wx.sdk.callback.PLoginListener;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.utils.PAlertManager;
import com.wx.sdk.utils.PTools;

/**
 * @ClassName:  BasePresenterDialog
 * @Description:mvp dialog基类
 */
public abstract class BasePresenterDialog<V extends BaseView, P extends BasePresenter<V>> implements BaseView{

    protected P presenter;//Presenter实例
    private V view;//V实例
    private LinearLayout titleLayout;//标题布局

    protected PBaseDialog dialog = null;//公用Dialog类
    /**
     * Returns null after the dialog has been dismissed, or when no activity existed at
     * construction time.
     */
    protected final ViewFinder viewFinder = new ViewFinder();//按名称查找dialog中的控件

    protected class ViewFinder {
        public View find(String idName) {
            return dialog == null ? null : dialog.findViewByName(idName);
        }
    }

    /**
     * All these abstract methods are called from the base constructor, before any subclass field
     * initializers have run, so overrides must not rely on subclass fields.
     */
    protected abstract String getLayoutName();//获取Dialog布局ID名称
    protected abstract void initViews();
    protected abstract void initListeners();
    protected abstract P createPresenter();

    protected abstract void onTitleClick();
    protected abstract V createView();

    public BasePresenterDialog() {

        // dialog is always null here during construction, so the test really depends on whether an
        // activity exists. Without one, no layout is built, yet initViews() still runs and
        // viewFinder returns null.
        if (dialog == null && SdkManager.getActivity() != null) {

            dialog = PTools.getThisDialog(SdkManager.getActivity(), getLayoutName(), "p_dialog");

            titleLayout = (LinearLayout) dialog.findViewByName("p_title_ll");
            if(titleLayout != null){
                titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first means onTitleClick() runs after the presenter is
                        // detached and dialog is null.
                        dismissDialog();
                        onTitleClick();
                    }
                });
            }

            ImageView logo = (ImageView) dialog.findViewByName("p_logo_l");
            if(logo != null){
                logo.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            PTools.showToast(SdkManager.getActivity(), "6.2.2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }

            TextView tv = (TextView) dialog.findViewByName("p_title_tv");
            if( tv != null ){
                // getTitleText() is called from the constructor, so an override that reads
                // subclass fields sees their default values.
                tv.setText(getTitleText());
            }

            View divider = dialog.findViewByName("p_divider");
            if ( divider != null ){
                divider.setVisibility(isDividerVisible() ? View.VISIBLE : View.GONE);
            }
        }

        // Both fields are still null during construction, so these factories are always called
        // here.
        if( presenter == null ){
            presenter = createPresenter();
        }
        if( view == null ){
            view = createView();
        }

        // Attaches only when both factories returned non-null; otherwise the presenter runs
        // without a view.
        if(presenter!=null && view!=null){
            presenter.attachView(view);
        }

        initViews();
        initListeners();
    }

    /**
     * Detaches before clearing the field, so the presenter no longer holds the view once the
     * dialog closes.
     */
    private void releasePresenter() {
        if( presenter != null ){
            presenter.detachView();
            presenter = null;
        }
    }

    protected boolean isDividerVisible(){
        return false;
    }

    protected String getTitleText(){
        return "";
    }

    public void showDialog() {
        if( dialog!=null && SdkManager.getActivity() != null )
            dialog.show();
    }

    public void dismissDialog() {
        try {
            releasePresenter();
            // With no activity the dialog is neither dismissed nor cleared. Any exception from
            // release or dismiss is discarded.
            if( dialog!=null && SdkManager.getActivity() != null ) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {}
    }

    @Override
    public void onLoginSuccess(ServerData serverData) {

        // The listener receives the user entity before the dialog closes and before SdkManager
        // logs in with it.
        PLoginListener loginListener = SdkManager.getLoginListener();
        if (loginListener != null) {
            loginListener.onLoginSuccess(serverData.getUserEntity());
        }
        dismissDialog();

        SdkManager.getInstance().loginWithEntity(serverData.getUserEntity(), false);
        SdkManager.getInstance().handleInfant(serverData.getInfant());

        // The notice is shown only when infant data is present; showMessage() skips empty text.
        if( serverData.getInfant() != null)
            showMessage(serverData.getInfant().getNotice());

    }

    @Override
    public void onLoginFailed(ServerData response, String pageType) {
        dismissDialog();
        SdkManager.getInstance().openServerNotice(response, pageType);
    }

    @Override
    public void onAuthenticate(final UserInfo info) {
        // Both the succeed and cancel callbacks report login success with the same user entity, so
        // cancelling authentication still completes the login.
        SdkManager.getInstance().certify(info.getUid(), info.getIdcard(), new PAuthenticationCallListener() {
            @Override
            public void onAuthenticationSucceed(String msg) {
                PLoginListener loginListener = SdkManager.getLoginListener();
                if (loginListener != null && info!=null){
                    loginListener.onLoginSuccess(info.getUserEntity());
                }
            }

            @Override
            public void onAuthenticationCancel() {
                PLoginListener loginListener = SdkManager.getLoginListener();
                if (loginListener != null && info!=null){
                    loginListener.onLoginSuccess(info.getUserEntity());
                }
            }
        });
        // Closes the dialog right after starting certify(), without waiting for either callback.
        dismissDialog();
    }

    @Override
    public void showMessage(String msg){
        // The alert needs an activity to host it.
        if( SdkManager.getActivity() == null )
            return;

        if(!TextUtils.isEmpty(msg))
            PAlertManager.showMessageOK(SdkManager.getActivity(), msg, null);
    }

    protected void hideTitleLayout() {
        // INVISIBLE hides the title bar but keeps its space in the layout.
        if(titleLayout != null)
            titleLayout.setVisibility(View.INVISIBLE);
    }

}
