/*
 * Adapts a zzeo to the ByteSequence interface by forwarding each call to the wrapped instance.
 */
package defaultpackage;

import com.google.android.gms.internal.vision.zzeo;

public final class ByteSequenceAdapter implements ByteSequence {

    public final zzeo delegate;

    public ByteSequenceAdapter(zzeo delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int size() {
        return delegate.size();
    }

    @Override
    public final byte byteAt(int index) {
        // No range check is done here; the index goes straight to zzai.
        return delegate.zzai(index);
    }
}
