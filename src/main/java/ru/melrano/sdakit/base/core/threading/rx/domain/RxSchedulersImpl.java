/*
 * Provides RxJava schedulers: computation, io and ui return the shared library schedulers, timeout
 * wraps one static single-thread executor, and createSingleThreadScheduler builds a fresh executor
 * per call. None of the methods depend on each other or on instance state, so any instance behaves
 * the same.
 */
package ru.melrano.sdakit.base.core.threading.rx.domain;

import androidx.annotation.Keep;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import threading.ThreadNames;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation of [RxSchedulers] using [Executors].
 */
@Keep
public final class RxSchedulersImpl implements RxSchedulers {
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so the timeout() schedulers of all instances run on this same thread.
     */
    private static final ScheduledExecutorService TIMEOUT = Executors.newSingleThreadScheduledExecutor();

    @Override // ru.melrano.sdakit.base.core.threading.rx.domain.RxSchedulers
    public Scheduler computation() {
        Scheduler computation = Schedulers.computation();
        Intrinsics.checkNotNullExpressionValue(computation, "computation()");
        return computation;
    }

    @Override // ru.melrano.sdakit.base.core.threading.rx.domain.RxSchedulers
    public Scheduler createSingleThreadScheduler(final String threadName) {
        Intrinsics.checkNotNullParameter(threadName, "threadName");
        // The name is passed to ThreadNames.validate before any executor is created.
        ThreadNames.validate(threadName);
        // Each call makes its own executor, so two calls with the same name give two separate
        // threads that carry that name; the executor creates its thread when the first task
        // arrives.
        Scheduler from = Schedulers.from(Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override // java.util.concurrent.ThreadFactory
            public final Thread newThread(Runnable r) {
                Intrinsics.checkNotNullParameter(threadName, "$threadName");
                return new Thread(r, threadName);
            }
        }));
        Intrinsics.checkNotNullExpressionValue(from, "from(\n            Execut…)\n            }\n        )");
        return from;
    }

    @Override // ru.melrano.sdakit.base.core.threading.rx.domain.RxSchedulers
    public Scheduler io() {
        Scheduler io = Schedulers.io();
        Intrinsics.checkNotNullExpressionValue(io, "io()");
        return io;
    }

    @Override // ru.melrano.sdakit.base.core.threading.rx.domain.RxSchedulers
    public Scheduler timeout() {
        // A new wrapper on each call over the shared TIMEOUT thread.
        Scheduler from = Schedulers.from(TIMEOUT);
        Intrinsics.checkNotNullExpressionValue(from, "from(TIMEOUT)");
        return from;
    }

    @Override // ru.melrano.sdakit.base.core.threading.rx.domain.RxSchedulers
    public Scheduler ui() {
        // Work scheduled here runs on the Android main thread through RxAndroid.
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Intrinsics.checkNotNullExpressionValue(mainThread, "mainThread()");
        return mainThread;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
