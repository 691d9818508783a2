/*
 * Supplies the Assistant's schedulers: the common RxSchedulers passed in at construction, plus
 * four dedicated ones backed by static executors. Because those executors live in static fields,
 * every instance shares the same storage thread, KPSS thread, two-thread mapper pool and outgoing
 * audio scheduler.
 */
package ru.melrano.sdakit.base.core.threading.rx.domain;

import audio.OutgoingAudioScheduler;

import androidx.annotation.Keep;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation of [AssistantSchedulers] using [RxSchedulers] and other methods.
 */
@Keep
public final class AssistantSchedulersImpl implements AssistantSchedulers {
    public static final Companion Companion = new Companion(null);
    /**
     * One named thread serves all storage work. storage() wraps it anew on each call, yet tasks
     * from every wrapper still run one after another on this thread.
     */
    private static final ScheduledExecutorService STORAGE = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override // java.util.concurrent.ThreadFactory
        public final Thread newThread(Runnable r) {
            return new Thread(r, "ASSISTANT_STORAGE_THREAD");
        }
    });
    private static final ScheduledExecutorService KPSS;
    private static final Scheduler REMOTE_RESOURCE_MAPPER_SCHEDULER;
    private static final OutgoingAudioScheduler OUTGOING_AUDIO_SCHEDULER;
    private final RxSchedulers mainSchedulers;
    private final RxSchedulers rxSchedulers;

    static {
        // Single thread with the default thread factory; kpss() wraps it the way storage() wraps
        // STORAGE, so KPSS tasks run in submission order.
        KPSS = Executors.newSingleThreadScheduledExecutor();
        // Wrapped once here, so remoteResourceMapper() always hands out this same scheduler over a
        // pool of two threads.
        Scheduler from = Schedulers.from(Executors.newScheduledThreadPool(2));
        Intrinsics.checkNotNullExpressionValue(from, "from(Executors.newScheduledThreadPool(2))");
        REMOTE_RESOURCE_MAPPER_SCHEDULER = from;
        OUTGOING_AUDIO_SCHEDULER = new OutgoingAudioScheduler();
    }

    public AssistantSchedulersImpl(RxSchedulers rxSchedulers) {
        Intrinsics.checkNotNullParameter(rxSchedulers, "rxSchedulers");
        this.rxSchedulers = rxSchedulers;
        // Must follow the assignment above: getRxSchedulers() reads the field just set, so
        // swapping the two lines would leave mainSchedulers null.
        this.mainSchedulers = getRxSchedulers();
    }

    @Override // ru.melrano.sdakit.base.core.threading.rx.domain.AssistantSchedulers
    public RxSchedulers getMainSchedulers() {
        return this.mainSchedulers;
    }

    public final RxSchedulers getRxSchedulers() {
        return this.rxSchedulers;
    }

    @Override // ru.melrano.sdakit.base.core.threading.rx.domain.AssistantSchedulers
    public Scheduler kpss() {
        // A new Scheduler object per call, but all of them feed the single KPSS thread.
        Scheduler from = Schedulers.from(KPSS);
        Intrinsics.checkNotNullExpressionValue(from, "from(KPSS)");
        return from;
    }

    @Override // ru.melrano.sdakit.base.core.threading.rx.domain.AssistantSchedulers
    public Scheduler outgoingAudio() {
        return OUTGOING_AUDIO_SCHEDULER;
    }

    @Override // ru.melrano.sdakit.base.core.threading.rx.domain.AssistantSchedulers
    public Scheduler remoteResourceMapper() {
        return REMOTE_RESOURCE_MAPPER_SCHEDULER;
    }

    @Override // ru.melrano.sdakit.base.core.threading.rx.domain.AssistantSchedulers
    public Scheduler storage() {
        Scheduler from = Schedulers.from(STORAGE);
        Intrinsics.checkNotNullExpressionValue(from, "from(STORAGE)");
        return from;
    }

    /**
     * Holds no members; it exists only as the value of the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
