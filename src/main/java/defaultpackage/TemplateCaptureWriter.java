/*
 * Buffers written text in memory and, on close, stores it as a string variable named by the owning
 * capture assignment. The assignment's scope code picks the target: a namespace or the
 * environment's variables, the local scope, or the global scope. Text is published only by close,
 * so the writer must be closed after the capture finishes.
 */
package defaultpackage;

import freemarker.template.SimpleScalar;

import java.io.StringWriter;

public class TemplateCaptureWriter extends StringWriter {
    public final CaptureAssignment.Context path;

    public TemplateCaptureWriter(CaptureAssignment.Context path) {
        super();
        this.path = path;
    }

    // On close, the captured text is stored according to the assignment's scope
    public void close() {
        SimpleScalar value = new SimpleScalar(this.toString());
        // Any scope code other than 1, 2 or 3 stores nothing.
        switch (CaptureAssignment.getScope(CaptureAssignment.Context.getOwner(this.path))) {
            case 1:
                // Without a namespace in the context, the value goes to the environment's
                // setVariable.
                if (CaptureAssignment.Context.getNamespace(this.path) != null) {
                    CaptureAssignment.Context.getNamespace(this.path).put(CaptureAssignment.getName(CaptureAssignment.Context.getOwner(this.path)), value);
                } else {
                    CaptureAssignment.Context.getEnvironment(this.path).setVariable(CaptureAssignment.getName(CaptureAssignment.Context.getOwner(this.path)), value);
                }
                break;
            case 2:
                CaptureAssignment.Context.getEnvironment(this.path).setLocalVariable(CaptureAssignment.getName(CaptureAssignment.Context.getOwner(this.path)), value);
                break;
            case 3:
                CaptureAssignment.Context.getEnvironment(this.path).setGlobalVariable(CaptureAssignment.getName(CaptureAssignment.Context.getOwner(this.path)), value);
        }

    }
}
