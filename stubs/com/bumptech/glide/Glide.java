package com.bumptech.glide;

import android.content.Context;

/** Stand-in for the Glide image loader's entry point: hands out request managers. */
public final class Glide {
    private static final Glide glide = new Glide();

    public final RequestManagerRetriever requestManagerRetriever = new RequestManagerRetriever();

    public static Glide get(Context context) {
        return glide;
    }

    public final class RequestManagerRetriever {
        public RequestManager get(Context context) {
            return new RequestManager(glide, context);
        }
    }
}
