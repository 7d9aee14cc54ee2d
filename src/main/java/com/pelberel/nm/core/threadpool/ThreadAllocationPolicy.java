package com.pelberel.nm.core.threadpool;

/**
 * A custom thread allocation policy for the thread pool when allocating threads 
 * from the pool when the pool is exhausted.
 * 
 */
public interface ThreadAllocationPolicy {
  
  /**
   * This method will be called from the <code>ThreadPool</code>'s <em>getThread()</em>
   * method when the pool is exhausted and cannot create any more threads. You have
   * two choices here; Either you depute a thread to free up a thread in the pool, or
   * just block. The default policy is to block.
   * 
   * @param pool A handle to the thread pool
   */
  public void process(ThreadPool pool);
}
