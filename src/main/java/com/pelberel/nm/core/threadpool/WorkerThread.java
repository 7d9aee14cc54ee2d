package com.pelberel.nm.core.threadpool;

/**
 * The worker thread.
 * 
 */
public class WorkerThread extends Thread {

  protected boolean alive = true;
  protected Task t;
  protected CompletionCallback cc;
  /**
   * This records a hand-off made before the worker reached wait, so the wait is skipped and the
   * task still runs.
   */
  protected boolean bNotified = false;
  
  /**
   * Constructor.
   * Task is Thread equivalent of the run() method.
   */
  WorkerThread(Task t) {
    this.t = t;
  }
  
  WorkerThread(CompletionCallback cc) {
    this.cc = cc;
  }
  
  WorkerThread(Task t, CompletionCallback cc) {
    this.t = t;
    this.cc = cc;
  }

  void setTask(Task t) {
    this.t = t;
  }
  
  Task getTask() {
    return t;
  }
  
  void myNotify() {
    bNotified = true;
    notify();
  }
  
  void kill() {
    alive = false;
  }

  /**
   * The code performed by this thread. Simply executes the task and raises a callback.
   * When the job is done, this thread goes in waiting mode again.
   */
  public void run() {
    while (alive) {
      
      synchronized(this) {
        // Only a hand-off ends the wait; an interrupt or a spurious wakeup waits again.
        while (!bNotified) {
          try {
            wait();
          }
          catch (InterruptedException e) {
          }
        }
      }
      
      synchronized(this) {
        // The task and the callback run under this thread's monitor, so a performTask aimed at
        // this worker waits for both. The result of execute is not checked.
        if (t != null) {
          t.execute();
        }
        if (cc != null) {
          cc.taskCompleted(this);
        }
        bNotified = false;
      }
    }
  }
}
