package ru.melrano.sdakit.base.core.threading.rx.domain;

import androidx.annotation.Keep;

import io.reactivex.Scheduler;

/**
 * API for required schedulers.
 */
@Keep
public interface AssistantSchedulers {

  /**
   * [RxSchedulers] entry for common Assistant operations.
   */
  public abstract RxSchedulers getMainSchedulers();

  /**
   * Single threaded scheduler for KPSS actions.
   */
  public abstract Scheduler kpss();

  /**
   * Scheduler for outgoing audio data.
   */
  public abstract Scheduler outgoingAudio();

  /**
   * Scheduler for remote resource mapping work.
   */
  public abstract Scheduler remoteResourceMapper();

  /**
   * Single threaded scheduler for storage actions (write/read access to storages).
   */
  public abstract Scheduler storage();
}
