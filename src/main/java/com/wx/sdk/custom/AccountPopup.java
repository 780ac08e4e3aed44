/*
 * Shows a drop-down of saved accounts under an anchor view. It is configured with chained setters
 * and then show(anchor). One instance is kept per Activity; asking with a different Activity
 * dismisses the old popup and creates a blank instance, so the setters must be called again.
 * Tapping a row dismisses the popup and passes that UserInfo to the callback. Tapping a row's
 * close view deletes the account through UserDbManager, removes it from the list, and dismisses
 * the popup once none are left.
 */
package com.wx.sdk.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wx.sdk.base.BaseListAdapter;
import com.wx.sdk.callback.PPopCallBack;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.utils.PTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved-accounts drop-down under a login field: a row picks the account, its cross deletes it.
 */
public class AccountPopup {

    private static AccountPopup instance;

    private final Activity activity;
    private PopupWindow popupWindow;
    private List<UserInfo> accounts = new ArrayList<>();
    private int width;
    private PPopCallBack callBack;

    private AccountPopup(Activity activity) {
        this.activity = activity;
    }

    public static AccountPopup getInstance(Activity activity) {
        // Compares by identity, so only the exact same Activity object reuses the instance and its
        // settings.
        if (instance == null || instance.activity != activity) {
            if (instance != null) instance.dismiss();
            instance = new AccountPopup(activity);
        }
        return instance;
    }

    public static AccountPopup from(Activity activity) {
        return getInstance(activity);
    }

    public AccountPopup setAccounts(List<UserInfo> accounts) {
        // Copies the list, so removals made by the adapter never change the caller's list; null
        // becomes an empty list.
        this.accounts = accounts == null ? new ArrayList<UserInfo>() : new ArrayList<>(accounts);
        return this;
    }

    public AccountPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public AccountPopup setCallBack(PPopCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void show(View anchor) {
        if (activity == null || anchor == null) {
            return;
        }
        // Any earlier popup is dismissed first, so at most one is showing at a time.
        dismiss();
        View content = View.inflate(activity, PTools.getResId(activity, "layout", "p_account_list_pop"), null);
        ListView list = (ListView) content.findViewById(PTools.getResId(activity, "id", "p_account_list"));
        list.setAdapter(new AccountAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built over this same list object, so positions match its rows as
                // long as setAccounts is not called while the popup shows.
                UserInfo user = accounts.get(position);
                dismiss();
                if (callBack != null) callBack.onClick(user);
            }
        });
        // A width of zero or less falls back to wrap content. Focusable true plus a background and
        // outside-touchable lets a tap outside, or back, dismiss the popup.
        popupWindow = new PopupWindow(content, width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private class AccountAdapter extends BaseListAdapter<UserInfo> {

        AccountAdapter() {
            super(activity, accounts);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : View.inflate(context, PTools.getResId(context, "layout", "p_account_list_item"), null);
            // The listener captures the UserInfo rather than the position, so the removal stays
            // right after earlier rows have been deleted and recycled.
            final UserInfo user = items.get(position);
            ((TextView) row.findViewById(PTools.getResId(context, "id", "p_account_list_item_tv"))).setText(user.getAccount());
            row.findViewById(PTools.getResId(context, "id", "p_account_list_item_close")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored account is deleted by uid before the row disappears, so the
                    // deletion outlasts the popup.
                    UserDbManager.getInstance().deleteAccount(user.getUid());
                    items.remove(user);
                    notifyDataSetChanged();
                    // Removing the last account closes the popup instead of leaving an empty list
                    // on screen.
                    if (items.isEmpty()) dismiss();
                }
            });
            return row;
        }
    }
}
