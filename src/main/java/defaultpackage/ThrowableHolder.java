/*
 * Holds a failure cause together with a tag and a payload, in final fields that the constructor
 * sets once.
 */
package defaultpackage;

public final class ThrowableHolder {
    public ThrowableHolder(ResultSource source, Throwable cause, Object tag, Object payload) {
        this.cause = cause;
        this.tag = tag;
        this.payload = payload;
    }

    public final Throwable cause;
    public final Object tag;
    public final Object payload;
}
