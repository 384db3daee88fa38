package defaultpackage;

/**
 * The document type declaration of an XML document.
 */
public interface XmlDocumentType {
}
