/*
 * A GservicesValue whose constructor passes an Integer flag key and its default to the superclass.
 */
package defaultpackage;

import com.google.android.gms.common.config.GservicesValue;

public final class IntegerFlag extends GservicesValue
{
    @Override
    public final Object zzd(String key)
    {
        return ((GservicesValue.zza) null).zza(mKey, (Integer) zzbq);
    }

    public IntegerFlag(String key, Integer defaultValue)
    {
        super(key, defaultValue);
    }
}
