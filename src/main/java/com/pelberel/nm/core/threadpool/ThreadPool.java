package com.pelberel.nm.core.threadpool;

import java.util.Vector;

import shiva.nm.utilities.Trace;

/**
 * A class that maintains a pool of threads thats waiting for tasks. To use this class,
 * you'll have to implement the Task interface and pass a new implementation instance of Task,
 * when you invoke performTask().
 * 
 *
 */
public final class ThreadPool implements CompletionCallback {
  
  // Shared instance returned by getInstance().
  private static volatile ThreadPool instance = null;
  
  /* Vectors to hold the thread lists */
  private Vector threads;
  private Vector activeThreads;
  
  
  /* Minimum number of threads. */
  private int minThreads = 10;

  /* Maximum number of threads. This can be adjusted.*/
  private int maxThreads = 20;
  
  /* Number of threads that are active */
  private int numActiveThreads;
  
  private ThreadAllocationPolicy policy;
  
  /**
   * Creates a pool seeded with the minimum number of worker threads.
   */
  public ThreadPool() {
    // Both lists start sized to minThreads (10 by default). Only the constructor reads minThreads,
    // so setMinThreads afterwards does not change how many workers are seeded.
    threads = new Vector(minThreads);
    activeThreads = new Vector(minThreads);
    
    // Seed the thread pool with 'minThreads' Threads
    for (int i=0; i<minThreads; i++) {
      // Each worker gets this pool as its completion callback, so a finished task comes back
      // through taskCompleted and returns the worker to the free list.
      WorkerThread wt = new WorkerThread(this);
      wt.start();
      threads.addElement(wt);
    }
  }
  
  /**
   * Contructor for using a custom Thread allocation policy.
   * 
   * @param policy A custom <code>ThreadAllocationPolicy</code> class
   */
  public ThreadPool(ThreadAllocationPolicy policy) {
    this();
    this.policy = policy;
  }
  
  /**
   * Get the shared instance of this Thread pool. 
   * 
   * @returns A ThreadPool object.
   */
  public static ThreadPool getInstance() {
    if (instance == null) {
      // The second null check stops a caller that waited on the lock from building another pool.
      synchronized (ThreadPool.class) {
        if (instance == null) {
          instance = new ThreadPool();
        }
      }
    }
    return instance;
  }
  
  /**
   * Get the maximum number of threads.
   * 
   * @returns an <em>integer</em> representing the number of max threads.
   */
  public int getMaxThreads() {
    return maxThreads;
  }
  
  public void setMaxThreads(int maxThreads) {
    this.maxThreads = maxThreads;
  }
  
  /**
   * Get the minimum number of threads.
   * 
   * @returns an <em>integer</em> representing the number of min threads.
   */  
  public int getMinThreads() {
    return minThreads;
  }
  
  public void setMinThreads(int minThreads) {
    this.minThreads = minThreads;
  }

  public int getNumActiveThreads() {
    return numActiveThreads;
  }
  
  /**
   * This is the public interface method by which you can execute your tasks.
   * 
   * @param t The Task (custom Task) object.
   */
  public void performTask(Task t) {
    // This may block until another worker is released.
    WorkerThread thread = getThread();
    // notify inside myNotify needs the worker's monitor, so the task is handed over while holding
    // it.
    synchronized(thread) {  
      thread.setTask(t);
      thread.myNotify();
    }
  }
  
  /**
   * Gets a thread from the free pool.
   */
  protected WorkerThread getThread() {
    WorkerThread wt = null;
    
    synchronized (threads) {

      // With no worker free and fewer than maxThreads at work, the pool grows by one worker.
      if ((threads.size() == 0) && (activeThreads.size() < maxThreads)) {
        WorkerThread nt = new WorkerThread(this);
        nt.start();
        threads.addElement(nt);
      }

      // If we are used up and a policy is specified, let the policy handle it.
      if ((threads.size() == 0) && (policy != null)) {
        // The policy runs while the free-list lock is held, and only when no worker is free.
        policy.process(this);
      }
      
      // If we're still exhausted, block until a worker is free; another caller may take the
      // released worker first, so a woken caller checks again.
      while (threads.size() == 0) {
        try {
          Trace.debug(this, "Thread pool exhausted, blocking...");
          // wait releases the lock on threads so releaseThread can add a worker and notify.
          threads.wait();
        }
        catch (InterruptedException e) {
          // Move on
        }
      }
      
      Trace.debug(this, "Got a thread, continuing");
      wt = (WorkerThread) threads.elementAt(0);
      threads.removeElementAt(0);
      activeThreads.addElement(wt);
      numActiveThreads++;
      Trace.debug(this, "numActiveThreads = " + numActiveThreads);
    }
    
    return wt;
  }
  
  /**
   * Moves the thread to the free-list, since it's done with its tasks.
   */
  protected void releaseThread(WorkerThread wt) {
    wt.setTask(null);
    activeThreads.removeElement(wt);
    threads.addElement(wt);
    
    // If we're waiting for free threads, wake up.
    synchronized (threads) {
      numActiveThreads--;
      // This wakes one caller blocked in getThread.
      threads.notify();
    }
  }
  
  /**
   * Stops the loop of the given worker thread. You'll rarely need to
   * use this.
   */
  protected void killThread(WorkerThread t) {
    t.kill();
  }
  
  /**
   * The completion callback. This is called upon completion of the job.
   */
  public void taskCompleted(Object source) {
    if (source instanceof WorkerThread) {
      WorkerThread wt = (WorkerThread) source;
      // The task's own callback runs on the worker thread, with the pool as callbackInfo, before
      // the worker returns to the free list.
      Task task = wt.getTask();
      
      // Call the callback for the individual task
      task.taskCompleted(this);
      
      // Move the worker thread to the free pool
      releaseThread(wt);
    }
  }
}
