/*
 * Builds a TransportRuntime from five providers. The constructor or create stores them in fields a
 * to e, in parameter order. Each get asks every provider once, casts the five values and hands
 * them to the static c, which passes them unchanged to the TransportRuntime constructor. Whether
 * two runtimes share a clock, scheduler or store depends only on what the providers return.
 */
package transport.runtime;

import L8.Provider;
import q1.Factory;
import u1.Scheduler;
import v1.WorkInitializer;
import v1.r_2;
import y1.Clock;

/**
 * Builds a new TransportRuntime on every get(); nothing is cached here.
 */
public final class TransportRuntimeFactory implements Factory {
    /**
     * Holds the eventClock provider. The fields a to e follow constructor parameter order, and get
     * relies on that order.
     */
    private final Provider a;
    private final Provider b;
    private final Provider c;
    private final Provider d;
    private final Provider e;

    public TransportRuntimeFactory(
            Provider eventClock, Provider uptimeClock, Provider scheduler, Provider store, Provider workInitializer) {
        this.a = eventClock;
        this.b = uptimeClock;
        this.c = scheduler;
        this.d = store;
        this.e = workInitializer;
    }

    /**
     * Same effect as calling the constructor, with the same slot order.
     */
    public static TransportRuntimeFactory create(
            Provider eventClock, Provider uptimeClock, Provider scheduler, Provider store, Provider workInitializer) {
        return new TransportRuntimeFactory(eventClock, uptimeClock, scheduler, store, workInitializer);
    }

    /**
     * Builds a runtime from values that are already typed. get also goes through here, so both
     * paths reach the one constructor call.
     */
    public static TransportRuntime c(
            Clock eventClock, Clock uptimeClock, Scheduler scheduler, r_2 store, WorkInitializer workInitializer) {
        return new TransportRuntime(eventClock, uptimeClock, scheduler, store, workInitializer);
    }

    /**
     * The casts follow constructor order: a and b are clocks, c the scheduler, d the r_2 store and
     * e the work initializer. A provider in the wrong slot fails here with ClassCastException.
     */
    @Override
    public TransportRuntime get() {
        return c(
                (Clock) a.get(),
                (Clock) b.get(),
                (Scheduler) c.get(),
                (r_2) d.get(),
                (WorkInitializer) e.get());
    }
}
