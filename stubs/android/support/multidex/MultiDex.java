// Stand-in for the support library's MultiDex: from API 21 on the runtime loads every dex itself.
package android.support.multidex;

import android.content.Context;

public class MultiDex {
    /**
     * Does nothing on every API level, unlike the library below API 21.
     */
    public static void install(Context context) {
    }
}
