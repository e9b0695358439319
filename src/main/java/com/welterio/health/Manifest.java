/*
 * Holds one permission name string as a constant for code to reference.
 */
package com.welterio.health;

public final class Manifest {

    public static final class permission {
        public static final String HealthBox = "getui.permission.GetuiService.com.rennolix.HealthBox";
    }
}
