package defaultpackage;

/**
 * A character entity reference of an XML document.
 */
public interface XmlEntityReference {
}
