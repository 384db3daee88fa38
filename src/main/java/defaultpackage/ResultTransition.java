package defaultpackage;

/**
 * Shows a newly loaded resource on its target, e.g. with an animation.
 */
public interface ResultTransition<R> {

    /** The target a transition works on. */
    interface Adapter {
    }

    /** Returns true if the transition put the resource on the target itself. */
    boolean handles(R current, Adapter adapter);
}
