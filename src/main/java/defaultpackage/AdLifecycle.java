package defaultpackage;

/** Marks an ad slot tied to its host's lifecycle. */
public interface AdLifecycle {
}
