/*
 * A plain holder for gesture values. The image offset and the snap lock change only through their
 * two setters, each of which writes its pair together, while flinging and offset are written
 * directly by the gesture classes.
 */
package com.SynoRo.HacerGestoV3;

import android.graphics.Point;

/**
 * Shared gesture values. They are written from the UI thread and, through setImageOffset and
 * flinging, from the fling worker thread.
 */
public final class GestureState {
    double weight = 0.0D;
    int rotation = 0;
    int rotationSteps = 0;
    double turns = 0.0D;
    double value = 0.0D;
    int boundHit = 0;
    double angle = 0.0D;
    boolean locked = false;
    boolean animating = false;
    float zoom = 0.0F;
    float maxZoom = 1.0F;
    private boolean snapEnabled = false;
    private float imageX = 0.0F;
    private float imageY = 0.0F;
    private boolean snapLocked = false;
    /**
     * -1 is no valid array index, so it stays apart from any real snap point index.
     */
    private int snapIndex = -1;
    boolean flinging = false;
    /**
     * Receives the fling target when TouchGestureHandler starts a fling.
     */
    final Point offset = new Point(0, 0);
    float offsetX = 0.0F;
    float offsetY = 0.0F;
    float lastX = 0.0F;
    float lastY = 0.0F;
    boolean moved = false;
    double distance = 0.0D;
    float flingVelocity = 0.0F;

    GestureState() {
    }

    final void setImageOffset(float x, float y) {
        this.imageX = x;
        this.imageY = y;
    }

    final void setSnapLock(boolean locked, int index) {
        this.snapLocked = locked;
        this.snapIndex = index;
    }
}
