package com.obdanix.mobile.utils;

import android.content.Context;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Reads OAID, VAID and AAID through the device-id SDK and answers the AppIdsUpdater once: OnIdsAvalid when
 * the device supports it, onFailed(code) otherwise (-1 when the SDK cannot run).
 */
public class MiitHelper implements IIdentifierListener {
    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        int code;
        try {
            code = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Throwable e) {
            e.printStackTrace();
            code = -1;
        }
        // 0 and RESULT_DELAY answer through OnSupport
        if (code != 0 && code != ErrorCode.INIT_ERROR_RESULT_DELAY && updater != null) {
            updater.onFailed(code);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (updater == null) {
            return;
        }
        if (!isSupport || supplier == null) {
            updater.onFailed(ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT);
            return;
        }
        updater.OnIdsAvalid(supplier.getOAID(), supplier.getVAID(), supplier.getAAID());
    }
}
