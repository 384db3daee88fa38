/*
 * Holds a single constant SimpleScalar, shared so callers need not create their own.
 */
package defaultpackage;

import freemarker.template.SimpleScalar;

/**
 * Shared string values.
 */
public interface ScalarModels {
    SimpleScalar EMPTY_STRING = new SimpleScalar("");
}
