/*
 * A base DialogFragment for the SDK's dialogs. A subclass gives a layout name and an initView
 * step. onCreate applies a no-title style found by name, and onCreateView inflates the named
 * layout and passes it to initView before returning it. showAllowingStateLoss adds the fragment
 * without the state check of a normal show.
 */
package com.obdanix.mobile.base;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdanix.mobile.utils.XyUtils;

/**
 * 对话框基类：子类给出布局名和初始化方法
 */
public abstract class XyBaseDialogFragment extends DialogFragment {

    /**
     * 布局文件名（按名字查找）
     */
    public abstract String getLayoutId();

    /**
     * 布局加载后初始化控件
     */
    public abstract void initView(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style resource is looked up by name at run time.
        setStyle(STYLE_NO_TITLE, XyUtils.addRInfo("style", "xiyu_CustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass that returns null gets no view, and initView is not called.
        if (getLayoutId() == null) {
            return null;
        }
        View view = inflater.inflate(XyUtils.addRInfo("layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    /**
     * 显示对话框，状态保存后也可提交
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the dialog may
        // then be lost when state is restored.
        ft.commitAllowingStateLoss();
    }
}
