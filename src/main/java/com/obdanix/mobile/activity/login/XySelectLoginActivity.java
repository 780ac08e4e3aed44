/*
 * Hosts the login screens as fragments in one container, choosing the first one from the intent's
 * loginType extra: command, auto, bind or card. Shown fragments are tracked in a list, and
 * hideOthersFragment runs one transaction that can add the chosen fragment, shows it and hides
 * every other tracked one. A later screen is shown by adding it to the list and calling
 * hideOthersFragment. After recreation the list is refilled from the fragment manager instead of
 * creating a new first screen.
 */
package com.obdanix.mobile.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.obdanix.mobile.activity.login.fragment.XyAutoLoginFragment;
import com.obdanix.mobile.activity.login.fragment.XyBindCardFragment;
import com.obdanix.mobile.activity.login.fragment.XyBindPhoneFragment;
import com.obdanix.mobile.activity.login.fragment.XyLoginAccountFragment;
import com.obdanix.mobile.dialog.XyLoadingDialog;
import com.obdanix.mobile.utils.XyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择登录的界面
 *
 */
public class XySelectLoginActivity extends FragmentActivity {
    private FragmentManager fragmentManager;
    /**
     * Every fragment this activity switches between; a fragment missing from this list is neither
     * shown nor hidden by hideOthersFragment.
     */
    private List<Fragment> fragments;
    private FragmentTransaction transition;
    private XyAutoLoginFragment autoLoginFragment;
    private XyLoginAccountFragment accountFragment;
    private XyBindPhoneFragment bindPhoneFragment;
    private XyBindCardFragment bindCardFragment;
    /**
     * 添加fragment到集合里
     */
    public void addFragment(Fragment f) {
        // Calls made before onCreate creates the list are dropped.
        if (fragments != null) {
            fragments.add(f);
        }
    }

    /**
     * 切换fragment
     *
     */
    public void hideOthersFragment(Fragment showf, boolean isAdd) {
        transition = fragmentManager.beginTransaction();
        transition.setCustomAnimations(
                XyUtils.addRInfo("anim", "xiyu_slide_right_in"),
                XyUtils.addRInfo("anim", "xiyu_slide_left_out"),
                XyUtils.addRInfo("anim", "xiyu_slide_left_in"),
                XyUtils.addRInfo("anim", "xiyu_slide_right_out"));
        // The add and the show/hide loop share one transaction, so the new fragment appears and
        // the others hide in one commit.
        if (isAdd) {
            transition.add(XyUtils.addRInfo("id", "main_container_content"),showf);
        }
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                // Fragment equality is identity, so only the same instance is shown.
                if (showf.equals(fragments.get(i))) {
                    transition.show(fragments.get(i));
                } else {
                    transition.hide(fragments.get(i));
                }
            }
        }

        // commit schedules the transaction on the main thread rather than running it immediately.
        transition.commit();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XyUtils.addRInfo("layout", "xiyu_activity_select_login"));
        fragmentManager = this.getSupportFragmentManager();
        fragments = new ArrayList<>();
        if (savedInstanceState != null) {
            // the fragment manager has brought back the screens it saved
            fragments.addAll(fragmentManager.getFragments());
        }
        Intent intent = getIntent();
        String loginType = intent.getStringExtra("loginType");
        // Skipped on recreation so a restored fragment isn't added twice; a missing or unknown
        // loginType leaves the container empty. For example, "auto" creates an
        // XyAutoLoginFragment, lists it, then adds and shows it.
        if (loginType != null && savedInstanceState == null) {
            if(loginType.equals("command")){
                accountFragment = new XyLoginAccountFragment();
                fragments.add(accountFragment);
                hideOthersFragment(accountFragment,true);
            }else if(loginType.equals("auto")){
                autoLoginFragment = new XyAutoLoginFragment();
                fragments.add(autoLoginFragment);
                hideOthersFragment(autoLoginFragment,true);
            }else if(loginType.equals("bind")){
                bindPhoneFragment = new XyBindPhoneFragment();
                fragments.add(bindPhoneFragment);
                hideOthersFragment(bindPhoneFragment,true);
            }else if(loginType.equals("card") ){
                bindCardFragment = new XyBindCardFragment();
                fragments.add(bindCardFragment);
                hideOthersFragment(bindCardFragment,true);
            }
        }
    }
    @Override
    protected void onDestroy() {
        // The loading dialog is cancelled here so it does not outlive the login screen.
        XyLoadingDialog.cancelDialogForLoading();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (repeat count 0) is consumed, so back never leaves login; repeats of
        // a held key go to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
