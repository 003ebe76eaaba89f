/*
 * Stand-in for Luban (image compression library, not served): re-encodes each image as a JPEG of lower
 * quality in the app's cache, or reports onError when the file is not a readable image. The work runs on a
 * worker thread; the listener hears on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            for (String path : paths) {
                listener.onStart();
                new Thread(() -> {
                    try {
                        File out = compress(path);
                        main.post(() -> listener.onSuccess(out));
                    } catch (Exception e) {
                        main.post(() -> listener.onError(e));
                    }
                }).start();
            }
        }

        private File compress(String path) throws IOException {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Keeps the full width and height and only lowers the JPEG quality, unlike Luban,
            // which also scales large images down by its own size rule.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, jpeg);
            File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
            Files.write(out.toPath(), jpeg.toByteArray());
            return out;
        }
    }
}
