package com.pelberel.nm.core.threadpool;

/**
 * An interface class to represent an abstraction of a task. To use the thread pool effectively, 
 * you'll have to plugin your classes by implementing this interface.
 * 
 */
public interface Task {
  
  /**
   * This is a hook for adding the main logic of this task. This method is called from
   * the <code>ThreadPool's</code> <code>performTask()</code> method.
   * 
   * @see ThreadPool
   * @return <code>true</code> if the task execution was successful, <code>false</code> otherwise.
   */
  public boolean execute();
  
  /**
   * A callback that will be called upon completion of the task.
   * <code>taskCompleted()</code> will be called from the context of the thread that ended
   * the job.
   * 
   * @param callbackInfo This is simple a Object, which will have values to enable
   * this callback to perform the callback successfully.
   */
  public void taskCompleted(Object callbackInfo);
  
  /** 
   * Associate a name to this Task.
   */
  public void setName(String name);
  
  /**
   * Get the name of this Task.
   */
  public String getName();

}
