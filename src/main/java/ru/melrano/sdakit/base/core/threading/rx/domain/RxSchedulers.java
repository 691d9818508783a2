package ru.melrano.sdakit.base.core.threading.rx.domain;

import androidx.annotation.Keep;

import io.reactivex.Scheduler;

/**
 * API for rx schedulers.
 */
@Keep
public interface RxSchedulers {

  /**
   * Scheduler for the best use of background computation.
   */
  public abstract Scheduler computation();

  /**
   * @return Rx Schedulers that will execute all your work on a [Thread]
   * with name [threadName]
   */
  public abstract Scheduler createSingleThreadScheduler(String threadName);

  /**
   * Scheduler for continuous operations which require I/O e.g. network calls, filesystem.
   */
  public abstract Scheduler io();

  /**
   * Returns Single threaded scheduler.
   */
  public abstract Scheduler timeout();

  /**
   * Main thread scheduler.
   */
  public abstract Scheduler ui();
}
