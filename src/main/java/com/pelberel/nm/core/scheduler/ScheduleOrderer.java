package com.pelberel.nm.core.scheduler;

import com.objectspace.jgl.BinaryPredicate;

/**
 *  Orders the scheduled tasks by their next execution time.
 */
 
public class ScheduleOrderer implements BinaryPredicate {

	/**
	 *  Compares two tasks based on their next execution time
	 *
	 * @param   first  First task to be compared
	 * @param   second  Second task to be compared
	 * @return  If first execution time comes before the second execution time
	 */
	public boolean execute(Object first, Object second) {
		// Strict less-than, so two tasks with equal times compare false both ways. Any argument
		// that is not a SchedulableTask throws IllegalArgumentException.
		if(first instanceof SchedulableTask && 
			second instanceof SchedulableTask) {
			if(((SchedulableTask)first).getNextExecutionTime() < 
				((SchedulableTask)second).getNextExecutionTime())
				return true;
			else
				return false;
		}
		else {
			throw new IllegalArgumentException();
		}	
	}
}
