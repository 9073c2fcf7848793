// Stand-in for the unserved sg.syonokhttplibrary: UploadListener, the callback of MultipartRequest.
package sg.syonokhttplibrary;

/** Receives the reply of a MultipartRequest, on the main thread. */
public interface UploadListener {

    /** The server answered: request code (always 0), the HTTP status, the body text. */
    void onSuccess(int requestCode, int responseCode, String response);

    /** No answer (I/O failure): a description of the failure. */
    void onFailed(String response);
}
