package defaultpackage;

/**
 * A comment of an XML document.
 */
public interface XmlComment {
}
