/*
 * Checks that a NodeVisitor sends each XML node kind to its own visit overload. An anonymous
 * visitor records a label for each overload, and the test visits one node of each kind in a fixed
 * order. The labels must come back in that same order.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dom4j.Namespace;
import org.junit.Test;

public class NodeVisitorTest {

    @Test
    public void eachNodeKindReachesItsOwnVisit() {
        final List<String> kinds = new ArrayList<>();
        NodeVisitor visitor = new NodeVisitor() {
            // The prefix is recorded too, to show that the dom4j Namespace itself arrived.
            @Override public void visit(Namespace namespace) { kinds.add("namespace " + namespace.getPrefix()); }
            @Override public void visit(XmlElement element) { kinds.add("element"); }
            @Override public void visit(XmlAttribute attribute) { kinds.add("attribute"); }
            @Override public void visit(XmlComment comment) { kinds.add("comment"); }
            @Override public void visit(XmlDocument document) { kinds.add("document"); }
            @Override public void visit(XmlEntity unknownEntity) { kinds.add("entity"); }
            @Override public void visit(XmlCharData charData) { kinds.add("chars"); }
            @Override public void visit(XmlEntityReference characterEntityRef) { kinds.add("reference"); }
            @Override public void visit(XmlProcessingInstruction processingInstruction) { kinds.add("instruction"); }
            @Override public void visit(XmlDocumentType docType) { kinds.add("doctype"); }
        };
        // Empty anonymous subclasses give one node of each kind; the overload is chosen at compile
        // time from each argument's static type.
        visitor.visit(new XmlDocument() { });
        visitor.visit(new XmlDocumentType() { });
        visitor.visit(new XmlElement() { });
        // Namespace comes from dom4j and is obtained through its factory method rather than
        // subclassed.
        visitor.visit(Namespace.get("p", "urn:p"));
        visitor.visit(new XmlAttribute() { });
        visitor.visit(new XmlCharData() { });
        visitor.visit(new XmlEntityReference() { });
        visitor.visit(new XmlEntity() { });
        visitor.visit(new XmlComment() { });
        visitor.visit(new XmlProcessingInstruction() { });
        assertEquals(Arrays.asList("document", "doctype", "element", "namespace p", "attribute", "chars",
                "reference", "entity", "comment", "instruction"), kinds);
    }
}
