/*
 * Stores the result of Root.hasRootAccess() as the "root" preference; nothing is returned.
 */
package com.beldazo.chatheads;

import android.content.Context;

import support.lib.core.Root;
import support.lib.core.sp;

/**
 * Checks again whether root is given, so reading WhatsApp's store stops when it was taken away
 * and starts again when it is back. Runs on a worker thread (it waits for su).
 */
public class RootChecker {
	public static void check(Context ctx) {
		sp.getInstance(ctx).put("root", Root.hasRootAccess());
	}
}
