/*
 * Runs the account login page and the phone registration page inside one fragment, switching
 * between them with a fade and tracking the visible page in type. onCreateView looks up views by
 * resource name through XyUtils.addRInfo, wires the listeners and prefills the login fields from
 * the locally saved account list. Login, quick login and registration each validate input, show a
 * loading dialog and call LoginImplAPI; on a 200 code the returned data goes into
 * XyBaseInfo.gUser. Login and registration then start the float view service and finish the
 * activity, while quick login shows a username fragment. The dropdown state (pop,
 * userListShowType) and the code countdown persist across clicks, and onDestroyView clears them.
 */
package com.obdanix.mobile.activity.login.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.activity.XyCommonWebActivity;
import com.obdanix.mobile.activity.login.XySelectLoginActivity;
import com.obdanix.mobile.activity.login.adapter.UserListAdapter;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.dialog.XyLoadingDialog;
import com.obdanix.mobile.entity.LoginInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.entity.BaseResponse;
import com.obdanix.mobile.net.entity.UserBean;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.platform.XyConnectSDK;
import com.obdanix.mobile.platform.XyLoginControl;
import com.obdanix.mobile.utils.CodeCountDownUtils;
import com.obdanix.mobile.utils.XyGetAccountUtil;
import com.obdanix.mobile.utils.XyLoginUtil;
import com.obdanix.mobile.utils.XyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号登录界面，包括手机注册
 */

public class XyLoginAccountFragment extends Fragment{

    /**
     * llUser is both the anchor of the saved-account dropdown and the source of its width.
     */
    private LinearLayout llLogin, llRegister, llUser;
    private TextView tvUserLogin, tvUserRegister, tvLoginUserRule;
    private ImageView ivIndicatorLeft, ivIndicatorRight, ivShowUserList, ivPwdEyes, ivRegisterPwdEyes, ivRegisterClear;
    private CheckBox cbRule; //注册协议
    private Button btRegister, btGoUserRegister;
    private EditText etUserOrPhone, etPwd; //登录界面用户名和密码
    private EditText etRegisterPwd, etRegisterPhone, etRegisterCode; //注册界面手机密码和验证码
    private Button btGetCode; //获取验证码
    /**
     * The adapter, list view and popup are built together on the first open of the dropdown and
     * then reused.
     */
    private UserListAdapter mAdapter;
    private ListView mListView;
    private PopupWindow pop;
    /**
     * Starts at 0 by Java default, so the title listeners treat the login page as the one showing
     * at first.
     */
    private int type; //0为登录页，1为注册页
    /**
     * Reset to 0 when the register title is tapped, when an account row is picked and when the
     * arrow closes the list.
     */
    private int userListShowType = 0; //0为未展示，1为展示
    /**
     * These child fragments are created on first use and kept, so later clicks only show them
     * again through the host activity.
     */
    private XyShowUsernameFragment showUsernameFragment; //显示用户名
    private XyForgetPwdFragment forgetPwdFragment; //忘记密码Fragment
    private XyAccountRegisterFragment xyAccountRegisterFragment; //用户注册Fragment
    /**
     * Never left null by getAccountList, which swaps a null result for an empty list; the adapter
     * is given this same list instance.
     */
    private List<LoginInfo> mLoginInfoList; //本地历史登录账号
    /**
     * Created on the first successful code request and reused after that; onDestroyView cancels it
     * and sets it to null.
     */
    private CodeCountDownUtils mCodeCountDown; //验证码倒计时
    /**
     * mPassword is shared by the login and register paths, so it holds whatever the last submitted
     * form contained.
     */
    private String mUserName, mPassword;
    private String mPhone; //手机

    //初始化布局
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and view ids are resolved by name at runtime; attachToRoot is false because the
        // fragment manager attaches the returned view.
        View view = inflater.inflate(XyUtils.addRInfo("layout","xiyu_fragment_login_account"),container,false);
        // A clickable root consumes taps on blank areas, so they are not delivered to views of
        // fragments stacked underneath.
        view.setClickable(true);
        tvUserLogin = (TextView) view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_user_login"));
        tvUserRegister = (TextView) view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_user_register"));

        ivIndicatorLeft = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_indicator_left"));
        ivIndicatorRight = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_indicator_right"));
        llLogin = (LinearLayout) view.findViewById(XyUtils.addRInfo("id", "xiyu_ll_login"));
        llRegister = (LinearLayout) view.findViewById(XyUtils.addRInfo("id", "xiyu_ll_register"));
        cbRule = (CheckBox) view.findViewById(XyUtils.addRInfo("id", "xiyu_cb_rule"));
        // These three buttons are locals because only their listeners are needed after setup.
        Button btQuickLogin = (Button) view.findViewById(XyUtils.addRInfo("id", "xiyu_bt_quick_login"));
        Button btLogin = (Button) view.findViewById(XyUtils.addRInfo("id", "xiyu_bt_login"));
        Button btForgetPwd = (Button) view.findViewById(XyUtils.addRInfo("id", "xiyu_bt_forget_pwd"));
        ivShowUserList = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_show_user_list"));
        etUserOrPhone = (EditText) view.findViewById(XyUtils.addRInfo("id", "xiyu_et_user_or_phone"));
        etPwd = (EditText) view.findViewById(XyUtils.addRInfo("id", "xiyu_et_pwd"));
        llUser = (LinearLayout) view.findViewById(XyUtils.addRInfo("id", "xiyu_ll_user"));
        ivPwdEyes = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_pwd_eyes"));
        etRegisterPwd = (EditText) view.findViewById(XyUtils.addRInfo("id", "xiyu_et_register_pwd"));
        ivRegisterPwdEyes = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_register_pwd"));
        etRegisterPhone = (EditText) view.findViewById(XyUtils.addRInfo("id", "xiyu_et_register_phone"));
        btGetCode = (Button) view.findViewById(XyUtils.addRInfo("id", "xiyu_bt_get_code"));
        etRegisterCode = (EditText) view.findViewById(XyUtils.addRInfo("id", "xiyu_et_register_code"));
        btRegister = (Button) view.findViewById(XyUtils.addRInfo("id", "xiyu_bt_register"));
        btGoUserRegister = (Button) view.findViewById(XyUtils.addRInfo("id", "xiyu_bt_go_user_register"));
        ivRegisterClear = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_phone_register_et_clear"));
        tvLoginUserRule = (TextView) view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_login_user_rule"));

        //监听事件
        btQuickLogin.setOnClickListener(quickListener);
        // The listeners are instance fields initialised at construction, so they already exist
        // when they are attached here.
        tvUserLogin.setOnClickListener(userLoginTitleListener);
        tvUserRegister.setOnClickListener(userRegisterTitleListener);
        ivShowUserList.setOnClickListener(showUserListListener);
        ivPwdEyes.setOnClickListener(loginShowOrHidePwdListener);
        ivRegisterPwdEyes.setOnClickListener(registerShowOrHidePwdListener);
        btLogin.setOnClickListener(loginListener);
        btForgetPwd.setOnClickListener(forgetListener);
        btGetCode.setOnClickListener(getCodeListener);
        btRegister.setOnClickListener(registerListener);
        btGoUserRegister.setOnClickListener(goUserRegisterListener);
        ivRegisterClear.setOnClickListener(phoneClearListener);
        // The focus listener and the text watcher together decide whether the phone clear icon is
        // visible.
        etRegisterPhone.setOnFocusChangeListener(onFocusChangeListener);
        etRegisterPhone.addTextChangedListener(phoneWatcher);
        tvLoginUserRule.setOnClickListener(userRuleListener);
        //获取本地历史登录账号
        getAccountList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the countdown keeps it from updating a button whose view is gone; nulling it
        // makes the next success in getCode build a new one bound to the new btGetCode.
        if(mCodeCountDown != null){
            mCodeCountDown.cancel();
            mCodeCountDown = null;
        }
        // The popup is anchored to llUser, which belongs to the view being destroyed, so it is
        // dismissed here.
        if(pop != null){
            pop.dismiss();
        }
    }

    //游戏用户注册协议监听
    private View.OnClickListener userRuleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getActivity() is null once the fragment is detached, and the intent needs a context.
            if(getActivity() != null){
                // The page address is built by appending the subject from XySDK's init data, which
                // is dereferenced here without a null check.
                Intent intent = new Intent(getActivity(),XyCommonWebActivity.class);
                intent.putExtra("url", "https://sdk.example/v1//game/agreement?"
                        + XySDK.getInstance().getInitData().getData().getSubject() + ".html");
                getActivity().startActivity(intent);
            }
        }
    };

    //手机号码输入框输入字符串监听，为了展示清空图标
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the whole current text, so a length of 0 means the field is now empty;
            // whitespace still counts as content here.
            if(s.length() == 0){
                ivRegisterClear.setVisibility(View.GONE);
            }else{
                ivRegisterClear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //手机号码输入框焦点监听，为了展示清空图标
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus the icon follows the trimmed text, so a field holding only " "
            // shows no icon here even though the watcher would show one on typing.
            if(hasFocus){
                String phone = etRegisterPhone.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    ivRegisterClear.setVisibility(View.GONE);
                }else{
                    ivRegisterClear.setVisibility(View.VISIBLE);
                }
            }else{
                // Losing focus hides the icon whatever the field holds.
                ivRegisterClear.setVisibility(View.GONE);
            }
        }
    };

    //清空手机输入框的内容
    private View.OnClickListener phoneClearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Setting empty text fires phoneWatcher, which hides the clear icon.
            etRegisterPhone.setText("");
        }
    };

    //登录标题栏监听
    private View.OnClickListener userLoginTitleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only switching from the register page animates; tapping this title while already on
            // login just sets type to 0 again.
            if(type == 1){//当前在注册页
                ivIndicatorLeft.setVisibility(View.VISIBLE);
                ivIndicatorRight.setVisibility(View.GONE);
                // The selected title gets the highlight color and the other one goes white.
                tvUserLogin.setTextColor(Color.parseColor("#5fe9e9"));
                tvUserRegister.setTextColor(Color.WHITE);
                // Fades the outgoing register page from alpha 1 to 0 over 500 ms; the pages swap
                // visibility only in onAnimationEnd.
                AlphaAnimation animation = new AlphaAnimation(1,0);
                animation.setDuration(500);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // fillAfter is not set, so the faded page returns to full opacity when it
                        // is shown again later.
                        llLogin.setVisibility(View.VISIBLE);
                        llRegister.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                llRegister.startAnimation(animation);

            }
            // type changes at once, before the fade ends, so a second tap during the animation
            // already sees the new page.
            type = 0;
        }
    };

    //注册标题栏监听
    private View.OnClickListener userRegisterTitleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mirror of the login title listener: animates only when leaving the login page.
            if(type == 0){//当前在登录页
                ivIndicatorRight.setVisibility(View.VISIBLE);
                ivIndicatorLeft.setVisibility(View.GONE);
                tvUserRegister.setTextColor(Color.parseColor("#5fe9e9"));
                tvUserLogin.setTextColor(Color.WHITE);
                AlphaAnimation animation = new AlphaAnimation(1,0);
                animation.setDuration(500);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        llRegister.setVisibility(View.VISIBLE);
                        llLogin.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                llLogin.startAnimation(animation);

            }
            // The saved-account dropdown belongs to the login page, so it is closed and its arrow
            // and state reset when moving to registration.
            if(pop != null){
                ivShowUserList.setImageResource(XyUtils.addRInfo("drawable","xiyu_user_list_show"));
                pop.dismiss();
                userListShowType = 0;
            }
            type = 1;
        }
    };

    //展示本地登录账号列表
    private View.OnClickListener showUserListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // State 0 opens the list and state 1 closes it; the arrow image is swapped to match
            // either way.
            if(userListShowType == 0){ //展示账号列表
                ivShowUserList.setImageResource(XyUtils.addRInfo("drawable","xiyu_user_list_hide"));

                if(getActivity() != null){
                    // The first open builds the adapter, list view and popup in one go; a later
                    // open reuses the existing popup.
                    if(pop == null){
                        if(mAdapter == null){
                            mAdapter = new UserListAdapter(getActivity(),mLoginInfoList);
                            mAdapter.setOnTvClickListener(new UserListAdapter.OnTvClickListener() {
                                @Override
                                public void onTvClick(int position) {
                                    userListShowType = 0;
                                    ivShowUserList.setImageResource(XyUtils.addRInfo("drawable","xiyu_user_list_show"));
                                    pop.dismiss();
                                    etUserOrPhone.setText(mLoginInfoList.get(position).getU());
                                    etPwd.setText(mLoginInfoList.get(position).getP());
                                }
                            });
                            mListView =new ListView(getActivity());
                            // The popup width is fixed to llUser's measured width at the moment it
                            // is created.
                            pop = new PopupWindow(mListView,llUser.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                            mListView.setAdapter(mAdapter);
                            pop.showAsDropDown(llUser);
                        }
                    }else{
                        // Reopening shows the same popup below llUser again.
                        pop.showAsDropDown(llUser);
                    }
                }
                // Set to 1 even when getActivity() was null and nothing opened, so the next tap
                // takes the close branch.
                userListShowType = 1;
            }else{
                ivShowUserList.setImageResource(XyUtils.addRInfo("drawable","xiyu_user_list_show"));
                if(pop != null){
                    pop.dismiss();
                }
                userListShowType = 0;
            }
        }
    };

    //注册界面的显示或者隐藏密码
    private View.OnClickListener registerShowOrHidePwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // true selects the register password field; the login listener passes false for etPwd.
            showOrHidePwd(true);
        }
    };

    //登录界面点击显示或者隐藏密码
    private View.OnClickListener loginShowOrHidePwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showOrHidePwd(false);
        }
    };

    //注册监听
    private View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click goes on only when XyUtils.isFastClick() returns true; otherwise it is
            // dropped.
            if (!XyUtils.isFastClick()) {
                return;
            }
            // The agreement box is checked before any field, so an unchecked box shows its toast
            // even when every field is empty.
            if(cbRule.isChecked()){
                mPhone = etRegisterPhone.getText().toString().trim();
                String code = etRegisterCode.getText().toString().trim();
                mPassword = etRegisterPwd.getText().toString().trim();
                // Checks run in a fixed order and the first failure toasts and returns: empty
                // phone, empty code, empty password, phone format, phone length, password 6 to 20,
                // allowed characters; a 5-character password like abc12 fails the minimum-length
                // check.
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtil.showShort(getActivity(), "手机号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShort(getActivity(), "验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mPassword)) {
                    ToastUtil.showShort(getActivity(), "密码不能为空");
                    return;
                }
                if (!XyUtils.isMobile(mPhone)) {
                    ToastUtil.showShort(getActivity(), "请输入正确的手机号");
                    return;
                }
                // The 11-character limit is checked here, after XyUtils.isMobile has already
                // accepted the number.
                if (mPhone.length() > 11) {
                    ToastUtil.showShort(getActivity(), "手机号不能大于11位");
                    return;
                }
                if (mPassword.length() < 6) {
                    ToastUtil.showShort(getActivity(), "密码不能小于6位");
                    return;
                }
                if (mPassword.length() > 20) {
                    ToastUtil.showShort(getActivity(), "密码不能大于20位");
                    return;
                }
                // The character rule runs last, so a short password is reported for its length and
                // not its characters.
                if(!XyUtils.isPassword(mPassword)){
                    ToastUtil.showShort(getActivity(), "密码只能大小写字母和数字");
                    return;
                }
                //注册
                register(mPhone,code,mPassword);
            }else{
                ToastUtil.showShort(getActivity(),"请阅读并同意游戏用户注册协议");
            }

        }
    };

    //忘记密码监听
    private View.OnClickListener forgetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!XyUtils.isFastClick()) {
                return;
            }
            // The cast requires the host to be XySelectLoginActivity, which supplies addFragment
            // and hideOthersFragment.
            if (getActivity() == null) return;
            // The first click creates and adds the fragment and passes true; later clicks reuse it
            // and pass false.
            if(forgetPwdFragment == null){
                forgetPwdFragment = new XyForgetPwdFragment();
                ((XySelectLoginActivity)getActivity()).addFragment(forgetPwdFragment);
                ((XySelectLoginActivity)getActivity()).hideOthersFragment(forgetPwdFragment,true);
            }else{
                ((XySelectLoginActivity)getActivity()).hideOthersFragment(forgetPwdFragment,false);
            }
        }
    };

    //跳转到用户注册界面
    private View.OnClickListener goUserRegisterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!XyUtils.isFastClick()) {
                return;
            }
            if (getActivity() == null) return;
            // Same create-once pattern as the forgot-password listener, for the account register
            // fragment.
            if(xyAccountRegisterFragment == null){
                xyAccountRegisterFragment = new XyAccountRegisterFragment();
                ((XySelectLoginActivity)getActivity()).addFragment(xyAccountRegisterFragment);
                ((XySelectLoginActivity)getActivity()).hideOthersFragment(xyAccountRegisterFragment,true);
            }else{
                ((XySelectLoginActivity)getActivity()).hideOthersFragment(xyAccountRegisterFragment,false);
            }
        }
    };

    //登录
    private View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!XyUtils.isFastClick()) {
                return;
            }
            // Trimmed values go into the shared fields before validation, so they change even if a
            // check then fails.
            mUserName = etUserOrPhone.getText().toString().trim();
            mPassword = etPwd.getText().toString().trim();
            // Rules in order: both fields filled, username 6 to 20 characters, password 6 to 20,
            // and the two not equal; player1 with password player1 passes both length checks but
            // is rejected by the equality check.
            if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mPassword)) {
                ToastUtil.showShort(getActivity(), "账号/手机号或者密码不能为空");
                return;
            }
            if (mUserName.length() < 6) {
                ToastUtil.showShort(getActivity(), "账号或者绑定的手机号不能少于6位");
                return;
            }
            if (mUserName.length() > 20) {
                ToastUtil.showShort(getActivity(), "账号或者绑定的手机号不能大于20位");
                return;
            }
            if (mPassword.length() < 6) {
                ToastUtil.showShort(getActivity(), "密码不能少于6位");
                return;
            }
            if (mPassword.length() > 20) {
                ToastUtil.showShort(getActivity(), "密码不能大于20位");
                return;
            }
            if (mUserName.equals(mPassword)) {
                ToastUtil.showShort(getActivity(), "密码和用户名不能一致");
                return;
            }
            //登录
            loginSDK(mUserName,mPassword);
        }
    };

    //一键注册/登录
    private View.OnClickListener quickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirmation appears only with more than one saved account; with exactly one or
            // none, quick() runs straight away.
            if(mLoginInfoList != null && mLoginInfoList.size() > 1){
                //已有多个本地账号时先确认是否再生成新账号
                new AlertDialog.Builder(getActivity()).setTitle("您已有账号，再次快速注册将会生成新的账号")
                        .setMessage("确定吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                quick();
                            }
                        }).setNegativeButton("取消",null).show();
            }else{
                quick();
            }
        }
    };

    //获取验证码监听
    private View.OnClickListener getCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only emptiness and XyUtils.isMobile are checked here; the 11-character limit is
            // checked only on registration.
            mPhone = etRegisterPhone.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
                return;
            }
            if (!XyUtils.isMobile(mPhone)) {
                ToastUtil.showShort(getActivity(), "请输入正确的手机号");
                return;
            }
            //获取验证码
            getCode();
        }
    };

    //获取本地历史登录账号
    private void getAccountList(){
        // When saved accounts exist, the one XyGetAccountUtil picks as the last login prefills
        // both login fields.
        mLoginInfoList = XyLoginUtil.getLoginInfo(getActivity());
        if(mLoginInfoList != null){
            LoginInfo lastLoginInfo = XyGetAccountUtil.getLastLoginInfo(getActivity(),mLoginInfoList);
            etUserOrPhone.setText(lastLoginInfo.getU());
            etPwd.setText(lastLoginInfo.getP());
        } else{
            // An empty list lets quickListener call size() and lets the adapter be built without a
            // null list.
            mLoginInfoList = new ArrayList<>();
        }
    }

    //获取验证码
    private void getCode(){
        // The dialog shown here is cancelled in both the success and the failure callback.
        XyLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.getCode(mPhone, "regphone", new XyHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                XyLoadingDialog.cancelDialogForLoading();
                // On 200 the countdown runs 60 * 1000 = 60000 ms in 1000 ms steps on btGetCode, so
                // 60 ticks; the server message is toasted whatever the code.
                if(baseResponse.getCode() == 200){
                    //展示验证码倒数
                    if(mCodeCountDown == null){
                        // Built only once, so later successful requests restart the same countdown
                        // object.
                        mCodeCountDown = new CodeCountDownUtils(60*1000L, 1000L,btGetCode);
                    }
                    mCodeCountDown.start();
                    ToastUtil.showShort(getActivity(),baseResponse.getMessage());
                }else{
                    ToastUtil.showShort(getActivity(),baseResponse.getMessage());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                XyLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(getActivity(), errorMsg);
            }
        });
    }

    //登录
    private void loginSDK(String userName,String password){
        XyLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.login(userName, password, new XyHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                XyLoadingDialog.cancelDialogForLoading();
                // Only code 200 counts as success: the user data goes into the global
                // XyBaseInfo.gUser, the float view service starts with the typed credentials and
                // true, and the host activity finishes.
                if(userBean.getCode() == 200){
                    XyBaseInfo.gUser = userBean.getData();
                    // The service gets XyConnectSDK's activity, not this fragment's, so this step
                    // does not depend on getActivity().
                    XyLoginControl.getInstance().startFloatViewService(XyConnectSDK.getInstance().getActivity(), userName, password,true);
                    if (getActivity() != null){
                        getActivity().finish();
                    }
                }else{
                    XyLoadingDialog.cancelDialogForLoading();
                    // On a non-200 code the server message is toasted and reported to XySDK with
                    // code 5.
                    ToastUtil.showShort(getActivity(), userBean.getMsg());
                    XySDK.getInstance().onResult(5, userBean.getMsg());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // A transport failure only closes the dialog and reports code 5; no toast is shown
                // here.
                XyLoadingDialog.cancelDialogForLoading();
                XySDK.getInstance().onResult(5, errorMsg);
            }
        });
    }

    //一键登录
    private void quick(){
        XyLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.quickLogin(getActivity(), new XyHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                XyLoadingDialog.cancelDialogForLoading();
                // On 200 the user data is stored before the detached check, so XyBaseInfo.gUser is
                // set even if no fragment can be shown.
                if(userBean.getCode() == 200){
                    //登录成功展示用户名信息
                    XyBaseInfo.gUser = userBean.getData();
                    if(getActivity() == null)return;
                    // Unlike login, quick login keeps the activity open and shows the username
                    // fragment, created once and reused.
                    if(showUsernameFragment == null){
                        showUsernameFragment = new XyShowUsernameFragment();
                        ((XySelectLoginActivity)getActivity()).addFragment(showUsernameFragment);
                        ((XySelectLoginActivity)getActivity()).hideOthersFragment(showUsernameFragment,true);
                    }else{
                        ((XySelectLoginActivity)getActivity()).hideOthersFragment(showUsernameFragment,false);
                    }
                }else{
                    // A non-200 answer is toasted and reported to XySDK twice, with codes 5 and
                    // 40, both carrying the server message.
                    ToastUtil.showShort(getActivity(), userBean.getMsg());
                    XySDK.getInstance().onResult(5, userBean.getMsg());
                    XySDK.getInstance().onResult(40, userBean.getMsg());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                XyLoadingDialog.cancelDialogForLoading();
                XySDK.getInstance().onResult(5, errorMsg);
            }
        });
    }

    //注册
    private void register(String mPhone, String code, String mPassword){
        XyLoadingDialog.showDialogForLoading(getActivity());
        // Uses the same regphone value as getCode, so the code requested there is the one sent
        // here.
        LoginImplAPI.phoneRegister(mPhone, code, "regphone", mPassword, new XyHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                XyLoadingDialog.cancelDialogForLoading();
                if(userBean.getCode() == 200){
                    //注册成功
                    XyBaseInfo.gUser = userBean.getData();
                    // Same success path as login, but the last argument to startFloatViewService
                    // is false.
                    XyLoginControl.getInstance().startFloatViewService(XyConnectSDK.getInstance().getActivity(), mPhone, mPassword,false);
                    if (getActivity() != null){
                        getActivity().finish();
                    }
                }else{
                    ToastUtil.showShort(getActivity(), userBean.getMsg());
                    XySDK.getInstance().onResult(5, userBean.getMsg());
                    // Code 40 is reported with a fixed text here, while code 5 carries the server
                    // message.
                    XySDK.getInstance().onResult(40, "register failed");
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                XyLoadingDialog.cancelDialogForLoading();
                XySDK.getInstance().onResult(5, errorMsg);
            }
        });
    }

    //显示或者隐藏密码
    private void showOrHidePwd(boolean isRegisterPwd){
        if(isRegisterPwd){
            // Only the exact text-plus-password input type counts as hidden; any other type,
            // including the visible variant, falls to the else branch and becomes hidden.
            if(etRegisterPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                etRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivRegisterPwdEyes.setImageResource(XyUtils.addRInfo("drawable","xiyu_ey_pwd_show"));
            }else{
                etRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivRegisterPwdEyes.setImageResource(XyUtils.addRInfo("drawable","xiyu_ey_pwd_hide"));
            }
        }else{
            // Same toggle for the login field: each tap flips etPwd between hidden and visible and
            // swaps the eye icon to match.
            if(etPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivPwdEyes.setImageResource(XyUtils.addRInfo("drawable","xiyu_ey_pwd_show"));
            }else{
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivPwdEyes.setImageResource(XyUtils.addRInfo("drawable","xiyu_ey_pwd_hide"));
            }
        }
    }
}
