// Stand-in for Fast Android Networking's ANError (not served here): the error a listener gets,
// with the HTTP status as error code (0 when no response came).
package com.androidnetworking.error;

public class ANError extends Exception {
    private int errorCode;

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable throwable) {
        super(throwable);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
