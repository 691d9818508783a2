/*
 * Supplies the Context for CorePlatformDependencies: the Context passed to the constructor is
 * stored once, and every getContext call returns that same object.
 */
package ru.melrano.sdakit.core.platform.di;

import android.content.Context;

import androidx.annotation.Keep;

import yb.t_2;

@Keep
public final class DefaultCorePlatformDependencies implements CorePlatformDependencies {

    private final Context context;

    public DefaultCorePlatformDependencies(Context context) {
        t_2.f(context, "context");
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
