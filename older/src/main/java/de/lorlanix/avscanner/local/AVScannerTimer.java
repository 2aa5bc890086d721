package de.lorlanix.avscanner.local;

/**
 * The Timer for a scanner process
 * It kills the process if, after a limited time, the process has not ended.
 */
public class AVScannerTimer extends Thread {
	
	// states of the timer
	/** status of the timer NOT_STARTED **/
	private static final int NOT_STARTED = 0;
	/** status of the timer STARTED **/
	private static final int STARTED = 1;
	/** status of the timer KILLED **/
	private static final int KILLED = 2;

	/** the process which should be manipulated by the timer **/
	private Process process = null;

	/** remaining time until the process is destroyed **/
	private long time = 0;
	/** internal thread state (NOT_STARTED, STARTED, KILLED) **/
	private int state = NOT_STARTED;

	/** true = the thread is not waiting for a start command **/
	private boolean isRunning = false;

	/**
	 * Constructor for the timer
	 * @param process the process for the timer
	 */
	public AVScannerTimer(Process process) {
		this.process = process;
	}
	
	/**
	 * Thread-sleep for "time" milliseconds, wakes up after this, and kills the process
	 */
	public void run() {
		// Each pass sleeps at most 1000 ms and re-reads time, so setTimer() or pauseTimer() called
		// meanwhile takes effect within about a second.
		while (!isKilled()) {
			synchronized (this) {
				// Loops rather than waiting once, so an InterruptedException or a stray wakeup
				// never starts counting while paused; killTimer() ends the wait.
				while (!isRunning && state != KILLED) {
					try {
						wait();	
					} catch (InterruptedException e) { }
				}
			}
			long sleepTime;
			synchronized (this) {
				if (state == KILLED) {
					break;
				}
				if (time <= 0) {
					// if time is over, the process is destroyed
					process.destroy();
					// Clearing isRunning parks the thread in the wait loop again; the thread ends
					// only after killTimer().
					isRunning = false;
					continue;
				}
				// if remaining time is smaller than 1000 ms,
				// set sleepTime to remaining time
				// otherwise set sleepTime to 1000 ms
				if (time < 1000) {
					sleepTime = time;
				} else {
					sleepTime = 1000;
				}
			} // synchronized
			// The measured elapsed time is subtracted, not sleepTime, so an early interrupt or a
			// late wakeup still counts correctly. Example: time 2500 ms gives sleeps of 1000, 1000
			// and 500, then the process is destroyed.
			long beforeSleep = System.currentTimeMillis();
			try { sleep(sleepTime); } catch (InterruptedException e) { }
			long afterSleep = System.currentTimeMillis();
			synchronized (this) {
				// May go below zero after an oversleep; any value of zero or less triggers
				// destruction on the next pass.
				time = time - (afterSleep - beforeSleep);
			}
		} // while
	} // run

	/**
	 * Method to get if the timer was killed
	 * @return true if the timer was killed
	 */
	private synchronized boolean isKilled() {
		if (state == KILLED) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Indicates if timer is running
	 * @return true if timer is running
	 */
	public synchronized boolean isRunning() {
		return isRunning;
	}
	/**
	 * Kills the timer, also if it is waiting to be started
	 */
	public synchronized void killTimer() {
		int oldState = state;
		isRunning = false;
		// set new state
		state = KILLED;
		// notify the timer (run() ,if it was STARTED)
		if (oldState == STARTED){ 
			// Wakes run() if it is parked in wait(); it then sees KILLED and exits.
			notify(); 
		}
	}

	/**
	 * Sets the time for the timer
	 * @param time the time in milliseconds
	 */
	public synchronized void setTimer(long time) {
		this.time = time;
	}
	/**
	 * Starts the timer if it was not running. Calls run(), if it was never started earlier.
	 */
	public synchronized void startTimer() {
		isRunning = true;
		if (state == NOT_STARTED) {
			state = STARTED;
			// Thread.start() may only be called once, so later calls go through notify() instead.
			start();
		} else if (state != KILLED) {
			// After killTimer() this only sets isRunning; the thread is not restarted.
			notify();
		}
	}
	/**
	 * Causes the timer to wait until startTimer() is called again
	 */
	public synchronized void pauseTimer() {
		isRunning = false;
	}
}
