/*
 * Exposes one permission name as a static string constant, nested in a permission holder class.
 */
package org.sufficientlysecure.rootcommands;

public final class Manifest {
    public static final class permission {
		public static final String PERMISSION = "com.beldazo.chatheads.PERMISSION";
	}
}
