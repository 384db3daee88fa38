package defaultpackage;

/**
 * An entity of an XML document that the parser did not expand.
 */
public interface XmlEntity {
}
