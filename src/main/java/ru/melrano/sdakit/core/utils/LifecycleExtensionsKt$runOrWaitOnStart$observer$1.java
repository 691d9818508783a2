/*
 * Observer holding a lifecycle owner and an action; when f is called, it passes the owner to
 * t_2.f, calls c on the held owner's lifecycle with itself, then calls d on the action.
 */
package ru.melrano.sdakit.core.utils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import mb.d0_2;

import xb.a_2;

import yb.t_2;

public final class LifecycleExtensionsKt$runOrWaitOnStart$observer$1 implements DefaultLifecycleObserver {
    LifecycleOwner lifecycleOwner;
    a_2<d0_2> action;

    @Override
    public void f(LifecycleOwner owner) {
        t_2.f(owner, "owner");
        // Both fields must be set before f runs; a null lifecycleOwner here or a null action below
        // throws NullPointerException.
        lifecycleOwner.getLifecycle().c(this);
        action.d();
    }
}
