package com.SynoRo.HacerGestoV3;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs a fling on its own thread, stepping the pointer toward targetPoint. It then returns to the
 * Handler's thread to settle the final position.
 */
public final class FlingAnimator implements Runnable
{
    final Point startPoint = new Point(0, 0);
    final Point targetPoint = new Point(0, 0);
    private final FlingHandler handler;
    boolean cancelled;
    final HacerGestoV3 view;
    final PointerTracker pointerTracker;
    final TouchGestureHandler touchHandler;
    volatile boolean stoppedEarly;
    long duration;

    public FlingAnimator(TouchGestureHandler touchHandler, PointerTracker pointerTracker, HacerGestoV3 view)
    {
        // A no-argument Handler binds to the calling thread's Looper, so this constructor must run
        // on a thread that has one.
        this.handler = new FlingHandler(this);
        this.touchHandler = touchHandler;
        this.pointerTracker = pointerTracker;
        this.view = view;
    }

    volatile boolean running;

    long endTime;
    Thread thread;

    /**
     * stoppedEarly set means targetPoint already holds the current position, so no final move is
     * made. Both flags are reset afterwards so the next fling starts clean.
     */
    private void finish(final Object ended)
    {
        this.pointerTracker.state.flinging = false;
        this.view.post(new Runnable()
        {
            public final void run()
            {
                // A fling started since this one ended owns the thread and the flags.
                if (thread != ended) return;
                thread = null;

                if (!stoppedEarly)
                {
                    if (!cancelled)
                    {
                        pointerTracker.moveTo(targetPoint);
                    }
                    else if (cancelled)
                    {
                        pointerTracker.moveTo(new Point(0, 0));
                    }
                }

                pointerTracker.state.setImageOffset(targetPoint.x, targetPoint.y);
                running = false;
                stoppedEarly = false;
            }
        });
    }

    public final void run()
    {
        long now = System.currentTimeMillis();

        // The loop spins without sleeping until 5 ms have passed between steps.
        while (running && now < endTime)
        {
            // Step roughly every 5 ms
            if (now + (long) 5 >= System.currentTimeMillis())
            {
                continue;
            }

            now = System.currentTimeMillis();

            // endTime - duration is the release time, so elapsed is the time since the release.
            // After 325 of 650 ms, progress is 0.5.
            long elapsed = System.currentTimeMillis() - (endTime - duration);
            double progress = (double) elapsed / touchHandler.flingDuration;

            // startPoint is never advanced, so every step interpolates from the release point.
            float distX = targetPoint.x - startPoint.x;
            float distY = targetPoint.y - startPoint.y;

            Point interpolated = new Point((int)((float) startPoint.x + distX * progress),
                                           (int)((float) startPoint.y + distY * progress));
            // moveTo runs on this worker thread; only the invalidate is posted to the UI thread.
            pointerTracker.moveTo(interpolated);
            pointerTracker.state.setImageOffset(interpolated.x, interpolated.y);
            this.view.post(new Runnable()
            {
                public final void run()
                {
                    if (view.content != null)
                    {
                        view.invalidate();
                    }
                }
            });
        }

        // Stopped before the end time: settle where the pointer is now
        if (now < endTime)
        {
            stoppedEarly = true;
            targetPoint.x = pointerTracker.offsetPoint.x;
            targetPoint.y = pointerTracker.offsetPoint.y;
        }

        // Runs finish() on the Handler's thread.
        handler.obtainMessage(0, Thread.currentThread()).sendToTarget();
    }

    boolean posted;

    static final class FlingHandler extends Handler
    {
        /**
         * A weak reference so a queued message does not keep the animator alive.
         */
        private final WeakReference<FlingAnimator> owner;

        public FlingHandler(FlingAnimator owner)
        {
            this.owner = new WeakReference<FlingAnimator>(owner);
        }

        public final void handleMessage(Message msg)
        {
            if (owner != null)
            {
                FlingAnimator ref = owner.get();
                // Collected together with its view: there is nothing left to settle.
                if (ref == null) return;
                ref.finish(msg.obj);
            }
        }
    }

    final void runAnimation()
    {
        if (!posted)
        {
            duration = touchHandler.flingDuration;

            // A finished Thread cannot be restarted, so each fling gets a new one, even while the
            // last one's end is still to be handled.
            thread = new Thread(FlingAnimator.this);

            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
            {
                public final void uncaughtException(Thread thread, Throwable throwable)
                {
                    running = false;
                    FlingAnimator.this.thread = null;
                }
            });

            try
            {
                pointerTracker.offsetPoint.x = (int) pointerTracker.targetX;
                pointerTracker.offsetPoint.y = (int) pointerTracker.targetY;

                if (pointerTracker.freeMove)
                {
                    // Same rebasing as PointerTracker's ACTION_DOWN, using the current target as
                    // the touch position.
                    pointerTracker.offsetX = pointerTracker.offsetPoint.x - (pointerTracker.pivotX - pointerTracker.offsetX);
                    pointerTracker.offsetY = pointerTracker.offsetPoint.y - (pointerTracker.pivotY - pointerTracker.offsetY);
                }

                // Set before start() so the worker loop's condition holds on entry, and the new
                // fling is not taken as one stopped early.
                running = true;
                stoppedEarly = false;
                thread.start();
            }
            catch (IllegalThreadStateException e)
            {
                thread = null;
                running = false;
            }

            return;
        }

        if (posted)
        {
            view.post(new Runnable()
            {
                public final void run()
                {
                    if (view.content != null)
                    {
                        pointerTracker.state.flinging = false;
                        view.invalidate();
                    }
                }
            });

            posted = false;
        }
    }
}
