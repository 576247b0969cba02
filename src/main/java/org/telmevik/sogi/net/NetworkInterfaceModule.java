/*
 * Runs the abstract act() step over and over on its own background thread, pausing getDelay()
 * milliseconds between steps, and lets subclasses notify registered WorkerDiscoveryModuleListener
 * objects of a discovered CV. setEnabled starts or stops the loop, and the thread field marks
 * which loop is current.
 */
package org.telmevik.sogi.net;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.telmevik.sogi.CV;
import org.telmevik.sogi.event.WorkerDiscoveryModuleListener;

/**
 * TODO this class is not network-specific. Make it something else with a better name
 * 
 * 
 */
public abstract class NetworkInterfaceModule implements Runnable {

	private Thread thread;

	private long delay = 1000;

	private boolean enabled = false;

	private Collection listeners = new HashSet();

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean b) {
		if (b != this.enabled) {
			if (b) {
				this.thread = new Thread(this);
				this.thread.start();
				this.enabled = true;
			} else {
				Thread t = this.thread;
				this.thread = null;
				// Clearing the field ends the loop at its next check, and the interrupt cuts short
				// a sleep in progress.
				t.interrupt();
				this.enabled = false;
			}
		}
	}

	public void run() {
		// The loop runs only while this thread is the one stored in the field, so a stale loop
		// ends after a disable and restart.
		while (this.thread == Thread.currentThread()) {
			try {
				act();
			} catch (Throwable t) {
				t.printStackTrace();
				// Any throwable from act disables the module, and the interrupt this sets makes
				// the following sleep return at once.
				setEnabled(false);
			}
			try {
				Thread.sleep(getDelay());
			} catch (InterruptedException e) {
			}
		}
	}

	public abstract void act();

	public long getDelay() {
		return this.delay;
	}

	public void setDelay(long l) {
		this.delay = l;
	}

	public void addWorkerDiscoveryModuleListener(WorkerDiscoveryModuleListener listener) {
		this.listeners.add(listener);
	}

	public void removeWorkerDiscoveryModuleListener(WorkerDiscoveryModuleListener listener) {
		this.listeners.remove(listener);
	}

	protected void fireWorkerDiscovered(NetworkInterfaceModule deviceDiscoveryComponent, CV cv) {
		Iterator i = this.listeners.iterator();
		while (i.hasNext()) {
			WorkerDiscoveryModuleListener listener = (WorkerDiscoveryModuleListener) i.next();
			listener.workerDiscovered(deviceDiscoveryComponent, cv);
		}
	}

}
