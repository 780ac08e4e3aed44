/* Stand-in for the MSA device-id SDK (com.bun.miitmdid, not served here): the answer codes of InitSdk. */
package com.bun.miitmdid.core;

public class ErrorCode {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1001;
    public static final int INIT_ERROR_RESULT_DELAY = 1002;
}
