package com.wx.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.wx.sdk.utils.PTools;

/**
 * The dialog every page shows; views are looked up by id name (null when there is no such id).
 */
public class PBaseDialog extends Dialog {

    public PBaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public View findViewByName(String idName) {
        int id = PTools.getResId(getContext(), "id", idName);
        return id == 0 ? null : findViewById(id);
    }

    public View findView(String idName) {
        return findViewByName(idName);
    }
}
