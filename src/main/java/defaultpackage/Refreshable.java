package defaultpackage;

/** A view that repaints on request, from any thread. */
public interface Refreshable {
    void invalidateView();
}
