/*
 * Shows the account login dialog: initView binds the layout's views by resource name, prefills a
 * saved account and routes every button to onClick, which dispatches to password login, quick
 * registration, the saved-account dropdown, or the register, forgot-password and agreement
 * dialogs. Both login paths show a loading dialog and call LoginImplAPI. On a 200 code they store
 * the returned user in XyBaseInfo.gUser and start the float view service before dismissing; other
 * results are reported through XySDK.onResult. The saved-account list mLoginInfoList is shared by
 * the dropdown adapter, the quick-login confirmation check and deletions made from the dropdown.
 */
package com.obdanix.mobile.dialog;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.base.XyBaseDialogFragment;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.entity.LoginInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.entity.UserBean;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.platform.XyLoginControl;
import com.obdanix.mobile.utils.XyGetAccountUtil;
import com.obdanix.mobile.utils.XyLoginUtil;
import com.obdanix.mobile.utils.XyUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class XyLoginDialog extends XyBaseDialogFragment implements View.OnClickListener {
    private static final String TAG = XyLoginDialog.class.getSimpleName();
    private TextView xiyu_tv_agreement;
    private EditText xiyu_et_userName;
    private EditText xiyu_et_password;
    private ImageView xiyu_iv_login;
    private ImageView xiyu_iv_switch;
    private ImageView xiyu_iv_forget;
    private ImageView xiyu_iv_quick_login;
    private ImageView xiyu_iv_register;
    private CheckBox xiyu_cb_agreement;
    private RelativeLayout zonwgan_rl_Layout;
    private String mUserName;
    private String mPassword;

    private UserListAdapter mAdapter;
    private ListView mListView;
    /**
     * Saved accounts loaded by getAccountList; replaced by an empty list when none are stored, so
     * later size checks see zero rather than null.
     */
    private List<LoginInfo> mLoginInfoList;

    /**
     * pop, mAdapter and mListView are built together on the first dropdown click; isShow records
     * whether pop is on screen, because clickLoginMore toggles on it and a row click dismisses the
     * popup and resets it.
     */
    private PopupWindow pop;
    private boolean isShow = false;
    private boolean isCheckOut = true;

    /**
     * Toggles the saved-account dropdown below the account row and does nothing when no accounts
     * are saved. The first call builds the adapter, ListView and popup and shows it at once. Later
     * calls dismiss or re-show the same popup depending on isShow.
     */
    private void clickLoginMore() {
        if (mLoginInfoList == null || mLoginInfoList.size() < 1) {
            return;
        }
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new UserListAdapter();
                mListView = new ListView(getActivity());
                // The width is read at click time, after layout has run, so the popup is as wide
                // as the measured account row.
                pop = new PopupWindow(mListView, zonwgan_rl_Layout.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mListView.setAdapter(mAdapter);
                pop.showAsDropDown(zonwgan_rl_Layout);
                isShow = true;
            }
        } else if (isShow) {
            pop.dismiss();
            isShow = false;
        } else if (!isShow) {
            pop.showAsDropDown(zonwgan_rl_Layout);
            isShow = true;
        }
    }

    /**
     * Loads saved accounts and fills both fields from the entry chosen by getLastLoginInfo. It is
     * called at the end of initView, so the edit texts are already bound.
     */
    private void getAccountList() {
        mLoginInfoList = XyLoginUtil.getLoginInfo(getActivity());
        if (mLoginInfoList != null) {
            LoginInfo info = XyGetAccountUtil.getLastLoginInfo(getActivity(), mLoginInfoList);
            xiyu_et_userName.setText(info.getU());
            xiyu_et_password.setText(info.getP());
        } else {
            mLoginInfoList = new ArrayList<>();
        }
    }

    /**
     * Password login. A network failure closes the loading dialog and reports the error with code
     * 5 through XySDK.
     */
    private void loginSDK(final String et_userName, final String et_password) {
        XyLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.login(et_userName, et_password, new XyHttpCallback<UserBean>() {
            @Override
            public void onFailed(String error) {
                XyLoadingDialog.cancelDialogForLoading();
                XySDK.getInstance().onResult(5, error);
            }

            @Override
            public void onSuccess(UserBean bean) {
                // Only code 200 counts as success; any other code keeps this dialog open, shows
                // the server message as a toast and reports it with code 5.
                if (bean.getCode() == 200) {
                    XyBaseInfo.gUser = bean.getData();
                    // The typed credentials go to the float view service with the flag true,
                    // whereas quick() passes the server-generated credentials with false.
                    XyLoginControl.getInstance().startFloatViewService(getActivity(), et_userName, et_password, true);
                    dismiss();
                } else {
                    XyLoadingDialog.cancelDialogForLoading();
                    ToastUtil.showShort(getActivity(), bean.getMsg());
                    XySDK.getInstance().onResult(5, bean.getMsg());
                }
            }
        });
    }

    /**
     * Asks the server for a quick account through LoginImplAPI.quickLogin, and the loading dialog
     * is closed before the code is checked. On 200 the credentials from the response start the
     * float view service, and XyQuickLoginDialog is shown before this dialog is dismissed.
     */
    private void quick() {
        XyLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.quickLogin(getActivity(), new XyHttpCallback<UserBean>() {
            @Override
            public void onFailed(String error) {
                XyLoadingDialog.cancelDialogForLoading();
                XySDK.getInstance().onResult(5, error);
            }

            @Override
            public void onSuccess(UserBean bean) {
                XyLoadingDialog.cancelDialogForLoading();
                if (bean.getCode() == 200) {
                    XyBaseInfo.gUser = bean.getData();
                    XyLoginControl.getInstance().startFloatViewService(getActivity(),
                            bean.getData().getUsername(), bean.getData().getPassword(), false);
                    new XyQuickLoginDialog().showAllowingStateLoss(getFragmentManager(), "XyQuickLoginDialog");
                    dismiss();
                } else {
                    ToastUtil.showShort(getActivity(), bean.getMsg());
                    XySDK.getInstance().onResult(5, bean.getMsg());
                    // A failed quick login is reported twice, with codes 5 and 40, both carrying
                    // the server message.
                    XySDK.getInstance().onResult(40, bean.getMsg());
                }
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "xiyu_dialog_login";
    }

    @Override
    public void initView(View view) {
        // Views are found through XyUtils.addRInfo from a resource type and name.
        // zonwgan_rl_Layout is both the popup's anchor and the source of its width.
        zonwgan_rl_Layout = (RelativeLayout) view.findViewById(XyUtils.addRInfo("id", "xiyu_account_layout"));
        xiyu_et_userName = (EditText) view.findViewById(XyUtils.addRInfo("id", "xiyu_et_user_name"));
        xiyu_et_password = (EditText) view.findViewById(XyUtils.addRInfo("id", "xiyu_et_login_pwd"));
        xiyu_iv_login = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_login"));
        xiyu_iv_login.setOnClickListener(this);

        xiyu_iv_switch = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_switch"));
        xiyu_iv_switch.setOnClickListener(this);

        xiyu_iv_forget = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_forget_password"));
        xiyu_iv_forget.setOnClickListener(this);

        xiyu_iv_quick_login = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_quick_login"));
        xiyu_iv_quick_login.setOnClickListener(this);

        xiyu_iv_register = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_register"));
        xiyu_iv_register.setOnClickListener(this);

        xiyu_cb_agreement = (CheckBox) view.findViewById(XyUtils.addRInfo("id", "xiyu_cb_agreement"));

        xiyu_tv_agreement = (TextView) view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_agreement"));
        xiyu_tv_agreement.setOnClickListener(this);

        // Runs last because it writes into the user name and password fields bound above.
        getAccountList();
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, and loginSDK runs only when neither is empty; otherwise a toast
        // asks for both.
        if (v == xiyu_iv_login) {
            mUserName = xiyu_et_userName.getText().toString().trim();
            mPassword = xiyu_et_password.getText().toString().trim();
            if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {
                loginSDK(mUserName, mPassword);
            } else {
                ToastUtil.showShort(getActivity(), "用户名或者密码不能为空");
            }
        } else if (v == xiyu_iv_switch) {
            clickLoginMore();
        } else if (v == xiyu_iv_register) {
            // The register dialog, like the forgot-password dialog below, is added in a
            // transaction placed on the back stack. commitAllowingStateLoss lets the commit go
            // through even after the activity has saved its state.
            XyPhoneRegisterDialog phoneRegisterDialog = new XyPhoneRegisterDialog();
            FragmentTransaction phoneRegisterTransaction = this.getActivity().
                    getFragmentManager().beginTransaction();
            phoneRegisterTransaction.add(phoneRegisterDialog, "XyPhoneRegisterDialog");
            phoneRegisterTransaction.addToBackStack(null);
            phoneRegisterTransaction.commitAllowingStateLoss();

        } else if (v == xiyu_iv_quick_login) {
            // With at least one saved account, quick registration first asks for confirmation
            // because it creates another account; the negative button only closes the prompt.
            if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("您已有账号，再次快速注册将会生成新的账号")
                        .setMessage("确定吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        quick();
                                    }
                                }
                        )
                        .setNegativeButton("取消", null).show();
            } else {
                quick();
            }

        } else if (v == xiyu_iv_forget) {

            XyForgetPasswordDialog forgetPasswordDialog = new XyForgetPasswordDialog();
            FragmentTransaction transaction = this.getActivity().getFragmentManager().beginTransaction();
            transaction.add(forgetPasswordDialog, "XyForgetPasswordDialog");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } else if (v == xiyu_tv_agreement) {
            // 协议
            new XyAgreementDialog().show(getFragmentManager(), "XyAgreementDialog");
        }
    }


    @Override
    public void onDetach() {
        // After the framework detach, the private mChildFragmentManager field of
        // android.app.Fragment is set to null by reflection, so the child manager is not kept
        // across detach. A missing field or blocked access is rethrown as a RuntimeException.
        super.onDetach();
        // 通过反射清空 Fragment 的 mChildFragmentManager
        Field childFragmentManager = null;
        try {
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the enclosing dialog's mLoginInfoList directly, so every change to that list must be
     * followed by mAdapter.notifyDataSetChanged.
     */
    class UserListAdapter extends BaseAdapter {
        private LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public UserListAdapter() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Name and password are captured for this position, so the click listeners below fill
            // the fields with this row's entry.
            final String name = mLoginInfoList.get(position).getU();
            final String password = mLoginInfoList.get(position).getP();
            ViewHolder holder;
            // New rows inflate xiyu_list_login_history and store a ViewHolder in the tag; recycled
            // rows reuse that holder instead of searching for the views again.
            if (convertView == null) {
                convertView = mInflater.inflate(XyUtils.addRInfo("layout", "xiyu_list_login_history"), null);
                holder = new ViewHolder();
                holder.view = (TextView) convertView.findViewById(XyUtils.addRInfo("id", "xiyu_history_account"));
                holder.image = (ImageView) convertView.findViewById(XyUtils.addRInfo("id", "xiyu_account_is_delete"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                // The row, its text and its delete icon all take the position as their view id.
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal goes through XyGetAccountUtil with the shared list and this
                        // row's position, and the refresh then redraws the rows from the list.
                        XyGetAccountUtil.deleteLoginInfo(getActivity(), mLoginInfoList, position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing an entry closes the popup and resets isShow, so the next switch
                        // click shows it again instead of trying to dismiss it.
                        pop.dismiss();
                        xiyu_et_userName.setText(name);
                        xiyu_et_password.setText(password);

                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            TextView view;
            ImageView image;

            void setId(int position) {
                view.setId(position);
                image.setId(position);
            }
        }
    }
}
