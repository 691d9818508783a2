/*
 * Declares the analytics dependency: a component exposes a CoreAnalytics, COMPANION.empty() yields
 * a fresh EmptyCoreAnalyticsDependencies on each call, and DefaultImpls holds the default getter
 * body.
 */
package ru.melrano.sdakit.core.analytics.di;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import ru.melrano.sdakit.core.analytics.domain.CoreAnalytics;

/**
 * Analytics dependencies.
 */
@Keep
public interface CoreAnalyticsDependencies {
    public static final Companion COMPANION = Companion.INSTANCE;

    public abstract CoreAnalytics getCoreAnalytics();

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        @Keep
        public final CoreAnalyticsDependencies empty() {
            return new EmptyCoreAnalyticsDependencies();
        }
    }

    public static final class DefaultImpls {
        /**
         * Default body: rejects a null receiver, then returns null, so a component that keeps the
         * default supplies no CoreAnalytics.
         */
        public static CoreAnalytics getCoreAnalytics(CoreAnalyticsDependencies dependencies) {
            Intrinsics.checkNotNullParameter(dependencies, "this");
            return null;
        }
    }
}
