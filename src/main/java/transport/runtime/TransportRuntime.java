/*
 * Keeps one component for the whole process, created by initialize and read by getInstance, which
 * throws IllegalStateException until initialize has run. send builds an EventInternal, stamped
 * with two clock readings, the transport name and an encoded payload, and passes it to the
 * scheduler together with a context derived from the event priority and the callback. g wraps a
 * Destination into a q_2 that carries its supported encodings and a TransportContext holding the
 * destination's name and extras.
 */
package transport.runtime;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import m1.Encoding;
import m1.i_2;
import m1.j_2;
import u1.Scheduler;
import v1.WorkInitializer;
import v1.r_2;
import y1.Clock;

public class TransportRuntime implements t_2 {

    /**
     * volatile makes a component published by initialize visible to getInstance on other threads
     * without locking.
     */
    private static volatile TransportRuntimeComponent instance = null;
    private final Clock eventClock;
    private final Clock uptimeClock;
    private final Scheduler scheduler;
    private final r_2 d;

    TransportRuntime(
            Clock eventClock,
            Clock uptimeClock,
            Scheduler scheduler,
            r_2 store,
            WorkInitializer workInitializer) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.d = store;
        workInitializer.c();
    }

    /**
     * A g_2 destination supplies its own encodings, returned as a read-only view; any other
     * destination gets the single "proto" encoding.
     */
    private static Set d(Destination destination) {
        if (destination instanceof g_2) {
            return Collections.unmodifiableSet(((g_2) destination).getSupportedEncodings());
        } else {
            return Collections.singleton(Encoding.of("proto"));
        }
    }

    public static TransportRuntime getInstance() {
        TransportRuntimeComponent component = instance;
        if (component == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return component.e();
    }

    public static void initialize(Context applicationContext) {
        // Double-checked locking: the second check inside the lock stops two threads from both
        // building a component. Later calls do nothing, so the first application context passed in
        // is the one used.
        if (instance == null) {
            synchronized (TransportRuntime.class) {
                if (instance == null) {
                    instance =
                            DaggerTransportRuntimeComponent.builder().a(applicationContext).build();
                }
            }
        }
    }

    @Override
    public void send(SendRequest sendRequest, j_2 callback) {
        scheduler.a(
                sendRequest.getTransportContext().f(sendRequest.getEvent().getPriority()), b(sendRequest), callback);
    }

    public r_2 e() {
        return d;
    }

    public i_2 g(Destination destination) {
        return new q_2(
                d(destination),
                TransportContext.builder().setBackendName(destination.getName()).setExtras(destination.getExtras()).build(),
                this);
    }

    private EventInternal b(SendRequest request) {
        // The event time is read from eventClock and the uptime from uptimeClock, so the two
        // timestamps come from separate clocks.
        EventInternal.Builder builder = EventInternal.builder().setEventMillis(eventClock.a()).setUptimeMillis(uptimeClock.a()).setTransportName(request.getTransportName()).setEncodedPayload(new EncodedPayload(request.b(), request.getPayload())).g(request.getEvent().a());
        request.getEvent().e();
        request.getEvent().b();
        return builder.build();
    }
}
