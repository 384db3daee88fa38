package org.android.agoo.huawei;

import android.app.Application;

/**
 * Stand-in for the Huawei vendor push channel (not served): there is no vendor channel on this
 * machine, so registering adds nothing; messages arrive through PushAgent alone.
 */
public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
