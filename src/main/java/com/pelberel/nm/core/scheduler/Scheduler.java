package com.pelberel.nm.core.scheduler;

import com.objectspace.jgl.OrderedMap;
import com.pelberel.nm.core.threadpool.CompletionCallback;
import com.pelberel.nm.core.threadpool.ThreadPool;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import shiva.nm.utilities.Trace;

/**
 * Schedules and runs periodic tasks.
 */
public class Scheduler implements Runnable, CompletionCallback {
	//Singleton Scheduler
	private static volatile Scheduler instance = null;
	private Thread schedulerThread;
	private boolean running = false;
	private ThreadPool threadPool;
	//JGL OrderedMap
	private OrderedMap taskList = new OrderedMap(new ScheduleOrderer());
	
	// Remember which tasks are scheduled so we know
	// if we've already re-performed a task
	private Hashtable tasks = new Hashtable();
	
	/**
	 * The thread starts before getInstance publishes the instance.
	 */
	private Scheduler() {
		this.threadPool = ThreadPool.getInstance();
		importTasks();
		this.startScheduler();
	}
	
	/**
	 * Singleton Instance
	 */
	public static Scheduler getInstance() {
		if(instance == null) {
			synchronized(Scheduler.class) {
				if (instance == null) {
					instance = new Scheduler();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Hook for loading initial tasks; does nothing here.
	 */
	protected void importTasks() {
	}
	
	/**
	 * Add a task to the schedule.  The task should be a schedulable task
	 * with a repeat frequency set.
	 */
	public Object addTask(SchedulableTask t) {
		Trace.debug("Adding task : " + t.getName());
		synchronized(taskList) {
			// Returns null when added. If the name is already present, returns the task already
			// scheduled under it and adds nothing.
			if(!tasks.containsKey(t.getName())) {
				t.setCompletionCallback(this);
				tasks.put(t.getName(), t);
				taskList.add(t, t);
				// Wakes the scheduler thread so it recomputes its wait for a possibly earlier
				// head.
				taskList.notify(); //notify the listener
				return null;
			} else
				return tasks.get(t.getName());
		}
	}
	
	/**
	 * Remove a task from the schedule
	 */
	public void removeTask(String name) {
		synchronized(taskList) {
			//take it out of the queue
			Object o = tasks.remove(name);
			if(o != null)
				taskList.remove(o);
		}
	}
	
	/**
	 * Starts the scheduler thread
	 */
	public void startScheduler() {
		running = true;
		schedulerThread = new Thread(this);
		schedulerThread.start();
	}
	
	/**
	 * Stops the scheduler thread
	 */
	public void stopScheduler() {
		synchronized(taskList) {
			running = false;
			taskList.notifyAll();// wake up the Scheduler!!!
		}
	}
	
	/**
	 * A perpetual schedulable task is posted back into the
	 * scheduler.
	 */
	public void taskCompleted(Object source) {
		if(source != null && source instanceof SchedulableTask) {
			SchedulableTask st = (SchedulableTask)source;
			synchronized(taskList) {
				// Requeued only while still registered by name; execute() has already moved its
				// next execution time.
				if(tasks.containsKey(st.getName())) {
					taskList.add(st, st);
					taskList.notify(); //wake up the Scheduler!!!
				}
			}
		}
	}
	
	/**
	 * Get the next task that is scheduled
	 */
	public SchedulableTask getNextTask() {
		// The first element is the earliest by ScheduleOrderer. Callers hold the taskList lock.
		Enumeration e = taskList.elements();
		SchedulableTask st = null;
		if(e.hasMoreElements()) {
			st = (SchedulableTask)e.nextElement();
		}
		return st;
	}
	
	/**
	  * Scheduler thread method!
	  */
	public void run() {
		//loop until the scheduler is stopped
		while(running) {
			synchronized(taskList) {
				while(running && taskList.size() == 0) {
					try {
						//simple wait on the taskList
						Trace.debug("Wait 1");
						taskList.wait();
						Trace.debug("Left Wait 1");
					} catch(InterruptedException e) {
						e.printStackTrace();
					}
				}
			
				while(running && taskList.size() > 0) {
					
					SchedulableTask task = getNextTask(); 
					if(task == null) {
						break;
					}
					
					//What time is it?
					Date now = new Date();
					
					//Compute the difference between right now and when 
					// we schedule a (not finished) task
					long sleep = task.getNextExecutionTime() - now.getTime();
					
					//Give some output
					Trace.debug("\nNext job scheduled (" + task.getName() + ") at : " + 
						now.toString() + "\n");
					
					// Due tasks leave the queue before going to the pool, so a running task is
					// never also queued. taskCompleted puts it back.
					if (sleep <= 0) {
						//the task is due, take it off the schedule
						taskList.remove(task);
						//toss the task to the ThreadPool so it can go on its way....
						threadPool.performTask(task);
						continue;
					}
					try {
						//wait until the task is due or the schedule changes
						Trace.debug("Wait 2");
						// sleep is positive here, because wait(0) would wait forever. An add,
						// requeue or stop ends the wait early, so a new head is considered.
						taskList.wait(sleep);
						Trace.debug("Left Wait 2");
					} catch(InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
