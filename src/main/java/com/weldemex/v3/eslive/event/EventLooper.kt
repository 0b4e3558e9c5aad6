/*
 * Runs a background thread that drains a shared event queue in batches. pushEvent and pushEvents
 * add events under lock and wake the thread. On each pass the thread waits while paused or while
 * the queue is empty. It then removes every event the trigger predicate accepts, hands them to
 * listener as one list inside an Observable, and sleeps 100 ms. listener and setTriggerPredicate
 * must be assigned before events reach the loop, since both are lateinit. requestStop wakes any
 * waits and interrupts the thread, which ends the loop.
 */
package com.weldemex.v3.eslive.event

import android.util.Log
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import rx.Observable

/**
 * 异步执行事件队列，类似于 IOS 的 RunLoop
 *
 * */
class EventLooper : Thread() {
  lateinit var listener: (Observable<List<Event>>) -> Unit
  private val TAG = "Signal Event Looper"
  private val delay = 100L
  private var paused = false
  private val events = mutableListOf<Event>()
  private val lock: ReentrantLock = ReentrantLock()
  private val condition = lock.newCondition()
  private val pauseLock: ReentrantLock = ReentrantLock()
  private val pauseCondition = pauseLock.newCondition()
  private lateinit var predicate: (event: Event, context: Any) -> Boolean
  private lateinit var predicateContext: Any

  init {
    setName(TAG)
  }

  fun requestStart() {
    start()
  }

  fun requestPause() {
    pauseLock.withLock {
      paused = true
    }
  }

  fun requestResume() {
    pauseLock.withLock {
      paused = false
      pauseCondition.signalAll()
    }
  }

  fun requestStop() {
    requestResume()
    lock.withLock {
      condition.signalAll()
    }
    // Interrupting makes a pending await or sleep throw InterruptedException, which run catches to
    // exit.
    interrupt()
  }

  override fun run() {
    try {
      while (true) {
        pauseLock.withLock {
          if (paused) {
            pauseCondition.await()
          }
        }
        lock.withLock {
          if (events.isEmpty()) {
            condition.await()
          }
          val eventsToExecute = mutableListOf<Event>()
          val i = events.iterator()
          while (i.hasNext()) {
            val event = i.next()
            // Rejected events stay queued, so the loop skips the empty-queue wait and retests them
            // every 100 ms.
            if (predicate(event, predicateContext)) {
                eventsToExecute.add(event)
                i.remove()
            }
          }
          if (eventsToExecute.isNotEmpty()) {
            val observable = Observable.just<List<Event>>(eventsToExecute)
            // listener runs while lock is held, so push and clear calls block until it returns.
            listener(observable)
          }
        }
        sleep(delay)
      }
    } catch (e: InterruptedException) {
      Log.d(TAG, "信令事件循环结束")
    }
  }

  /**
   * 添加一个事件，只会添加到队列的末尾
   *
   * */
  fun pushEvent(event: Event) {
    // Once interrupted, new events are dropped silently.
    if (isInterrupted) return
    lock.withLock {
      events.add(event)
      condition.signalAll()
    }
  }

  /**
   *  添加多个事件到队列，并重新排序
   *
   * */
  fun pushEvents(events: List<Event>) {
    if (isInterrupted) return
    lock.withLock {
      this.events.addAll(events)
      if (this.events.size > 1) {
        // The whole queue is re-sorted, including earlier events, and sortBy is stable, so equal
        // times keep insertion order.
        this.events.sortBy { it.time }
      }
      condition.signalAll()
    }
  }

  fun clear() {
    if (isInterrupted) return
    lock.withLock {
      events.clear()
    }
  }

  /**
    @param context 这个循环内的事件处理只会持有一个 context，例如：观察者对象、回调函数、方法，用于上下文的帮助。
    @param predicate 断言一个事件是否需要在该循环中被执行，如果返回 true 就立即执行。
    * */
  fun setTriggerPredicate(
    context: Any,
    predicate: (event: Event, context: Any) -> Boolean
  ) {
    this.predicate = predicate
    predicateContext = context
  }
}
