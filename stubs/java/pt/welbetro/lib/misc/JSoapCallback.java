package pt.welbetro.lib.misc;

import android.util.Log;

/**
 * Stand-in for the JSoap library's callback, called on the main thread: onDebugMessage with the
 * request and reply texts, then onSuccess with the filled reply object; or onError with 0 for a
 * service that cannot be reached, 1 for a reply that cannot be read, or the HTTP status.
 */
public abstract class JSoapCallback {

    public abstract void onSuccess(Object result);

    public abstract void onError(int errorCode);

    public void onDebugMessage(String request, String response) {
        Log.d("JSoap", "request: " + request + "\nresponse: " + response);
    }
}
