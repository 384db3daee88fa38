package defaultpackage;

/** Marks a full-screen ad helper. */
public interface AdEventListener {
}
