package defaultpackage;

/**
 * A whole XML document.
 */
public interface XmlDocument {
}
