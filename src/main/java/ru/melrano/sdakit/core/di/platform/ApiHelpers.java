/*
 * Static shortcuts over ApiRegistry.INSTANCE: getApi(Class) forwards to the registry, the
 * no-argument getApi looks up with Api.class, and api wraps a lookup plus a getter in a Lazy so
 * nothing is fetched until its value is first read.
 */
package ru.melrano.sdakit.core.di.platform;

import androidx.annotation.Keep;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Provides helpers for working with Api.
 * See also [ApiRegistry].
 *
 */
public final class ApiHelpers {
    @Keep
    public static final <T, A extends Api> Lazy<T> api(final Function1<? super A, ? extends T> getter) {
        Intrinsics.checkNotNullParameter(getter, "getter");
        Intrinsics.needClassReification();
        final class ApiGetter extends Lambda<T> implements Function0<T> {
            public ApiGetter() {
                super(0);
            }

            @Override // kotlin.jvm.functions.Function0
            public final T invoke() {
                Function1 rawGetter = getter;
                Intrinsics.reifiedOperationMarker(4, "A");
                return (T) rawGetter.invoke(ApiHelpers.getApi(Api.class));
            }
        }
        return LazyKt.lazy(new ApiGetter());
    }

    @Keep
    public static final <T extends Api> T getApi() {
        T t;
        Intrinsics.reifiedOperationMarker(4, "T");
        t = (T) getApi(Api.class);
        return t;
    }

    @Keep
    public static final <T extends Api> T getApi(Class<T> cls) {
        Intrinsics.checkNotNullParameter(cls, "cls");
        return (T) ApiRegistry.INSTANCE.getApi(cls);
    }
}
