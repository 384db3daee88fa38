package defaultpackage;

/**
 * Character data of an XML document.
 */
public interface XmlCharData {
}
