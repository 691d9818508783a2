package ru.melrano.sdakit.core.utils.fragment;

import androidx.fragment.app.q_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import yb.t_2;

final class LifecycleOnBackStackChangedListener implements LifecycleEventObserver {
    private q_2 fragmentManager;
    private q_2.l_2 backStackListener;
    private Lifecycle lifecycle;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        t_2.f(source, "source");
        t_2.f(event, "event");
        // Only ON_DESTROY acts; all other events are ignored. The lifecycle call with this
        // observer comes before the fragment manager call.
        if (event==Lifecycle.Event.ON_DESTROY) {
            lifecycle.c(this);
            fragmentManager.Z0(backStackListener);
        }
    }
}
