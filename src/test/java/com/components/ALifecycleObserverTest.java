/*
 * Checks that ALifecycleObserver relays an owner's lifecycle to its listener. A bare lifecycle
 * registry is driven from create to destroy, and the listener must get resume, pause and destroy
 * once each, in that order. Afterwards the registry must hold no observers.
 */
package com.components;

import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ALifecycleObserverTest {

    /**
     * A minimal LifecycleOwner whose registry the test moves by hand, so no activity is needed.
     */
    static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void ownerEventsReachTheListenerUntilDestroy() {
        Owner owner = new Owner();
        final List<String> calls = new ArrayList<>();
        new ALifecycleObserver(owner, new ALifecycleObserver.LifecycleListener() {
            @Override
            public void resume() {
                calls.add("resume");
            }

            @Override
            public void pause() {
                calls.add("pause");
            }

            @Override
            public void destroy() {
                calls.add("destroy");
            }
        });
        for (Lifecycle.Event event : new Lifecycle.Event[]{Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START,
                Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY}) {
            owner.registry.handleLifecycleEvent(event);
        }
        // ON_CREATE, ON_START and ON_STOP have no listener call, so exactly three entries appear.
        assertEquals("[resume, pause, destroy]", calls.toString());
        // Zero observers after ON_DESTROY means the observer stopped listening once the owner was
        // destroyed.
        assertEquals(0, owner.registry.getObserverCount());
    }
}
