/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid, not served here). There is no device-id service on
 * this host: InitSdk answers "device not supported" and never calls the listener.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
