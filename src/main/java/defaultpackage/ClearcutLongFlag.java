/*
 * A Long-typed zzae subclass built with three null super arguments.
 */
package defaultpackage;

import com.google.android.gms.internal.clearcut.zzae;

public final class ClearcutLongFlag extends zzae<Long> {

  protected ClearcutLongFlag() {
    super(null, null, null);
  }
}
