// Stand-in for the unserved sg.syonokhttplibrary: WebServiceExecutor, a form POST (or GET) through OkHttp
// whose reply reaches the ResponseListener on the main thread.
package sg.syonokhttplibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One HTTP call. Method 1 = POST (request map as a form body; an empty form when no map was set),
 * 2 = GET (request map as query parameters). The header map is sent as headers. The call runs on
 * OkHttp's threads; onResponse(requestCode, httpStatus, body) or onFailed(requestCode) is posted to
 * the main looper, to the listener set at that moment.
 */
public class WebServiceExecutor {

    static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private String url;
    private int requestMethod = 1;
    private int requestCode;
    private Map<String, String> requestParam;
    private Map<String, String> header;
    private boolean showProgressDialog;
    private ResponseListener responseListener;
    private ProgressDialog progressDialog;

    public WebServiceExecutor(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** 1 = POST, 2 = GET. */
    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setRequestParam(Map<String, String> requestParam) {
        this.requestParam = requestParam;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    /** When true, a ProgressDialog is shown from execute() until the reply is delivered. */
    public void isProgressDialogShow(boolean show) {
        this.showProgressDialog = show;
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public void execute() {
        Request request;
        try {
            Request.Builder builder = new Request.Builder();
            if (requestMethod == 2) {
                HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
                if (requestParam != null) {
                    for (Map.Entry<String, String> e : requestParam.entrySet()) {
                        u.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
                builder.url(u.build()).get();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                if (requestParam != null) {
                    for (Map.Entry<String, String> e : requestParam.entrySet()) {
                        form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    }
                }
                builder.url(url).post(form.build());
            }
            addHeaders(builder, header);
            request = builder.build();
        } catch (RuntimeException e) { // bad URL or header
            deliverFailure();
            return;
        }
        showDialog();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverFailure();
                    return;
                } finally {
                    response.close();
                }
                postToMain(() -> {
                    dismissDialog();
                    ResponseListener l = responseListener;
                    if (l != null) {
                        l.onResponse(requestCode, code, body);
                    }
                });
            }
        });
    }

    private void deliverFailure() {
        postToMain(() -> {
            dismissDialog();
            ResponseListener l = responseListener;
            if (l != null) {
                l.onFailed(requestCode);
            }
        });
    }

    static void addHeaders(Request.Builder builder, Map<String, String> header) {
        if (header != null) {
            for (Map.Entry<String, String> e : header.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.addHeader(e.getKey(), e.getValue());
                }
            }
        }
    }

    static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static boolean isUsable(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity a = (Activity) context;
        return !a.isFinishing() && !a.isDestroyed();
    }

    private void showDialog() {
        if (!showProgressDialog || !isUsable(context) || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissDialog() {
        ProgressDialog d = progressDialog;
        progressDialog = null;
        if (d != null && d.isShowing() && isUsable(context)) {
            try {
                d.dismiss();
            } catch (IllegalArgumentException ignored) {
                // window already gone
            }
        }
    }
}
