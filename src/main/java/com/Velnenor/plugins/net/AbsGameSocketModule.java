package com.Velnenor.plugins.net;

/**
 * A socket client that runs its loop on a thread of its own.
 */
public abstract class AbsGameSocketModule implements Runnable {
	private Thread _mThread;

	/** Starts the thread once; later calls do nothing. */
	public synchronized void start() {
		// Synchronized, so two callers cannot start two threads.
		if (_mThread == null) {
			_mThread = new Thread(this, getClass().getSimpleName());
			// A daemon thread does not keep the JVM running on its own.
			_mThread.setDaemon(true);
			_mThread.start();
		}
	}

	/** Parks the calling thread for ms, or until threadNotifyAll(). */
	protected void threadWait(long ms) {
		synchronized (this) {
			try {
				// A wait of 0 ms lasts until threadNotifyAll().
				wait(ms);
			} catch (InterruptedException e) {
				// The interrupt flag is restored so the run loop can see it.
				Thread.currentThread().interrupt();
			}
		}
	}

	protected void threadNotifyAll() {
		synchronized (this) {
			notifyAll();
		}
	}
}
