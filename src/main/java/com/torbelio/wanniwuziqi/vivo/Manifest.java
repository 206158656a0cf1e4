/*
 * Holds the permission name strings for this package as constants that other code can refer to by
 * name.
 */
package com.torbelio.wanniwuziqi.vivo;

public final class Manifest {

    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.torbelio.wanniwuziqi.vivo.permission.KW_SDK_BROADCAST";
        public static final String TT_PANGOLIN = "com.torbelio.wanniwuziqi.vivo.openadsdk.permission.TT_PANGOLIN";
    }
}
