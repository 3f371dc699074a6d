package com.quaberix.flexcoder2.updates;

import java.io.File;
import java.nio.file.Files;

/** A copy of samples/updates whose definition's root carries other attributes, as a newer one on the server. */
class Served {
	static File definition(String rootAttributes) throws Exception {
		File folder = Files.createTempDirectory("served").toFile();
		String xml = new String(Files.readAllBytes(new File("samples/updates/app.xml").toPath()), "UTF-8");
		xml = xml.replace("<FLEXCODER Version=\"3\"", "<FLEXCODER " + rootAttributes)
				.replace("Value=\"Version 3\"", "Value=\"Served " + rootAttributes.replace('"', '\'') + "\"");
		Files.write(new File(folder, "app.xml").toPath(), xml.getBytes("UTF-8"));
		return folder;
	}

	/** Records System.exit instead of ending the JVM. */
	static class ExitRecorder extends SecurityManager {
		Integer status;
		@Override public void checkExit(int status) { this.status = status; throw new SecurityException("exit " + status); }
		@Override public void checkPermission(java.security.Permission perm) { }
	}
}
