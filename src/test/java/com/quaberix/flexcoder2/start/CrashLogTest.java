/*
 * Calls the default uncaught-exception handler with an IllegalStateException. It then checks that
 * the error log starts with the exception's message and holds a trace naming this test method. A
 * temporary SecurityManager turns the handler's exit into a SecurityException, so the test JVM
 * keeps running.
 */
package com.quaberix.flexcoder2.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaberix.flexcoder2.activities.RootApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

	@Test
	public void uncaughtExceptionIsWrittenToTheErrorLog() throws Exception {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
			// checkPermission is empty so this manager refuses nothing else, including restoring
			// the previous manager in finally.
			@Override public void checkPermission(java.security.Permission perm) { }
		});
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("broken page"));
		} catch (SecurityException expected) {
			// Only exit status 1 passes. If the handler returns without exiting, nothing is caught
			// and the log checks still run.
			assertEquals("exit 1", expected.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		File log = RootApplication.getErrorLogFile("ERRORlog.txt");
		String written = new String(Files.readAllBytes(log.toPath()));
		assertTrue(written.startsWith("broken page"));
		// the trace names where the error was made
		assertTrue(written, written.contains("CrashLogTest.uncaughtExceptionIsWrittenToTheErrorLog"));
	}
}
