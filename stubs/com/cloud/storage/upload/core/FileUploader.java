/*
 * Stand-in for the cloud storage SDK's uploader (a cloud service, not rebuilt). The file's bytes go to the
 * API stand-in (stubs/api, path "storage/upload"), which keeps them in memory and answers the URL it serves
 * them at. Callbacks come on the main thread.
 */
package com.cloud.storage.upload.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.RxRetrofitHttp.EasyHttp;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploader {
    private static final FileUploader INSTANCE = new FileUploader();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface InitListener {
        void onInitSuccess();

        void onInitFail();
    }

    public interface UploadCallback {
        void progress(int progress);

        void success(String url);

        void failure();
    }

    public static FileUploader getInstance() {
        return INSTANCE;
    }

    /** Ready once a storage address is set (the API stand-in's address). */
    public void init(InitListener listener) {
        if (EasyHttp.getBaseUrl().isEmpty()) {
            listener.onInitFail();
        } else {
            listener.onInitSuccess();
        }
    }

    /** Stores the file under prefix + its name; a missing file or a refused upload reports failure. */
    public void upload(String prefix, String path, UploadCallback callback) {
        new Thread(() -> {
            String url = null;
            try {
                File file = new File(path);
                byte[] bytes = Files.readAllBytes(file.toPath());
                HttpUrl target = HttpUrl.get(EasyHttp.getBaseUrl() + "storage/upload").newBuilder()
                        .addQueryParameter("name", prefix + file.getName()).build();
                Request request = new Request.Builder().url(target)
                        .post(RequestBody.create(bytes, MediaType.get("application/octet-stream"))).build();
                try (Response response = EasyHttp.getClient().newCall(request).execute()) {
                    JSONObject answer = new JSONObject(response.body().string());
                    if (answer.getInt("code") == 0) {
                        url = answer.getString("data");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = url;
            MAIN.post(() -> {
                if (result == null) {
                    callback.failure();
                } else {
                    callback.progress(100);
                    callback.success(result);
                }
            });
        }).start();
    }
}
