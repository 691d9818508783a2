// Stand-in for RuStore's task type (ru.rustore.sdk:core, not served); see ru.rustore.sdk.billingclient.RuStoreBillingClient.
// A task of the stand-in completes at once; its success listeners run on the main thread.
package ru.rustore.sdk.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;

    private Task(T result) {
        this.result = result;
    }

    public static <T> Task<T> completed(T result) {
        return new Task<>(result);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        // Always posts success; unlike RuStore's tasks, this stub's never fail.
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
