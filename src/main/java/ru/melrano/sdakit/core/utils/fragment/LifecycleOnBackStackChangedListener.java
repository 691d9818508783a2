/*
 * Lifecycle observer that acts only on ON_DESTROY: it unregisters itself from the stored Lifecycle
 * and removes the stored back-stack listener from the FragmentManager; every other event is
 * ignored.
 */
package ru.melrano.sdakit.core.utils.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

final class LifecycleOnBackStackChangedListener implements LifecycleEventObserver {
    private FragmentManager fragmentManager;
    private FragmentManager.OnBackStackChangedListener backStackListener;
    private Lifecycle lifecycle;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");
        if (event==Lifecycle.Event.ON_DESTROY) {
            // Removing itself first means no later event reaches this observer; all three fields
            // must be non-null by now, or a NullPointerException is thrown.
            lifecycle.removeObserver(this);
            fragmentManager.removeOnBackStackChangedListener(backStackListener);
        }
    }
}
