/* Stand-in for the xUtils library's DbException (not served): a checked database error. */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
