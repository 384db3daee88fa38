package defaultpackage;

/** A face scan template that a home material of type 0 opens, by its place in the list. */
public class FaceScanItem {
    private String id;

    public String getId() {
        return id;
    }
}
