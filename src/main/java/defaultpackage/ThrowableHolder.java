package defaultpackage;

public final class ThrowableHolder {
    /**
     * The first argument is not stored.
     */
    public ThrowableHolder(ResultSource t, Throwable m, Object p, Object sq) {
        this.cause = m;
        this.tag = p;
        this.payload = sq;
    }

    public final Throwable cause;
    public final Object tag;
    public final Object payload;
}
