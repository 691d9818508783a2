// Stand-in for RuStore's task listener (ru.rustore.sdk:core, not served); see ru.rustore.sdk.core.tasks.Task.
package ru.rustore.sdk.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
