package defaultpackage;

/**
 * An element of an XML document.
 */
public interface XmlElement {
}
