package com.galvilor.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.HashMap;

/**
 * Timers that run on the ticker's own thread: one-time callbacks after a delay, and cycles that
 * count a number of periods down. initHelper must run before getInstance is used.
 */
public class MyClockTickerV4 {

    public interface OneTimeTicker {
        void done();
    }

    public interface CycleTicker {
        void secondly(int repeatsRemaining);

        void done();
    }

    private static MyClockTickerV4 instance;
    private final Handler handler;
    // Each scheduled runnable and the ticker it belongs to; a runnable that was removed here while
    // already taken off the queue does nothing.
    private final HashMap<Runnable, Object> scheduled = new HashMap<>();

    private MyClockTickerV4() {
        // Callbacks run on this thread, not the main one, so ticker code must post any UI changes
        // itself.
        HandlerThread thread = new HandlerThread("MyClockTickerV4");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static MyClockTickerV4 initHelper() {
        if (instance == null) {
            instance = new MyClockTickerV4();
        }
        return instance;
    }

    public static MyClockTickerV4 getInstance() {
        return instance;
    }

    public synchronized void addSingleCallback(OneTimeTicker ticker, int delayMillis) {
        schedule(ticker, new Runnable() {
            @Override
            public void run() {
                // Runs under the same lock removeCallback holds, so a removal and a run never
                // interleave.
                synchronized (MyClockTickerV4.this) {
                    if (scheduled.remove(this) != null) {
                        ticker.done();
                    }
                }
            }
        }, delayMillis);
    }

    /**
     * Calls secondly(repeats) at once, then once a period with one less, down to secondly(0),
     * followed by done().
     */
    public synchronized void addCallback(CycleTicker ticker, int repeats, int periodMillis) {
        schedule(ticker, new Runnable() {
            private int remaining = repeats;

            @Override
            public void run() {
                synchronized (MyClockTickerV4.this) {
                    if (scheduled.remove(this) == null) {
                        return;
                    }
                    ticker.secondly(remaining);
                    if (remaining <= 0) {
                        ticker.done();
                    } else {
                        remaining--;
                        // The same runnable goes back on the queue still filed under the ticker,
                        // so removeCallback keeps finding it.
                        schedule(ticker, this, periodMillis);
                    }
                }
            }
        }, 0);
    }

    public synchronized void removeCallback(OneTimeTicker ticker) {
        remove(ticker);
    }

    public synchronized void removeCallback(CycleTicker ticker) {
        remove(ticker);
    }

    private void schedule(Object ticker, Runnable runnable, long delayMillis) {
        scheduled.put(runnable, ticker);
        // The ticker is the message token, so removeCallbacksAndMessages drops all its pending
        // runnables; a ticker added twice is cancelled by one removeCallback.
        handler.postAtTime(runnable, ticker, SystemClock.uptimeMillis() + delayMillis);
    }

    private void remove(Object ticker) {
        handler.removeCallbacksAndMessages(ticker);
        // Owners match by identity, not equals.
        scheduled.values().removeIf(owner -> owner == ticker);
    }
}
