/*
 * Deletes files and whole directory trees, and defers what cannot be deleted at once. A file whose
 * delete fails is marked for deletion at JVM exit and queued in the shared static list m_vctFiles.
 * At most one daemon thread at a time, tracked in m_thread, wakes every m_lTimeToSleep
 * milliseconds and retries the queue. It keeps the survivors and ends itself once the queue is
 * empty, clearing m_thread so the next failure starts a fresh thread. All access to the queue and
 * thread reference is guarded by the class lock.
 */
package com.bramemex.discover.util;

import java.io.File;
import java.util.Vector;

public final class DelayedFileCleaner implements Runnable {

	private static Vector m_vctFiles = null;
	private static Thread m_thread = null;

	/**
	 * Delay between retry passes, in milliseconds; 60000 is one minute. The thread reads it before
	 * each sleep, so a change applies from the next pass.
	 */
	private static long m_lTimeToSleep = 60000;

	private DelayedFileCleaner() {
	}

	public static void setTimeToSleep(long millis) {
		m_lTimeToSleep = millis;
	}

	private static void deleteFile(File file) {

		if (file == null || !file.exists()) {
			return;
		}

		// Only failed deletes are queued; deleteOnExit is a fallback in case the retries never
		// succeed before the JVM stops.
		if (!file.delete()) {
			file.deleteOnExit();
			synchronized (DelayedFileCleaner.class) {
				if (m_vctFiles == null) {
					m_vctFiles = new Vector();
				}
				m_vctFiles.addElement(file);
				// A null thread means no cleaner is running, so a single failure is enough to
				// start one.
				if (m_thread == null) {
					m_thread = new Thread(new DelayedFileCleaner(),
							"Delayed QMF file cleaner");
					m_thread.setDaemon(true);
					m_thread.start();
					try {
						// Priority is lowered after start, and any exception from it is ignored so
						// the file stays queued either way.
						m_thread.setPriority(Thread.MIN_PRIORITY);
					} catch (Exception e) {
					}
				}
			}
		}

	}

	public static void delete(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				deleteFile(file);
			} else if (file.isDirectory()) {
				removeDirectory(file);
			}
		}
	}

	public static void delete(File[] files) {
		for (int i = 0; i < files.length; i++) {
			delete(files[i]);
		}
	}

	public static void clean(String path) {
		clean(new File(path));
	}

	/**
	 * Deletes the directory's contents, recursing into subdirectories, but only marks the
	 * directory itself for deletion at exit. It returns quietly for a missing path, a plain file,
	 * or a listing that fails or is null.
	 */
	public static synchronized void clean(File dir) {

		if (!dir.exists()) {
			return;
		}

		if (!dir.isDirectory()) {
			return;
		}

		File file;
		String[] fileNames = null;
		try {
			fileNames = dir.list();
		} catch (Exception ex) {
			return;
		}

		if (fileNames == null) {
			return;
		}

		int index = 0;
		for (int length = fileNames.length; index < length; index++) {
			file = new File(dir, fileNames[index]);
			if (file.isFile()) {
				deleteFile(file);
			} else if (file.isDirectory()) {
				removeDirectory(file);
			}
		}

		dir.deleteOnExit();

	}

	/**
	 * The contents are cleared first because deleting a non-empty directory fails; a directory
	 * that still fails is queued like a file.
	 */
	private static synchronized void removeDirectory(File directory) {
		clean(directory);
		deleteFile(directory);
	}

	public void run() {

		while (true) {

			try {
				Thread.sleep(m_lTimeToSleep);
			} catch (InterruptedException ex) {
				// destroy() stops the cleaner
				return;
			}

			// Nothing queued yet, so sleep again rather than touch a null list.
			if (m_vctFiles == null) {
				continue;
			}

			File file;
			// Files that still fail go into a new list that replaces the queue. An empty result
			// clears both static fields and ends the thread.
			Vector vctFiles = new Vector();

			synchronized (DelayedFileCleaner.class) {

				int index = 0;
				for (int length = m_vctFiles.size(); index < length; index++) {
					file = (File) m_vctFiles.elementAt(index);
					if (file != null && file.exists()) {
						if (!file.delete()) {
							vctFiles.addElement(file);
						}
					}
				}
				m_vctFiles.removeAllElements();
				if (vctFiles.size() != 0) {
					m_vctFiles = vctFiles;
				} else {
					m_vctFiles = null;
					m_thread = null;
					break;
				}
			}
		}
	}

	/**
	 * Interrupting the sleep makes run return. Files still queued stay in m_vctFiles and are
	 * retried by the thread a later failed delete starts.
	 */
	public static void destroy() {
		synchronized (DelayedFileCleaner.class) {
			if (m_thread != null) {
				try {
					if (m_thread.isAlive()) {
						m_thread.interrupt();
					}
				} catch (Exception ex) {
				}
				m_thread = null;
			}
		}
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

}
