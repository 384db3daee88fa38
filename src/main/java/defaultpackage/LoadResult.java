package defaultpackage;

/** A file to fetch: where from and where it goes. */
public class LoadResult {
    public String url;
    /**
     * Null until setLocalPath; getLocalPath returns it unchecked.
     */
    public String localPath;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
