/*
 * Unit checks of the plug-in's helpers, each test independent of the others.
 */
package com.bramemex.discover.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.bramemex.discover.dataobjects.Messages;
import com.bramemex.discover.deployment.DeployerLogger;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

/**
 * The plug-in's helpers: temporary files and their cleaner, log levels and loggers, messages.
 */
public class UtilitiesTest {

	@Test(timeout = 10000)
	public void temporaryFileInAMissingFolderFails() {
		String folder = new File(System.getProperty("java.io.tmpdir"), "missing-" + System.nanoTime()).getPath();
		// The folder name carries System.nanoTime, so the folder does not exist, and an
		// IOException is expected.
		assertThrows(IOException.class, () -> FileUtils.getTempFileName(folder, "tmp", "qbi"));
	}

	@Test(timeout = 10000)
	public void destroyStopsTheCleaner() throws Exception {
		// a file that no one may delete: the cleaner thread takes it on
		DelayedFileCleaner.delete(new File("/proc/self/status"));
		// The cleaner thread is found by its name; destroy must end it, or join blocks until the
		// 10 s timeout fails the test.
		Thread cleaner = null;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("Delayed QMF file cleaner")) {
				cleaner = thread;
			}
		}
		DelayedFileCleaner.destroy();
		cleaner.join();
	}

	@Test
	public void levelsAreListedOnceEach() {
		Set<Object> levels = new HashSet<Object>();
		int count = 0;
		for (Iterator<?> i = LogLevel.levels(); i.hasNext(); count++) {
			levels.add(i.next());
		}
		// Ten distinct values from ten iterations show that the iterator repeats no level.
		assertEquals(10, levels.size());
		assertEquals(10, count);
	}

	@Test
	public void messagesAreLoadedAndALoggerWithoutLogIsQuiet() {
		assertEquals("MV Servers", Messages.MV_Servers);
		// This call must not throw when no log has been set.
		new DeployerLogger().log("no log is set");
	}
}
