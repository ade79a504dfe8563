/*
 * Runs a fling on its own thread once GestureController.checkFling has set amplitude, target,
 * direction, duration and endTime and called start. On ticks spaced more than 5 ms apart, run adds
 * a hundredth of step, in the sign of direction, to the controller's position. It then recomputes
 * value as position times scale, snaps it when a grid is set, publishes it on scrollState and
 * posts a redraw. The loop ends at endTime, at a bound, or when running is cleared. A message to
 * WeakAnimHandler then settles the controller: it clears fling state and moves to the bound or to
 * the reached value.
 */
package com.SynoRo.HacerGestoV3;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ScrollAnimator implements Runnable {
    private final GestureController controller;
    final HacerGestoV3 view;
    private final WeakAnimHandler handler;
    /**
     * Set by checkFling and cleared by onTouchEvent on a new touch down, while the worker loop
     * polls it, hence volatile; the handler settles only when it is false.
     */
    volatile boolean running;

    public ScrollAnimator(GestureController controller, HacerGestoV3 view) {
        handler = new WeakAnimHandler(this);
        this.controller = controller;
        this.view = view;
    }

    /**
     * endTime is wall-clock ms from System.currentTimeMillis, release time plus duration; run
     * compares each tick time with it.
     */
    long duration;
    long endTime;
    Thread thread;
    
    /**
     * amplitude is position change per second from checkFling; step is the speed of the latest
     * tick, which onTouchEvent reads back as flingSpeed when a touch interrupts the fling.
     */
    double amplitude;
    double target;
    double step;
    int direction;

    /**
     * A Thread can start only once, so each start builds a fresh thread, even while the handler
     * has yet to clear the last one.
     */
    final void start() {
        thread = new Thread(this);
        // A throwing run never reaches the message to the handler, so running and thread are reset
        // here instead.
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread failedThread, Throwable error) {
                running = false;
                thread = null;
            }
        });
        try {
            thread.start();
        } catch (IllegalThreadStateException e) {
            running = false;
            thread = null;
        }
    }

    /**
     * Bound the last run stopped at, 1 or -1, else 0; the handler reads it to choose where to
     * settle.
     */
    private int boundHit;
    
    @Override
    public final void run() {
        if (controller.cyclic) {
            // checkFling passes a direction in value terms, negated for a negative scale; flipping
            // it back moves position the way the finger did. Example: scale -2 and a finger step
            // of 1 give direction -1; flipped to 1, position rises and value = position × -2
            // falls, as it did under the finger.
            if (!controller.inverted && controller.scale < 0) {
                direction = -direction;
            }
            boundHit = 0;
            long currentTime = System.currentTimeMillis();
            while (running) {
                if (currentTime < endTime) {
                    // Spins until more than 5 ms have passed since the last tick; the step below
                    // uses that earlier tick time, refreshed only afterwards.
                    if (currentTime + 5 < System.currentTimeMillis()) {
                        if (!controller.bounceEase) {
                            // With r the share of duration left, step is (1 - sin((r + 0.5)π)) ×
                            // amplitude: 2 × amplitude at r = 1, amplitude at r = 0.5 and 0 at
                            // endTime.
                            step = ((1.0 - Math.sin(((((double) (endTime - currentTime) / duration)) + 0.5) * Math.PI)) * amplitude);
                            currentTime = System.currentTimeMillis();
                            // value is rebuilt from position as in GestureController.updateValue,
                            // so snapping and scrollState.value follow the new position.
                            controller.position += step * 0.01f * direction;
                            controller.valueState.value = controller.position * controller.scale;
                            if (controller.snapStep != 0) {
                                controller.snapToGrid();
                            }
                            controller.scrollState.value = controller.valueState.value;
                            controller.scrollState.rotation = direction;
                            controller.scrollState.flingVelocity = (float) step;
                        } else if (controller.bounceEase) {
                            // (cos((r - 1)π) + 1) × amplitude also goes from 2 × amplitude at the
                            // start through amplitude halfway to 0 at endTime.
                            step = ((Math.cos(((((double) (endTime - currentTime) / duration)) - 1.0) * Math.PI) + 1.0) * amplitude);
                            currentTime = System.currentTimeMillis();
                            controller.position += step * 0.01f * direction;
                            controller.valueState.value = controller.position * controller.scale;
                            if (controller.snapStep != 0) {
                                controller.snapToGrid();
                            }
                            controller.scrollState.value = controller.valueState.value;
                            controller.scrollState.rotation = direction;
                            controller.scrollState.flingVelocity = (float) step;
                        }
                        // Inside the bounds a redraw is posted so invalidate runs on the UI
                        // thread; past a bound none is posted and the loop stops, leaving the
                        // handler to move onto the bound and redraw.
                        int bound = checkBounds(controller.valueState.value);
                        if (bound == 0) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view.content != null) {
                                        view.invalidate();
                                    }
                                }
                            });
                        }
                        if (checkBounds(controller.valueState.value) != 0) {
                            boundHit = bound;
                            controller.scrollState.boundHit = bound;
                            running = false;
                        }
                    } else {
                        continue;
                    }
                } else {
                    // Reaching endTime ends the fling with boundHit 0, so the handler keeps the
                    // reached value.
                    running = false;
                    controller.scrollState.animating = false;
                }
            }
        } else if (!controller.cyclic) {
            // A zero duration ends at once; the handler message that follows clears
            // scrollState.animating again.
            if (duration == 0) {
                controller.scrollState.animating = true;
                running = false;
            } else if (duration != 0) {
                boundHit = 0;
                long currentTime = System.currentTimeMillis();
                if (!controller.inverted && controller.scale < 0) {
                    direction = -direction;
                }
                // A larger amplitude decays linearly to 0 at endTime. Example: amplitude 200,
                // duration 1000 ms and 250 ms left give a step of 50. If amplitude equals target,
                // neither loop runs and the fling just stops.
                if (amplitude > target) {
                    while (running) {
                        step = ((double) (endTime - currentTime) / duration) * amplitude;
                        // step drops to 0 or below once the tick time reaches endTime, which ends
                        // the decay.
                        if (step > 0.0f) {
                            if (currentTime + 5 < System.currentTimeMillis()) {
                                currentTime = System.currentTimeMillis();
                                controller.position += step * 0.01f * direction;
                                controller.valueState.value = controller.position * controller.scale;
                                if (controller.snapStep != 0) {
                                    controller.snapToGrid();
                                }
                                controller.scrollState.value = controller.valueState.value;
                                controller.scrollState.rotation = direction;
                                controller.scrollState.flingVelocity = (float) step;
                                int bound = checkBounds(controller.valueState.value);
                                if (bound == 0) {
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (view.content != null) {
                                                view.invalidate();
                                            }
                                        }
                                    });
                                }
                                if (checkBounds(controller.valueState.value) != 0) {
                                    boundHit = bound;
                                    controller.scrollState.boundHit = bound;
                                    running = false;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            running = false;
                            controller.scrollState.animating = false;
                        }
                    }
                } else if (amplitude < target) {
                        // When target exceeds amplitude, step = target × (1 - r) rises linearly
                        // from 0 to target at endTime. Example: target 200, duration 1000 ms and
                        // 250 ms left give 150. The loop stops once step reaches target.
                        while (running) {
                            step = (-(endTime - currentTime) / ((double) duration)) * target + target;
                            if (step < target) {
                                if (currentTime + 5 < System.currentTimeMillis()) {
                                    currentTime = System.currentTimeMillis();
                                    controller.position += step * 0.01f * direction;
                                    controller.valueState.value = controller.position * controller.scale;
                                    if (controller.snapStep != 0) {
                                        controller.snapToGrid();
                                    }
                                    controller.scrollState.value = controller.valueState.value;
                                    controller.scrollState.rotation = direction;
                                    controller.scrollState.flingVelocity = (float) step;
                                    int bound = checkBounds(controller.valueState.value);
                                    if (bound == 0) {
                                        view.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (view.content != null) {
                                                    view.invalidate();
                                                }
                                            }
                                        });
                                    }
                                    if (checkBounds(controller.valueState.value) != 0) {
                                        boundHit = bound;
                                        controller.scrollState.boundHit = bound;
                                        running = false;
                                    }
                                } else {
                                    continue;
                                }
                            } else {
                                running = false;
                                controller.scrollState.animating = false;
                            }
                        }
                    } else {
                        running = false;
                    }

                }
            }
        // Sent on every normal return from run, whether by time, bound or a cleared running flag.
        handler.sendEmptyMessage(0);
    }

    /**
     * Static with a weak reference, so a queued message holds the animator only weakly; it runs on
     * the looper of the thread that constructed the animator.
     */
    static final class WeakAnimHandler extends Handler {
        private final WeakReference<ScrollAnimator> ref;

        public WeakAnimHandler(ScrollAnimator animator) {
            ref = new WeakReference<ScrollAnimator>(animator);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (ref != null) {
                ScrollAnimator animator = ref.get();
                // Collected together with its view: there is nothing left to settle.
                if (animator == null) return;
                // If running is true again when the message arrives, settling is skipped and only
                // thread is cleared.
                if (!animator.running) {
                    animator.controller.paused = false;
                    animator.controller.scrollState.animating = false;
                    animator.controller.scrollState.rotationSteps = 0;
                    animator.controller.scrollState.rotation = 0;
                    animator.controller.scrollState.flingVelocity = 0;
                    // moveTo puts position exactly on the bound, undoing the overshoot of the last
                    // tick, and the bound itself is published as value.
                    if (animator.boundHit != 0) {
                        if (animator.boundHit == 1) {
                            animator.controller.moveTo(animator.controller.maxBound);
                            animator.controller.scrollState.boundHit = animator.boundHit;
                            animator.controller.scrollState.value = animator.controller.maxBound;
                        } else if (animator.boundHit == -1) {
                            animator.controller.moveTo(animator.controller.minBound);
                            animator.controller.scrollState.boundHit = animator.boundHit;
                            animator.controller.scrollState.value = animator.controller.minBound;
                        }
                    } else {
                        // Non-inverted mode re-applies the reached value through moveTo and
                        // applyState, so the published state and snapping match where the fling
                        // ended.
                        if (!animator.controller.inverted) {
                            animator.controller.moveTo(animator.controller.valueState.value);
                            animator.controller.scrollState.boundHit = animator.boundHit;
                        }}
                    if (animator.view.content != null) {
                        animator.view.invalidate();
                    }
                }
                animator.thread = null;
            }
        }
    }
    
    // 1 above the upper bound, -1 below the lower bound, 0 inside or unbounded
    private int checkBounds(double value) {
        if (!controller.bounded) {
            return 0;
        } else if (controller.bounded) {
            // A value equal to a bound counts as inside.
            if (value > controller.maxBound) {
                return 1;
            }
            else if (value < controller.minBound) {
                return -1;
            }
        }
        return 0;
    }
}
