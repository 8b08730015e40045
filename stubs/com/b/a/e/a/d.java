package com.b.a.e.a;

import com.b.a.d.c;
import com.b.a.e.e;

/**
 * Replaces the HTTP library's request callback (xUtils-style RequestCallBack). The client calls
 * it on the main looper: onStart, onLoading while a download runs, then onSuccess or onFailure.
 * onCancelled is a hook for the app (its callbacks cancel their request there); a cancelled
 * request delivers nothing more.
 */
public abstract class d<T> {

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onCancelled() {
    }

    public abstract void onSuccess(e<T> responseInfo);

    public abstract void onFailure(c error, String msg);
}
