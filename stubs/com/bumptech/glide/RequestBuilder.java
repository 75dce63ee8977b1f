package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;

import request.BaseRequestOptions;
import target.TypedImageViewTarget;

/**
 * Stand-in for Glide's RequestBuilder: fetches the URL off the main thread or reads the disk cache,
 * decodes, transforms to the view's size, sets it on the main thread; then the listener hears the end.
 */
public class RequestBuilder extends BaseRequestOptions {
    public final Class transcodeClass;
    public final Context context;
    public Object model;
    public Runnable listener;

    /**
     * The glide and requestManager arguments are dropped in this stub, unlike Glide, which keeps
     * both.
     */
    public RequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        this.transcodeClass = transcodeClass;
        this.context = context;
    }

    public RequestBuilder load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder listener(Runnable listener) {
        this.listener = listener;
        return this;
    }

    public void into(TypedImageViewTarget target, BaseRequestOptions options) {
        // A new thread per request here, where Glide uses its executor pools.
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(options);
            } catch (Exception e) {
                Log.w("Glide", "Load failed for " + model + ": " + e);
            }
            Bitmap loaded = bitmap;
            // Posted through the view, so it runs once the view is laid out.
            View view = target.view;
            view.post(() -> {
                if (loaded != null) {
                    // An unmeasured view gets the untransformed bitmap in this stub, whereas Glide
                    // waits for the view's size before loading.
                    boolean sized = view.getWidth() > 0 && view.getHeight() > 0;
                    target.setResource(options.transformation == null || !sized ? loaded
                            : options.transformation.invoke(loaded, view.getWidth(), view.getHeight()));
                }
                if (listener != null) listener.run();
            });
        }).start();
    }

    private Bitmap decode(BaseRequestOptions options) throws Exception {
        File cached = new File(context.getCacheDir(), "image_cache/" + Integer.toHexString(model.hashCode()));
        boolean keep = options.diskCacheStrategy != null && options.diskCacheStrategy.keepsData;
        byte[] data;
        if (keep && cached.isFile()) {
            data = Files.readAllBytes(cached.toPath());
        } else {
            URLConnection connection = new java.net.URL(String.valueOf(model)).openConnection();
            connection.setConnectTimeout(2500);
            connection.setReadTimeout(2500);
            try (InputStream in = connection.getInputStream()) {
                data = in.readAllBytes();
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) throw new IllegalStateException("cannot decode " + data.length + " bytes");
        if (keep && !cached.isFile()) {
            cached.getParentFile().mkdirs();
            Files.write(cached.toPath(), data);
        }
        return bitmap;
    }
}
