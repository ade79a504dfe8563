package com.SynoRo.HacerGestoV3;

import android.graphics.Point;
import android.view.MotionEvent;

/**
 * Turns one pointer's angle around valueState.origin into a position and a value, with optional
 * bounds, grid snapping and a fling handed to ScrollAnimator. Results are published through
 * scrollState.
 */
final class GestureController {
    final HacerGestoV3 view;
    final GestureState scrollState;
    final MathUtils math;
    final ValueState valueState;
    ScrollAnimator animator;
    
    double startValue;
    double endValue;
    double scale;
    double position;
    int touchSlop;
    
    double maxDistance;
    double radius;
    
    int direction;
    
    double minBound;
    double maxBound;
    boolean bounded;
    boolean forward;
    boolean inverted;
    boolean singleFinger;
    boolean cyclic;
    private boolean snapped;
    boolean bounceEase;
    boolean cosineEase;
    private boolean eased;
    
    double snapStep;
    double snapTarget;
    private double snapTolerance;
    
    private double startOffset;
    private double startPhase;
    private double phase;
    private double lastPhase;
    
    private int boundHit;
    long duration;
    long endTime;
    float flingSpeed;
    float flingAmplitude;
    float flingTarget;
    
    boolean paused;
    private double lastValue;
    private long touchDownTime;
    private int activePointer;
    private float touchX, touchY;
    private float downX, downY;
    volatile boolean animating;

    GestureController(HacerGestoV3 view, GestureState scrollState, MathUtils math, ValueState valueState) {
        this.view = view;
        this.scrollState = scrollState;
        this.math = math;
        this.valueState = valueState;
        this.animator = new ScrollAnimator(this, view);

        forward = true;
        singleFinger = true;
        bounded = false;
        inverted = false;
        eased = false;
        cosineEase = false;
        snapped = false;

        scale = 1.0;
        startOffset = 0.0;
        startPhase = 0.0;
        snapStep = 0.0;
        snapTarget = 0.0;
        snapTolerance = 0.0;
        startValue = 0.0;
        endValue = 0.0;
        maxBound = 0.0;
        minBound = 0.0;
        boundHit = 0;
        flingAmplitude = 0;
        flingSpeed = 0;
        flingTarget = 0;
        duration = 0;
        endTime = 0;
        lastValue = 0.0;
        touchDownTime = 0;
        downX = 0f;
        downY = 0f;
        touchSlop = 0;
        holdTime = 0;
        animating = false;
        paused = false;
    }

    long holdTime;

    final void onTouchEvent(MotionEvent e) {
        // Masking strips the pointer index, so POINTER_DOWN and POINTER_UP compare equal whichever
        // finger caused them.
        int action = e.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_MOVE) {
            // Single-finger mode follows only the first pointer and the other mode only the second.
            // Moves from any other pointer fall through and change nothing.
            if (activePointer == 1 && singleFinger) {
                touchX = view.firstTouchX;
                touchY = view.firstTouchY;
                valueState.angle = MathUtils.angleBetween(valueState.origin, new Point((int) touchX, (int) touchY));
                applyState();
                return;
            } else if (activePointer == 2 && !singleFinger) {
                touchX = view.secondTouchX;
                touchY = view.secondTouchY;
                valueState.angle = MathUtils.angleBetween(valueState.origin, new Point((int) touchX, (int) touchY));
                applyState();
                return;
            }
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            if (action == MotionEvent.ACTION_DOWN) {
                activePointer = 1;
                downX = view.firstTouchX;
                downY = view.firstTouchY;
            }
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                activePointer = 2;
            }
            if (activePointer == 1 && singleFinger) {
                touchX = view.firstTouchX;
                touchY = view.firstTouchY;
            } else if (activePointer == 1 && !singleFinger) {
                // Here the touch point is not the finger. It is rebuilt from the current position
                // and maxDistance around the view centre, so the angle taken below matches where
                // the control already is.
                Point start = MathUtils.polarToPoint(position, maxDistance);
                touchX = start.x + view.getCenterPoint().x;
                touchY = start.y + view.getCenterPoint().y;
            } else if (activePointer == 2 && !singleFinger) {
                touchX = view.secondTouchX;
                touchY = view.secondTouchY;
            } else if (activePointer == 2 && singleFinger) {
                // A second finger in single-finger mode is ignored entirely: the first stays the
                // active pointer, which leaves the running gesture and any fling untouched.
                activePointer = 1;
                return;
            }
            // A touch during a fling first settles on the last snap target when snapping is on
            // (not in inverted mode). It then stops the animator and keeps its last step as
            // flingSpeed.
            if (animating) {
                if (snapStep != 0 && !inverted) {
                    moveTo(snapTarget);
                }
            }
            if (animating) {
                animating = false;
                animator.running = false;
                if (animator != null) {
                    flingSpeed = (float) animator.step;
                }
            }
            touchDownTime = System.currentTimeMillis();
            valueState.angle = MathUtils.angleBetween(valueState.origin, new Point((int) touchX, (int) touchY));

            // With a zero scale no rebasing happens, since the position below is divided by scale.
            if (scale != 0) {
                if (forward) {
                    // Rebasing makes the next phase start at 1 + startPhase, so the value
                    // continues from the earlier gesture. Example: startPhase 0.2 gives phase 1.2
                    // at the touch-down angle.
                    startOffset = valueState.angle - startPhase;
                    if (inverted) {
                        // Value is the position in this mode. Only a fling leaves it at position
                        // times scale, and the next gesture goes on from that value.
                        position = valueState.value;
                    }
                } else if (!forward) {
                    boundHit = 0;
                    startOffset = valueState.angle - startPhase;
                    if (inverted) {
                        position = valueState.angle;
                    } else if (!inverted) {
                        position = valueState.angle / scale;
                    }
                }
                applyState();
                // Value at touch down. When no fling speed is preset, checkFling divides the change
                // since here by the hold time.
                lastValue = valueState.value;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            // In the two-finger mode, lifting a finger drops the active pointer to 0, so later
            // moves are ignored until the next down.
            if (!singleFinger) {
                if (action == MotionEvent.ACTION_POINTER_UP) {
                    activePointer = 0;
                }
            }
            if (activePointer == 1 && singleFinger) {
                touchX = view.firstTouchX;
                touchY = view.firstTouchY;
            } else if (activePointer == 2 && !singleFinger) {
                touchX = view.secondTouchX;
                touchY = view.secondTouchY;
            }
            valueState.angle = MathUtils.angleBetween(valueState.origin, new Point((int) touchX, (int) touchY));
            if (scale != 0) {
                // Keeps the leftover phase for the next gesture. Java's % keeps the sign of the
                // left operand, so the result lies in (-1, 1). Example: startOffset 0.3 and angle
                // 0.5 give (1 + 0.2) % 1 = 0.2.
                startPhase = (1.0 - (startOffset - valueState.angle)) % 1;
                applyState();
            }

            // Must follow applyState so the fling amplitude uses the value at release.
            checkFling();
            if (animating) {
                animator.start();
            } else if (!animating) {
                // With no fling, the rotation reported to the view is cleared, as a finished
                // animation does.
                view.getHgv3Info().rotation = 0;
                view.getHgv3Info().rotationSteps = 0;
            }
        }
    }

    /**
     * Non-inverted mode moves position by the turned phase and derives value = position * scale.
     * Inverted mode lets stepWeighted or stepWeightedClamped write the value directly, weighted by
     * finger distance. Snapping runs last so it sees the new value.
     */
    private void applyState() {
        if (!inverted) {
            if (!bounded) {
                scrollState.rotationSteps = stepUnbounded();
            } else if (bounded) {
                scrollState.rotationSteps = stepClamped();
            }
            updateValue();
            scrollState.turns = valueState.position;
            scrollState.rotation = direction;
            scrollState.value = valueState.value;
            scrollState.locked = snapped;
        } else if (inverted) {
            if (!bounded) {
                stepWeighted();
            } else if (bounded) {
                stepWeightedClamped();
            }
            scrollState.turns = valueState.angle;
            scrollState.rotation = direction;
            scrollState.value = valueState.value;
            scrollState.locked = snapped;
        }
        if (snapStep != 0) {
            snapToGrid();
        }
        scrollState.angle = valueState.angle;
    }

    private void updateValue() {
        valueState.value = position * scale;
    }

    /**
     * Converts the phase change since the last event into position change. Example: lastPhase 0.98
     * and phase 0.02 give diff 0.96, a wrap past 12 o'clock, so position grows by 0.04. An applied
     * diff is at most 0.75 in size, so both modulo forms equal its size.
     */
    private int stepUnbounded() {
        int[] step = new int[1];
        phase = 1.0 - (startOffset - valueState.angle);
        float diff = (float) (lastPhase - phase);
        if (Math.abs(diff) > 0.75) {
            // a jump this large is a wrap-around: the step is what is left of it after a full turn
            diff -= Math.signum(diff);
        }
        if (diff > 0.0f) {
            step[0] = -1;
            position -= (diff + 1.0) % 1.0;
        } else if (diff < 0.0f) {
            step[0] = 1;
            position += -diff % 1.0;
        }
        // A negative scale flips direction so it follows the value, not the position. An event
        // without a step keeps the previous direction.
        if (step[0] != 0) {
            if (scale < 0.0) {
                direction = -step[0];
            } else if (scale > 0) {
                direction = step[0];
            } else {
                direction = 0;
            }
        }
        valueState.position = position;
        lastPhase = phase;
        return step[0];
    }

    /**
     * Same phase stepping as stepUnbounded, then clamps position so that value = position * scale
     * stays within [minBound, maxBound].
     */
    private int stepClamped() {
        int[] step = new int[1];
        phase = 1.0 - (startOffset - valueState.angle);
        double diff = lastPhase - phase;
        if (Math.abs(diff) > 0.75) {
            diff -= Math.signum(diff);
        }
        if (diff > 0.0) {
            step[0] = -1;
            position -= (diff + 1) % 1;
        } else if (diff < 0.0) {
            step[0] = 1;
            position += -diff % 1;
        }
        if (step[0] != 0) {
            if (scale < 0.0) {
                direction = -step[0];
            } else if (scale > 0) {
                direction = step[0];
            } else {
                direction = 0;
            }
        }

        // Bounds are in value units and position is not, hence the division by scale. A negative
        // scale swaps which end each bound maps to. Example: minBound -10, maxBound 10 and scale
        // -2 give position limits 5 and -5. A position of 6 is clamped to 5, giving value -10 and
        // boundHit -1. A zero scale skips clamping and leaves boundHit as it was.
        if (scale > 0) {
            if (position < minBound / scale) {
                boundHit = -1;
                scrollState.boundHit = boundHit;
                position = minBound / scale;
            } else if (position > maxBound / scale) {
                boundHit = 1;
                scrollState.boundHit = boundHit;
                position = maxBound / scale;
            } else {
                scrollState.boundHit = 0;
            }
        } else if (scale < 0) {
            if (-position < (-(minBound / scale))) {
                boundHit = -1;
                scrollState.boundHit = boundHit;
                position = minBound / scale;
            } else if (-position > (-(maxBound / scale))) {
                boundHit = 1;
                scrollState.boundHit = boundHit;
                position = maxBound / scale;
            } else {
                scrollState.boundHit = 0;
            }
        }
        valueState.position = position;
        lastPhase = phase;
        return step[0];
    }

    /**
     * Inverted and unbounded. Each phase step is multiplied by a weight that depends on finger
     * distance from the origin, and position moves only while boundHit is 0.
     */
    private void stepWeighted() {
        int[] step = new int[1];
        phase = 1.0 - (startOffset - valueState.angle);
        // % keeps the sign of the left operand, so the sign of diff still gives the turn
        // direction.
        double diff = (lastPhase - phase) % 1;
        double weight;
        if (!eased) {
            weight = linearWeight();
        } else {
            weight = easedWeight();
        }
        if (Math.abs(diff) > 0.75) {
            diff -= Math.signum(diff);
        }
        if (diff > 0.0) {
            step[0] = -1;
            if (boundHit == 0) {
                position -= diff * weight;
            }
        } else if (diff < 0.0) {
            step[0] = 1;
            if (boundHit == 0) {
                position += -diff * weight;
            }
        }
        if (step[0] != 0) {
            // Direction follows the sign of weight. A zero weight, reached beyond maxDistance,
            // leaves direction unchanged and moves nothing.
            if (weight > 0.0) {
                direction = step[0];
            } else if (weight < 0.0) {
                direction = -step[0];
            }
            scrollState.rotation = direction;
        }
        valueState.value = position;
        lastPhase = phase;
    }

    /**
     * Inverted and bounded. Position is clamped straight to [minBound, maxBound] with no scale
     * division, because here value equals position.
     */
    private void stepWeightedClamped() {
        int[] step = new int[1];
        phase = 1.0 - (startOffset - valueState.angle);
        double diff = (lastPhase - phase) % 1;
        double weight;
        if (!eased) {
            weight = linearWeight();
        } else {
            weight = easedWeight();
        }
        if (Math.abs(diff) > 0.75) {
            diff -= Math.signum(diff);
        }
        if (diff > 0.0) {
            step[0] = -1;
            position -= diff * weight;
        } else if (diff < 0.0) {
            step[0] = 1;
            position += -diff * weight;
        }
        if (step[0] != 0) {
            if (weight > 0.0) {
                direction = step[0];
            } else if (weight < 0.0) {
                direction = -step[0];
            }
            scrollState.rotation = direction;
        }
        if (position < minBound) {
            boundHit = -1;
            scrollState.boundHit = boundHit;
            position = minBound;
        } else if (position > maxBound) {
            boundHit = 1;
            scrollState.boundHit = boundHit;
            position = maxBound;
        }
        // A hit bound is released only by a step that leads back inside, and which step counts
        // depends on the sign of weight. Example: at minBound with a positive weight, a step of 1
        // raises position, so boundHit returns to 0.
        if (boundHit != 0) {
            if (weight > 0) {
                if ( position == minBound) {
                    if (step[0] == 1) {
                        boundHit = 0;
                        scrollState.boundHit = boundHit;
                    }
                } else if ( position == maxBound) {
                    if (step[0] == -1) {
                        boundHit = 0;
                        scrollState.boundHit = boundHit;
                    }
                } else {
                    scrollState.boundHit = 0;
                }
            } else if (weight < 0) {
                if ( position == minBound) {
                    if (step[0] == -1) {
                        boundHit = 0;
                        scrollState.boundHit = boundHit;
                    }
                } else if ( position == maxBound) {
                    if (step[0] == 1) {
                        boundHit = 0;
                        scrollState.boundHit = boundHit;
                    }
                } else {
                    scrollState.boundHit = 0;
                }
            }
        }
        valueState.value = position;
        lastPhase = phase;
    }

    /**
     * The weight eases from startValue at the origin to endValue at maxDistance. Both curves give
     * startValue at distance 0, since sin(0) = 0 and cos(0) = 1. Beyond maxDistance the weight is
     * 0, so the finger moves nothing. It is also published as scrollState.weight.
     */
    private double easedWeight() {
        double dist = MathUtils.euclideanDistance(valueState.origin.x, valueState.origin.y, touchX, touchY);
        double[] weight = new double[1];
        if (dist <= maxDistance) {
            weight[0] = ((startValue - endValue) * ((dist - maxDistance) / maxDistance));
            if (!cosineEase) {
                weight[0] = -weight[0] * (1.0 - Math.sin((dist / radius) * Math.PI)) + endValue;
                scrollState.weight = weight[0];
            } else {
                weight[0] = -weight[0] * Math.cos((dist / radius) * Math.PI) + endValue;
                scrollState.weight = weight[0];
            }
        }
        return weight[0];
    }

    /**
     * Straight line from startValue at the origin to endValue at maxDistance, and 0 beyond it.
     * Example: startValue 2, endValue 0.5 at half of maxDistance give 2 - 0.5 * 1.5 = 1.25.
     */
    private double linearWeight() {
        double dist = MathUtils.euclideanDistance(valueState.origin.x, valueState.origin.y, touchX, touchY);
        double[] weight = new double[1];
        if (dist <= maxDistance) {
            weight[0] = startValue - ((dist / maxDistance) * (startValue - endValue) + (endValue));
            weight[0] = weight[0] + endValue;
            scrollState.weight = weight[0];
        }
        return weight[0];
    }

    /**
     * A fling needs all of these: a nonzero holdTime, single-finger mode, a finger that left the
     * touchSlop circle around the down point, and a release within holdTime ms of touch down.
     */
    private void checkFling() {
        long releaseTime = System.currentTimeMillis();
        if (holdTime != 0) {
            if (singleFinger) {
                if (MathUtils.euclideanDistance(downX, downY, touchX, touchY) > touchSlop) {
                    if (releaseTime < touchDownTime + holdTime) {
                        if (animator == null) {
                            animator = new ScrollAnimator(this, view);
                        }
                        if (flingAmplitude == 0 && flingTarget == 0) {
                            // Without preset fling speeds, the amplitude is the position change
                            // per second of the hold, since the animator moves position. Example:
                            // a value that moved by 30 in 200 ms with scale 1 gives 150.
                            animator.amplitude = (float) ((Math.abs((lastValue - valueState.value) / scale)) / ((releaseTime - touchDownTime) / 1000.0));
                        } else if (flingAmplitude != 0 || flingTarget != 0) {
                            animator.amplitude = flingAmplitude;
                        }
                        animator.duration = duration;
                        scrollState.animating = true;
                        animating = true;
                        animator.running = true;
                        animator.direction = direction;
                        this.endTime = releaseTime + duration;
                        animator.endTime = this.endTime;
                        // ScrollAnimator compares the target with the amplitude to pick a
                        // decaying or a rising step.
                        animator.target = flingTarget;
                    }
                } else {
                    animating = false;
                    scrollState.animating = false;
                }
            }
        }
    }

    /**
     * Re-runs applyState so every derived field follows the new position.
     */
    private void setPosition(double position) {
        this.position = position;
        valueState.position = this.position;
        valueState.value = valueState.value;
        scrollState.turns = valueState.position;
        scrollState.value = valueState.value;
        applyState();
    }

    /**
     * Takes a value, not a position. Example: value 10 with scale 2 sets position 5.
     */
    final void moveTo(double value) {
        setPosition(value / scale);
    }

    /**
     * Locks onto the nearest multiple of snapStep only when strictly within snapTolerance of it;
     * otherwise the target is the current value. Example: with snapStep 10 and tolerance 2, value
     * 19 gives target 20 and snapped. Value 15 also rounds to 20 but lies outside the tolerance,
     * so its target stays 15. With a tolerance of 0 nothing snaps.
     */
    final void snapToGrid() {
        double steps = Math.round(valueState.value / snapStep);

        if (valueState.value > (snapStep * steps) - snapTolerance) {
            if (valueState.value < (snapStep * steps) + snapTolerance) {
                snapTarget = (steps * snapStep);
                snapped = true;
            } else {
                snapTarget = valueState.value;
                snapped = false;
            }
        } else {
            snapTarget = valueState.value;
            snapped = false;
        }
        scrollState.locked = snapped;
    }
}
