package com.pelberel.nm.core.threadpool;

/**
 * An interface class defining a callback that needs to be called once a given job 
 * has been completed.
 * 
 */
public interface CompletionCallback {
  
  /**
   * The method that needs to be called when the task is complete.
   * 
   * @param callbackInfo This is simple a Object, which will have values to enable
   * this callback to perform the callback successfully.
   */
  public void taskCompleted(Object callbackInfo);
}
