package shiva.nm.core;

import shiva.nm.utilities.Trace;

/**
 *	Timer implemented for use in Open calls to network devices.
 *
 */
public class Timeout extends Thread  {

	Thread target;
	long timeout;
	
	public Timeout(long ms, Thread t) {
		timeout = ms;
		target = t;
	}
	
 	public void run()  {
		try  {
 			Thread.sleep(timeout);
 		}
 		catch (InterruptedException e) {
 			// An interrupt during the sleep is only logged; the target is still stopped.
 			Trace.error("Timer failed " + e.getMessage());
 		}
 		// brutally stop target thread
 		target.stop();
 		Trace.warning(this, "Timeout");
  	}

  	public void cancel() {
		// Thread.stop() ends the timer before it can stop the target.
		stop();
	}
}
