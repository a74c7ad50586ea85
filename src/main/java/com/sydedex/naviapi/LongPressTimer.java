/*
 * A Timer that schedules the given task for the given Date as soon as it is built; cancelTimer
 * cancels the timer itself, so a task that has not run yet is dropped and the timer cannot be
 * reused.
 */
package com.sydedex.naviapi;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

class LongPressTimer extends Timer
{
  private Date time;
  private TimerTask task;

  public LongPressTimer(TimerTask task, Date time)
  {
    this.task = task;
    this.time = time;
    schedule(task, time);
  }

  public void cancelTimer()
  {
    cancel();
  }

  public void schedule(TimerTask task, Date time)
  {
    super.schedule(task, time);
  }

  public void schedule(TimerTask task, Date time, long period) {
    super.schedule(task, time, period);
  }
}
