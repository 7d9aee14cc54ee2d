/*
 * Exercises the scheduler package and the thread pool. Timer alarms are set in seconds, fire in
 * order of their due time, and still work after the timer has been idle. The Scheduler keeps one
 * task per name, runs each task at its own period and stops a task that is removed.
 * SchedulableTask keeps execution statistics. ThreadPool reports each completion with itself as
 * the info, makes callers wait for a free worker when at its maximum, and runs twelve blocking
 * tasks at once.
 */
package com.pelberel.nm.core.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.pelberel.nm.core.threadpool.Task;
import com.pelberel.nm.core.threadpool.ThreadPool;

/**
 * The bounds allow for a busy machine but not for a doubled period or an alarm that fires at once.
 */
public class TimingTest {

  static class Alarm implements Timer.EventListener {
    /**
     * Delays are measured from the creation of the listener, just before its alarm is set.
     */
    long start = System.currentTimeMillis();
    Vector fired = new Vector();
    Vector after = new Vector();
    public void notify(Timer.AlarmEvent e) {
      after.addElement(new Long(System.currentTimeMillis() - start));
      fired.addElement(e.userData);
    }
    /**
     * Waits at most 10 s; when fewer alarms have fired, elementAt throws.
     */
    long waitFor(int n) throws InterruptedException {
      for (int i = 0; i < 100 && fired.size() < n; i++)
        Thread.sleep(100);
      return ((Long) after.elementAt(n - 1)).longValue();
    }
  }

  static void assertBetween(long low, long high, long value) {
    assertTrue(low + " <= " + value + " <= " + high, low <= value && value <= high);
  }

  @Test
  public void alarmsFireAfterTheirTimeInOrder() throws Exception {
    Timer timer = Timer.getInstance();
    Alarm alarm = new Alarm();
    // The alarms are set in the reverse of their due order.
    timer.setAlarm(alarm, 3, "three");
    timer.setAlarm(alarm, 1, "one");
    assertBetween(700, 1700, alarm.waitFor(1));
    assertBetween(2700, 3900, alarm.waitFor(2));
    // They fire in due order, not in the order they were set.
    assertEquals("[one, three]", alarm.fired.toString());

    // a quiet spell: the timer has left the scheduler
    Thread.sleep(3000);
    // The alarm set after the idle spell must still wait its full 2 s.
    Alarm later = new Alarm();
    timer.setAlarm(later, 2, "later");
    assertBetween(1700, 2900, later.waitFor(1));
    assertEquals("later", later.fired.elementAt(0));
  }

  static class Named implements Task {
    String name;
    Vector log;
    Named(String name, Vector log) { this.name = name; this.log = log; }
    public boolean execute() { log.addElement(name); return true; }
    public void taskCompleted(Object info) {}
    public void setName(String name) { this.name = name; }
    public String getName() { return name; }
  }

  /** A task run every period, first after delay ms. */
  static class Periodic extends SchedulableTask {
    /**
     * The period is in milliseconds, and the first run is due delay ms from now.
     */
    Periodic(String name, Vector log, long period, long delay) {
      super(new Named(name, log));
      setRepeatFrequency(period);
      setNextExecutionTime(System.currentTimeMillis() + delay);
    }
  }

  static int count(Vector log, String name) {
    int n = 0;
    for (int i = 0; i < log.size(); i++)
      if (log.elementAt(i).equals(name))
        n++;
    return n;
  }

  @Test
  public void schedulerRunsEachTaskAtItsOwnPeriodInDueOrder() throws Exception {
    Scheduler scheduler = Scheduler.getInstance();
    Vector log = new Vector();
    Periodic slow = new Periodic("slow", log, 1000, 300);
    // addTask gives null for a name not yet scheduled.
    assertNull(scheduler.addTask(slow));
    assertNull(scheduler.addTask(new Periodic("fast", log, 250, 100)));
    // A second "slow" returns the task already scheduled and is not used itself, otherwise its 10
    // ms period would log far more than two runs.
    assertSame(slow, scheduler.addTask(new Periodic("slow", log, 10, 0)));
    // Both tasks are given the same due time, 150 ms ahead.
    long due = System.currentTimeMillis() + 150;
    Periodic first = new Periodic("first", log, 100000, 0);
    Periodic second = new Periodic("second", log, 100000, 0);
    first.setNextExecutionTime(due);
    second.setNextExecutionTime(due);
    scheduler.addTask(first);
    scheduler.addTask(second);

    Thread.sleep(2000);
    scheduler.removeTask("fast");
    // "fast" is due at 100 ms, before every other task, so it is logged first.
    assertEquals("fast", log.elementAt(0));
    // Their 100000 ms period allows only one run within the test.
    assertEquals(1, count(log, "first"));
    assertEquals(1, count(log, "second"));
    int fast = count(log, "fast");
    // Runs at 100, 350 and so on up to 1850 ms give 8 within 2 s; the bounds allow one more or two
    // fewer.
    assertBetween(6, 9, fast);
    // "slow" runs at 300 and 1300 ms, so 2 runs.
    assertEquals(2, count(log, "slow"));
    // 600 ms is more than two periods of "fast", and no run may be added after its removal.
    Thread.sleep(600);
    assertEquals(fast, count(log, "fast"));
    // The Scheduler is shared, so the remaining periodic task is removed.
    scheduler.removeTask("slow");
  }

  @Test
  public void aTaskKeepsItsAverageExecutionTime() {
    SchedulableTask task = new SchedulableTask(new Named("sleeper", new Vector()) {
      public boolean execute() {
        try { Thread.sleep(100); } catch (InterruptedException e) {}
        return true;
      }
    });
    // Calling execute directly on the SchedulableTask also counts the run and its time.
    task.execute();
    task.execute();
    assertEquals(2, task.getNumExecutions());
    assertBetween(90, 1000, task.getAvgExecutionTime());
  }

  @Test
  public void poolRunsEveryTaskAndReportsItsCompletion() throws Exception {
    final ThreadPool pool = ThreadPool.getInstance();
    final Vector ran = new Vector();
    final Vector completed = new Vector();
    // Three more tasks than the minimum number of threads are submitted.
    for (int i = 0; i < pool.getMinThreads() + 3; i++) {
      pool.performTask(new Named("task" + i, ran) {
        public boolean execute() {
          try { Thread.sleep(100); } catch (InterruptedException e) {}
          return super.execute();
        }
        public void taskCompleted(Object info) {
          // The info passed on completion must be the pool itself.
          completed.addElement(info == pool ? getName() : "wrong source");
        }
      });
    }
    for (int i = 0; i < 50 && completed.size() < pool.getMinThreads() + 3; i++)
      Thread.sleep(100);
    assertEquals(pool.getMinThreads() + 3, ran.size());
    assertEquals(pool.getMinThreads() + 3, completed.size());
    // "task12" exists only when the minimum is at least 10.
    assertTrue(completed.contains("task12") && !completed.contains("wrong source"));
  }

  @Test
  public void callersThatWaitForAWorkerWaitUntilOneIsFree() throws Exception {
    // A private pool capped at its minimum makes the 4 callers wait for free workers; 4 × 2000 =
    // 8000 tasks in all.
    final ThreadPool pool = new ThreadPool();
    pool.setMaxThreads(pool.getMinThreads());
    final Vector ran = new Vector();
    Thread[] callers = new Thread[4];
    for (int c = 0; c < callers.length; c++) {
      callers[c] = new Thread() {
        public void run() {
          for (int i = 0; i < 2000; i++)
            pool.performTask(new Named("short", ran) {
              public boolean execute() {
                try { Thread.sleep(1); } catch (InterruptedException e) {}
                return super.execute();
              }
            });
        }
      };
      callers[c].start();
    }
    for (int c = 0; c < callers.length; c++)
      callers[c].join(30000);
    // Tasks still running after the callers return are given up to 5 s more.
    for (int i = 0; i < 50 && ran.size() < 8000; i++)
      Thread.sleep(100);
    assertEquals(8000, ran.size());
    for (int i = 0; i < 20 && pool.getNumActiveThreads() != 0; i++)
      Thread.sleep(100);
    // Once all tasks are done, no worker may still count as active.
    assertEquals(0, pool.getNumActiveThreads());
  }

  @Test(timeout = 10000)
  public void poolGrowsPastItsMinimumForBlockingTasks() throws Exception {
    ThreadPool pool = new ThreadPool();
    // an idle worker that is interrupted keeps waiting for its next task
    final Thread[] worker = new Thread[1];
    // The first task records which worker ran it; the loop then waits until that worker is idle
    // before it is interrupted.
    pool.performTask(new Named("first", new Vector()) {
      public boolean execute() {
        worker[0] = Thread.currentThread();
        return true;
      }
    });
    for (int i = 0; i < 50 && pool.getNumActiveThreads() != 0; i++)
      Thread.sleep(20);
    worker[0].interrupt();
    Thread.sleep(100);

    // No blocking task returns before release is counted down, so all twelve must be running at
    // the same moment within 5 s.
    final CountDownLatch started = new CountDownLatch(12);
    final CountDownLatch release = new CountDownLatch(1);
    for (int i = 0; i < 12; i++) {
      pool.performTask(new Named("blocking", new Vector()) {
        public boolean execute() {
          started.countDown();
          try { release.await(); } catch (InterruptedException e) {}
          return true;
        }
      });
    }
    assertTrue(started.await(5, TimeUnit.SECONDS));
    // Releasing the tasks frees their workers before the test ends.
    release.countDown();
  }
}
