package com.SynoRo.HacerGestoV3;

import android.graphics.Point;

/**
 * The dial: the finger's angle around origin, the turns it has added up and the value they give.
 * value is also written by the fling worker thread.
 */
final class ValueState {
    final Point origin = new Point(0, 0);
    double angle;
    double position;
    volatile double value;
}
