package com.pelberel.nm.core.scheduler;

import com.pelberel.nm.core.threadpool.Task;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Provides timer functionality for any object that wishes to set a 
 * system timeout.
 */
public class Timer extends SchedulableTask {
	
	// Timer has singleton access
	private static volatile Timer timer = null;
	
	/**
	 * Create a new task for the timer.  The parent should point to the timer
	 */
	private Timer() {
		// The TimerTask needs a reference to this Timer, so it is set after the super call.
		super(null);
		this.task = new TimerTask(this);
		repeatFrequency = 1000; //run every second
		Date d = new Date();
		// The first tick comes one second after creation.
		nextExecutionTime = d.getTime() + 1000;
	}
	
	/**
	 * Singleton access
	 */
	public static Timer getInstance() {
		if(timer == null) {
			synchronized(Timer.class) {
				if (timer == null) {
					timer = new Timer();
				}
			}
		}
		return timer;
	}
	
	/**
	 * Interface to the timer functionality.
	 */
	public void setAlarm(EventListener client, long sec, Object userData) {
		((TimerTask)task).setAlarm(
			new Client(client, sec, userData));
	}
	
	/**
	 * Timer event class.
	 */
	public class AlarmEvent {
		public Object userData; //some user data
		
		public AlarmEvent(Object userData) {
			this.userData = userData;
		}
	}
	
	/**
	 * Listener for timer events.
	 */
	public interface EventListener {
		void notify(AlarmEvent e);
	}
	
	/**
	 * Private class to represent a timer client
	 */
	private class Client {
		EventListener handle;//to notify
		/**
		 * Given in seconds. After setAlarm it holds the absolute tick at which the alarm fires.
		 */
		long timeOut; //in sec
		Object userData; //other data
		
		Client(EventListener client, long timeOut, Object userData) {
			this.handle = client;
			this.timeOut = timeOut;
			this.userData = userData;
		}
	}
	
	/**
	 * Wrapper to the Timer's task.
	 */
	class TimerTask implements Task {
		private Timer parent;
		private long now;
		private Vector clients;
		private String name;
		
		TimerTask(Timer parent) {
			this.parent = parent;
			clients = new Vector();
			// Defaults to toString(), which is also the key the scheduler uses for this task.
			this.name = this.toString();
		}
		
		void setAlarm(Client c) { 
			synchronized(clients) {
				// The first client restarts the tick count at 0, with the first tick one second
				// from now, and registers the Timer. addTask ignores a repeat under the same name.
				if(clients.isEmpty()) {
					now = 0; //now begins at 0
					parent.setNextExecutionTime(new Date().getTime() + 1000);
					//To scheduler
					Scheduler.getInstance().addTask(parent);
				}
				// For example, at tick 7 a 3-second alarm fires when now reaches 10.
				c.timeOut += now; //make the timeout relative to the current tick
				clients.addElement(c);
			}
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public String getName() {
			return this.name;
		}
		
		public void taskCompleted(Object source) {
			// With no clients left, the Timer leaves the scheduler, and the next setAlarm adds it
			// back. The lock keeps a setAlarm from coming between the check and the removal.
			synchronized(clients) {
				if(clients.isEmpty()) {
					Scheduler.getInstance().removeTask(this.name);
				}
			}
		}
		
		/**
		* Time heart beat for the timer
		*/
		public boolean execute() {
			// Counts runs of this task, not wall-clock seconds.
			now++; //one tick per second
			Vector removes = null;
			synchronized(clients) {
				for(Enumeration e = clients.elements();
					e.hasMoreElements();) {
					Client c = (Client)e.nextElement();
					// Listeners are notified while the clients lock is held.
					if(c.timeOut <= now) {
						//alarm time!
						c.handle.notify(new AlarmEvent(c.userData));
						//collect expired clients
						if(removes == null) {
							removes = new Vector();
						}
						removes.addElement(c);
					}
				}
				// Expired clients are removed after the walk, not during it, so the enumeration
				// over clients is not disturbed.
				if(removes != null) {
					for(Enumeration e = removes.elements();
						e.hasMoreElements();) {
						clients.removeElement(e.nextElement());
					}
					return true;
				}
				return true;
			}
		}
	} //end subclass TimerTask
	
} //end class Timer
