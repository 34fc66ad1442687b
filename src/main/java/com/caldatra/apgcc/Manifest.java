/*
 * Holds permission name strings as constants, so code can refer to them by field instead of
 * repeating the text.
 */
package com.caldatra.apgcc;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.caldatra.apgcc.permission.C2D_MESSAGE";
		public static final String MESSAGE = "com.caldatra.apgcc.push.permission.MESSAGE";
		public static final String MIPUSH_RECEIVE = "com.caldatra.apgcc.permission.MIPUSH_RECEIVE";
	}
}
