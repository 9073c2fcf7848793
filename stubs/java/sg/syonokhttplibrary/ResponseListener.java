// Stand-in for the unserved sg.syonokhttplibrary: ResponseListener, the callback of WebServiceExecutor.
package sg.syonokhttplibrary;

/** Receives the reply of a WebServiceExecutor call, on the main thread. */
public interface ResponseListener {

    /** The server answered: requestCode as set on the executor, the HTTP status, the body text. */
    void onResponse(int requestCode, int responseCode, String response);

    /** No answer (I/O failure): requestCode as set on the executor. */
    void onFailed(int requestCode);
}
