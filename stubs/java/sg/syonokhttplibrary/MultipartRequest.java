// Stand-in for the unserved sg.syonokhttplibrary: MultipartRequest, a multipart/form-data POST through OkHttp
// whose reply reaches the UploadListener on the main thread.
package sg.syonokhttplibrary;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the request map as form fields plus the added files as file parts. Callers set the
 * listener after execute(), so the listener is read when the reply is delivered (main thread).
 */
public class MultipartRequest {

    private final Context context;
    private Map<String, String> header;
    private Map<String, String> requestParam;
    private final List<String[]> files = new ArrayList<>();
    private volatile UploadListener listener;

    public MultipartRequest(Context context) {
        this.context = context;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public void setRequestParam(Map<String, String> requestParam) {
        this.requestParam = requestParam;
    }

    /** Adds a file part: form field name, path of the file, file name sent. */
    public void addFile(String name, String filePath, String fileName) {
        files.add(new String[]{name, filePath, fileName});
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void execute(String url) {
        Request request;
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            int parts = 0;
            if (requestParam != null) {
                for (Map.Entry<String, String> e : requestParam.entrySet()) {
                    body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    parts++;
                }
            }
            for (String[] f : files) {
                File file = new File(f[1]);
                String type = URLConnection.guessContentTypeFromName(f[2]);
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                body.addFormDataPart(f[0], f[2], RequestBody.create(mediaType, file));
                parts++;
            }
            Request.Builder builder = new Request.Builder().url(url);
            builder.post(parts > 0 ? body.build() : RequestBody.create(null, new byte[0]));
            WebServiceExecutor.addHeaders(builder, header);
            request = builder.build();
        } catch (RuntimeException e) { // bad URL or header
            deliverFailure(e.toString());
            return;
        }
        WebServiceExecutor.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String text;
                try {
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverFailure(e.toString());
                    return;
                } finally {
                    response.close();
                }
                WebServiceExecutor.postToMain(() -> {
                    UploadListener l = listener;
                    if (l != null) {
                        l.onSuccess(0, code, text);
                    }
                });
            }
        });
    }

    private void deliverFailure(final String message) {
        WebServiceExecutor.postToMain(() -> {
            UploadListener l = listener;
            if (l != null) {
                l.onFailed(message);
            }
        });
    }
}
