/*
 * Bridges a LifecycleOwner to a plain LifecycleListener. The constructor registers itself with the
 * owner's lifecycle, and the annotated methods pass ON_PAUSE, ON_RESUME and ON_DESTROY on to the
 * listener's pause, resume and destroy hooks. On destroy it unregisters before notifying, so the
 * listener gets no later events. A null owner means nothing registers, and a null listener means
 * events are dropped.
 */
package com.components;

import android.arch.lifecycle.Lifecycle;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

public class ALifecycleObserver implements LifecycleObserver {
    public LifecycleListener callbacks;
    public LifecycleOwner owner;

    public ALifecycleObserver(LifecycleOwner owner, LifecycleListener callbacks) {
        this.owner = owner;
        this.callbacks = callbacks;
        if (this.owner != null) {
            this.owner.getLifecycle().addObserver(this);
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (this.owner != null) {
            this.owner.getLifecycle().removeObserver(this);
        }

        if (this.callbacks != null) {
            this.callbacks.destroy();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (this.callbacks != null) {
            this.callbacks.pause();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (this.callbacks != null) {
            this.callbacks.resume();
        }

    }

    /**
     * Every hook is empty, so a subclass overrides only the events it cares about.
     */
    public static class LifecycleListener {
        public LifecycleListener() {
        }

        public void pause() {
        }

        public void destroy() {
        }

        public void resume() {
        }
    }
}
