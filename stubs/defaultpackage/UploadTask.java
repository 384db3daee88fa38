package defaultpackage;

/** Stand-in for the ad report service's upload of one record; it sends nothing. */
public class UploadTask<T> {
    public UploadTask(String url, T record) {
    }

    public void execute() {
    }
}
