// Stands in for Play Core's Task: an already successful result whose listeners run on the main thread.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<ResultT> {
    private final ResultT result;

    Task(ResultT result) { this.result = result; }

    /** A successful task holding result. */
    public static <T> Task<T> forResult(T result) { return new Task<>(result); }

    public boolean isSuccessful() { return true; }

    public ResultT getResult() { return result; }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
