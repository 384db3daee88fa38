package defaultpackage;

/**
 * An attribute of an XML element.
 */
public interface XmlAttribute {
}
