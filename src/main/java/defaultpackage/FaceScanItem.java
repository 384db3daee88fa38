package defaultpackage;

/** A face scan template that a home material of type 0 opens, by its place in the list. */
public class FaceScanItem {
    /**
     * Boxed, so it may be null, and getId then returns null.
     */
    private Integer id;

    public Integer getId() {
        return id;
    }
}
