/*
 * Declares a visitor with one visit overload per kind of XML node. The overload used is picked by
 * the argument's compile-time type.
 */
package defaultpackage;

import org.dom4j.Namespace;

public interface NodeVisitor {
    void visit(Namespace namespace);

    void visit(XmlElement element);

    void visit(XmlAttribute attribute);

    void visit(XmlComment comment);

    void visit(XmlDocument document);

    void visit(XmlEntity unknownEntity);

    void visit(XmlCharData charData);

    void visit(XmlEntityReference characterEntityRef);

    void visit(XmlProcessingInstruction processingInstruction);

    void visit(XmlDocumentType docType);
}
