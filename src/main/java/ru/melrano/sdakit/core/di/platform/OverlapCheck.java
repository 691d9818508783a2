/*
 * Lazily answers whether two resolvers overlap: invoke is true when their construction-time
 * provider maps share at least one Api class, and false otherwise. ApiRegistry passes one to
 * Checks when a second resolver is installed.
 */
package ru.melrano.sdakit.core.di.platform;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OverlapCheck extends Lambda<Boolean> implements Function0<Boolean> {
    final ApiResolver first;

    final ApiResolver second;

    OverlapCheck(ApiResolver apiResolver, ApiResolver apiResolver2) {
        super(0);
        this.first = apiResolver;
        this.second = apiResolver2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Boolean invoke() {
        return !CollectionsKt.intersect(this.first.getApiProviders().keySet(), this.second.getApiProviders().keySet()).isEmpty();
    }
}
