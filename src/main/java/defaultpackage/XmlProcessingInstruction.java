package defaultpackage;

/**
 * A processing instruction of an XML document.
 */
public interface XmlProcessingInstruction {
}
