/*
 * Stateless helpers for the gesture geometry: angles as fractions of a turn, polar values to
 * screen offsets, and distances in pixels.
 */
package com.SynoRo.HacerGestoV3;

import android.graphics.Point;

public final class MathUtils {
    /**
     * Returns a fraction of a full turn, measured clockwise from straight up in screen
     * coordinates. b directly right of a gives 0.25, directly below 0.5 and directly left 0.75.
     */
    public static float angleBetween(Point a, Point b) {
        // With b straight above a, or equal to it, the result stays 0; straight below gives 0.5.
        float angle = 0.0F;
        if (b.x > a.x) {
            angle = (float)(0.5D * Math.atan2((b.x - a.x), (a.y - b.y)) / Math.PI);
        } else if (b.x < a.x) {
            // On the left side, atan2 gives the angle counter-clockwise from up, so subtracting
            // its half-turn fraction from 1 maps it into 0.5 to 1.
            angle = (float)(1.0D - 0.5D * Math.atan2((a.x - b.x), (a.y - b.y)) / Math.PI);
        } else if (b.y > a.y) {
            angle = 0.5F;
        }
        return angle;
    }

    /**
     * Uses the same convention as angleBetween, with negative y pointing up: angle 0 and magnitude
     * 100 give (0, -100), and 0.25 gives (100, 0).
     */
    public static Point polarToPoint(double angle, double magnitude) {
        Point result = new Point();
        result.x = (int)(Math.sin(angle * 2.0D * Math.PI) * magnitude);
        result.y = (int) -(magnitude * Math.cos(angle * 2.0D * Math.PI));
        return result;
    }

    public static double euclideanDistance(double ax, double ay, double bx, double by) {
        double dx;
        double dy;

        if (ax > bx) {
            dx = Math.abs(bx - ax);
        } else if (ax < bx) {
            dx = Math.abs(ax - bx);
        } else {
            dx = 0.0D;
        }

        if (ay > by) {
            dy = Math.abs(by - ay);
        } else if (ay < by) {
            dy = Math.abs(ay - by);
        } else {
            dy = 0.0D;
        }

        if (dx == 0.0D && dy == 0.0D) {
            return 0.0D;
        }

        // The root goes through float, so the result has float precision; (0, 0) to (3, 4) gives
        // 5.
        return Math.abs((float) Math.sqrt(dx * dx + dy * dy));
    }

    /**
     * Returns the gap between a and b. For opposite signs the magnitudes are added, so 5 and -3
     * give 8.
     */
    public static int absDifference(int a, int b) {
        byte sameSign = 0;
        if ((a >= 0 && b >= 0) || (a < 0 && b < 0)) {
            sameSign = 1;
        }

        int dist;
        if (sameSign != 0) {
            dist = Math.abs(a - b);
        } else {
            if (a > b) {
                dist = Math.abs(b) + a;
            } else if (a < b) {
                dist = Math.abs(a) + b;
            } else {
                dist = 0;
            }
        }
        return dist;
    }
}
