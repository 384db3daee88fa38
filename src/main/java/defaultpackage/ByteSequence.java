package defaultpackage;

/**
 * A read-only sequence of bytes.
 */
public interface ByteSequence {

    int size();

    /**
     * index is expected to be in 0..size()-1.
     */
    byte byteAt(int index);
}
