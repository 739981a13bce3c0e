package com.androidnetworking.error;

/**
 * Stand-in for the Fast Android Networking library's request error: the HTTP status and body of a
 * failed reply, or the I/O failure when no reply came (then the body is null and the code 0).
 */
public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;

    public ANError(int errorCode, String errorBody, Throwable cause) {
        super(cause != null ? cause.toString() : "HTTP " + errorCode, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public String getErrorBody() {
        return errorBody;
    }

    @Override
    public String toString() {
        return "ANError{errorCode=" + errorCode + ", errorBody=" + errorBody + ", detail=" + getMessage() + "}";
    }
}
