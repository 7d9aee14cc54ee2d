package com.pelberel.nm.core.scheduler;

import com.pelberel.nm.core.threadpool.CompletionCallback;
import com.pelberel.nm.core.threadpool.Task;

import java.util.Date;

import shiva.nm.utilities.Trace;

/**
 * Decorator for a task that allows it to be scheduled for execution.
 */
public class SchedulableTask implements Task {
	
	/**
	 * The decorated task supplies the name, equality and hash. It is null in Timer until its
	 * constructor sets it.
	 */
	protected Task task;
	
	protected int avgExecutionTime;
	protected int numExecutions;
	protected long nextExecutionTime;
	protected long lastExecutionTime;
	protected long actualLastExecutionTime;
	protected long repeatFrequency;  //how often to run the task
	CompletionCallback cc;  //Scheduler is callback
	
	//constructor
	public SchedulableTask(Task t)  {
		task = t;
	}
	
	public Task getTask() {
		return this.task;
	}
	
	/**
	 * @return The average time taken to execute (in milliseconds)
	 */
	public int getAvgExecutionTime() {
		return avgExecutionTime;
	}
	
	/**
	 * @return The number of times the task has been executed
	 */
	public int getNumExecutions() {
		return numExecutions;
	}
	
	/**
	 * @return The next scheduled execution time
	 */
	public long getNextExecutionTime() {
		return nextExecutionTime;
	}
	
	//set the next exec time
	protected void setNextExecutionTime(long nextExecutionTime) {
		this.nextExecutionTime = nextExecutionTime;
	}
	
	/**
	 * Advances one period from the previous scheduled time, not from now. For example, next 10000
	 * with frequency 1000 becomes 11000, and last becomes 10000. After a late run, the new time
	 * may already be past.
	 */
	protected void incrementNextExecutionTime() {
		lastExecutionTime = nextExecutionTime;
		nextExecutionTime += repeatFrequency;
	}
	
	/**
	 * @return The last scheduled execution time
	 */
	public long getLastExecutionTime() {
		return lastExecutionTime;
	}
	
	protected long getRepeatFrequency() {
		return this.repeatFrequency;
	}	
	
	protected void setRepeatFrequency(long repeatFrequency) {
		this.repeatFrequency = repeatFrequency;
	}
	
	/******************************************
	 * From Task interface
	 ******************************************/
	
	/**
	 * The task's method which is run to perform its actual business logic.
	 */
	public boolean execute() {
		// The schedule moves before the wrapped task runs, so the logged time is the following
		// period.
		incrementNextExecutionTime(); //next exec time
		Date d = new Date(nextExecutionTime);
		Trace.debug(getName() + " should next execute at " + d.toString());
		actualLastExecutionTime = System.currentTimeMillis();
		long startTime = System.currentTimeMillis();
		boolean success = task.execute(); //run the wrapped task
		long duration = System.currentTimeMillis() - startTime;
		Trace.debug(getName() + " took " + duration + "ms");
		// Counts only runs that returned normally, and folds this one into the average.
		avgExecutionTime = (int) ((avgExecutionTime * (long) numExecutions + duration) / (numExecutions + 1));
		numExecutions++;	
		return success;
	}
	
	/**
	 * Set Callback to Scheduler
	 */
	void setCompletionCallback(CompletionCallback cc) {
		this.cc = cc;
	}
	
	/**
	* Task completed event is received when the task is finished
	* executing.  This allows us to send the task back into the
	* scheduler.
	*/
	public void taskCompleted(Object source) {
		// The wrapped task hears first, then the callback. cc must have been set by
		// Scheduler.addTask.
		Trace.debug(this, "taskCompleted");
		task.taskCompleted(source);
		cc.taskCompleted(this);
	}
	
	/**
	 * Sets the task's identifier
	 *
	 * @param name Name of the task.
	 */
	public void setName(String name) { 
		task.setName(name);
	}
	
	/**
	 * @return The name of the task
	 */
	public String getName() {
		return task.getName();
	}
	
	/**
	* A display method to see task information
	*/
	public String toString() {
		Date last = new Date(lastExecutionTime);
		Date next = new Date(nextExecutionTime);
		String s = "***" + getName() + "\n";
		s += "Last = " + last.toString();
		s += "\nNext " + next.toString();
		return s;
	}
	
	/******************************************
	  * Collection methods
	  ******************************************/
	
	/**
	  * Hashes on the task name, consistent with equals.
	  */
	public int hashCode() {
		// Hash and equality depend only on the name, matching the Scheduler's name-keyed table.
		// Renaming a task while it is in a hashed collection makes it unfindable.
		return task.getName().hashCode();
	}
	
	/**
	* Two schedulable tasks are equal if their tasks have the same name.
	*/
	public boolean equals(Object o) {
		if (o instanceof SchedulableTask) {
			return 
				((SchedulableTask) o).getTask().getName().equals(task.getName());
		} else {
			return false;
		}
	}
}
