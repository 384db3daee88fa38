package defaultpackage;

import java.io.File;
import java.util.Map;

/**
 * Describes a fetched resource; only the attached file can change after construction.
 */
@SuppressWarnings("unused")
public class ResourceInfo {

  public final boolean cacheable;

  public final int statusCode;

  public final String url;

  public final Map<String, String> headers;

  public final String etag;

  public final long totalBytes;

  public final long downloadedBytes;

  /**
   * The file attached to this resource, or null if none has been set.
   */
  public File file = null;

  public ResourceInfo(boolean cacheable, int statusCode, String url, Map<String, String> headers, String etag,
      long totalBytes, long downloadedBytes) {
    this.cacheable = cacheable;
    this.statusCode = statusCode;
    this.url = url;
    this.headers = headers;
    this.etag = etag;
    this.totalBytes = totalBytes;
    this.downloadedBytes = downloadedBytes;
  }

  /**
   * The value of response headers.
   */
  public Map<String, String> getHeaders() {
    return headers;
  }

  /**
   * The requested url.
   */
  public String getUrl() {
    return url;
  }

  /**
   * The file attached to this resource.
   */
  public File getFile() {
    return file;
  }

  /**
   * Whether the response should be cached.
   */
  public boolean isCacheable() {
    return cacheable;
  }

  /**
   * The HTTP status code.
   */
  public int getStatusCode() {
    return statusCode;
  }

  /**
   * The "Entity Tag" value.
   */
  public String getEtag() {
    return etag;
  }

  /**
   * Total bytes minus downloaded bytes.
   */
  public long getRemainingBytes() {
    // For example, 1000 total and 400 downloaded gives 600; the result is negative if downloaded
    // exceeds total.
    return totalBytes - downloadedBytes;
  }

  /**
   * Replaces any file set earlier; null detaches it.
   */
  public void setFile(File file) {
    this.file = file;
  }
}
