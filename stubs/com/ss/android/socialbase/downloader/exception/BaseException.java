/*
 * Stand-in for the ByteDance downloader's BaseException (a download failure with an error code);
 * that SDK is not served. Called members only.
 */
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {
    public final int errorCode;

    public BaseException(int errorCode, Throwable cause) {
        super("Download error " + errorCode, cause);
        this.errorCode = errorCode;
    }
}
