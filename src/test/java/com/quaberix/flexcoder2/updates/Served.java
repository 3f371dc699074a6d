package com.quaberix.flexcoder2.updates;

import com.quaberix.flexcoder2.AppRun;

import java.io.File;

/** A copy of samples/updates whose definition's root carries other attributes, as a newer one on the server. */
class Served {
	static File definition(String rootAttributes) throws Exception {
		return AppRun.copy("samples/updates", "<FLEXCODER Version=\"3\"", "<FLEXCODER " + rootAttributes,
				"Value=\"Version 3\"", "Value=\"Served " + rootAttributes.replace('"', '\'') + "\"");
	}

	/** Records System.exit instead of ending the JVM. */
	static class ExitRecorder extends SecurityManager {
		Integer status;
		@Override public void checkExit(int status) { this.status = status; throw new SecurityException("exit " + status); }
		@Override public void checkPermission(java.security.Permission perm) { }
	}
}
