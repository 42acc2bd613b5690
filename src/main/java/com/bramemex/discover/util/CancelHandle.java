/*
 * Cancellation flag one thread sets and another polls, such as the FileUtils copy loops, which
 * check it between reads. It can also block until the thread it was made for ends.
 */
package com.bramemex.discover.util;

public class CancelHandle {
	
	/**
	 * Shared handle whose cancel does nothing, so isCanceled stays false and loops given it run to
	 * the end of their input.
	 */
	public static CancelHandle DUMMY_HANDLE = new DummyHandle();
	
	/**
	 * Volatile so a cancel made on one thread is seen by a loop polling on another.
	 */
	private volatile boolean m_bCanceled;
	private final Thread m_targetThread;
	
	public CancelHandle(Thread targetThread){
		m_targetThread = targetThread;
		m_bCanceled = false;
	}
	
	public CancelHandle() {
		this(Thread.currentThread());			
	}
	
	public final boolean isCanceled() {
		return m_bCanceled;
	}
	
	public void cancel() {		
		m_bCanceled = true;
	}
	
	/**
	 * Raises the flag and then waits for the target thread to finish; if this wait is interrupted,
	 * the interrupt status is restored.
	 */
	public void stopTargetThread() { 
		m_bCanceled = true;
		try {
			m_targetThread.join();
		} catch (InterruptedException e) {
			// the caller's interrupt stays set
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * Built with no target thread, and it overrides both mutators, so neither the flag nor join is
	 * ever reached.
	 */
	private static class DummyHandle extends CancelHandle {
		
		public DummyHandle() {
			super(null);
		}

		public void cancel() {
			
		}
		
		public void stopTargetThread() { 
			
		}
		
	}
	
}
