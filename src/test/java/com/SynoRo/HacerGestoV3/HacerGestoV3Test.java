/*
 * Tests HacerGestoV3 by sending hand-built touch events to a view that fills a Robolectric
 * activity. Each test reads back the view's offsets, value and zoom, and the rectangle its onDraw
 * passes to drawBitmap. Helpers build one- or two-pointer events at pixel positions or at dial
 * angles around the view centre, and drag, pinch, turn and flick combine them into gestures. Tests
 * that fling end with settle, which polls both animator threads and runs the main looper until
 * they stop.
 */
package com.SynoRo.HacerGestoV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The view inside an activity, driven with MotionEvents. The gesture code keeps real time and
 * animates on its own threads, so flings are awaited and checked against ranges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class HacerGestoV3Test {
    /**
     * Pointer-down for the second pointer: index 1 is shifted into the pointer-index bits and
     * OR-ed with the action code, as MotionEvent encodes multi-touch actions.
     */
    private static final int SECOND = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    /**
     * The same encoding for the second pointer lifting while the first stays down.
     */
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private HacerGestoV3 v;
    /**
     * Dial tests write settings such as scale, bounds and fling timings straight into this
     * controller before a gesture.
     */
    private GestureController dial;
    /**
     * Centre of the laid-out view in pixels; dial angles and expected offsets are measured from
     * it.
     */
    private int cx, cy;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window the view
        // can be laid out in.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        v = new HacerGestoV3(a);
        a.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The centre is read only after the looper has run, once the view has been given its size.
        idle();
        dial = v.gestureController;
        cx = v.getWidth() / 2;
        cy = v.getHeight() / 2;
    }

    @Test
    public void dragMovesTheDrawnImage() {
        v.setImage(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        // The two drags add (60, 40) and (10, -30), so the image centre ends 70 right of and 10
        // below the view centre. The 100x60 bitmap spans 50 and 30 on either side of that centre.
        drag(200, 300, 260, 340);
        drag(100, 100, 110, 70);
        assertEquals(new RectF(cx + 70 - 50, cy + 10 - 30, cx + 70 + 50, cy + 10 + 30), drawn());

        // One snap point at offset (100, 0) with a catch radius of 25.
        v.pointerTracker.snapPoints = new Point[] {new Point(100, 0)};
        v.pointerTracker.pointRadii = new int[] {25};
        drag(100, 100, 125, 95);        // to (95, 5), within 25 of the snap point
        // (95, 5) lies about 7 px from (100, 0), inside the radius, so the image is drawn centred
        // exactly on the snap point.
        assertEquals(new RectF(cx + 100 - 50, cy - 30, cx + 100 + 50, cy + 30), drawn());
    }

    @Test
    public void swipeFlingsTheImageToTheRim() throws Exception {
        v.setImage(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // An offset of cx + 50 puts the 100-px image's centre at 2*cx + 50, so its left edge lies
        // on the view's right edge at 2*cx. For a 400-px-wide view, cx is 200 and rimX is 250.
        int rimX = cx + 50;
        send(MotionEvent.ACTION_DOWN, cx, cy);
        send(MotionEvent.ACTION_MOVE, cx + 80, cy - 30);
        send(MotionEvent.ACTION_MOVE, cx + 160, cy - 60);
        send(MotionEvent.ACTION_UP, cx + 160, cy - 60);
        // along the swipe's ray from the down point (0,0): y = -60/160 * rimX
        assertEquals(rimX, v.info.offset.x);
        // This is integer arithmetic and truncates toward zero: for rimX 250 it gives -93 against
        // the exact -93.75, hence the tolerance of 1.
        assertEquals(-60 * rimX / 160, v.info.offset.y, 1);
        // info.offset already holds the fling's target when the finger lifts; settle waits for the
        // drawn offset to reach it.
        settle();
        assertEquals(rimX, v.getOffsetX(), 0);
        assertEquals(v.info.offset.y, v.getOffsetY(), 0);
        // Kept as the starting height for checking the next fling's slope.
        float startY = v.getOffsetY();

        // A swipe left and a little down, from where the image now is: it leaves the left rim.
        send(MotionEvent.ACTION_DOWN, cx, cy);
        send(MotionEvent.ACTION_MOVE, cx - 100, cy + 24);
        send(MotionEvent.ACTION_MOVE, cx - 200, cy + 48);
        send(MotionEvent.ACTION_UP, cx - 200, cy + 48);
        settle();
        assertEquals(-rimX, v.getOffsetX(), 0);
        // The swipe falls 48 for every 200 to the left. The fling crosses 2*rimX in x, so for rimX
        // 250 y grows by 500 * 48 / 200 = 120.
        assertEquals(startY + 2 * rimX * 48 / 200, v.getOffsetY(), 1);
        // The drawn rectangle agrees with getOffsetX: its centre is rimX to the left of the view
        // centre.
        assertEquals(-rimX, drawn().centerX() - cx, 0);

        // Released beyond the rim: no fling, and the image stays where the finger left it.
        send(MotionEvent.ACTION_DOWN, cx, cy);
        send(MotionEvent.ACTION_MOVE, cx - 200, cy);
        send(MotionEvent.ACTION_UP, cx - 200, cy);
        settle();
        // The 200-px drag is added in full to -rimX, giving -450 for rimX 250.
        assertEquals(-rimX - 200, v.getOffsetX(), 0);
    }

    @Test
    public void aSwipeBeforeTheLastFlingSettledFlingsToo() throws Exception {
        v.setImage(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        send(MotionEvent.ACTION_DOWN, cx, cy);
        send(MotionEvent.ACTION_MOVE, cx + 160, cy);
        send(MotionEvent.ACTION_UP, cx + 160, cy);
        // A real sleep lets the fling animator advance on its own thread while the main looper
        // stays idle.
        Thread.sleep(20);
        // The looper does not run in between, so the first fling's end is not handled yet.
        send(MotionEvent.ACTION_DOWN, cx, cy);
        Thread.sleep(20);
        send(MotionEvent.ACTION_MOVE, cx - 200, cy);
        send(MotionEvent.ACTION_UP, cx - 200, cy);
        settle();
        // For this 100-px image, -cx - 50 is -rimX. The second swipe still flings to the left rim,
        // though the first fling's end was never handled on the looper before it began.
        assertEquals(-cx - 50, v.getOffsetX(), 0);
    }

    @Test
    public void dialTurnsBoundedAndUnboundedAndFlingsUntilItSettles() throws Exception {
        // With scale 360 the value reads as degrees: turning from 0.25 to 0.40 is 0.15 turn, and
        // 0.15 * 360 = 54.
        dial.scale = 360;
        turn(0.25, 0.40, 100);
        assertEquals(54, v.getValue(), 0.5);
        turn(0.10, -0.15, 100);         // back across 12 o'clock
        // -0.25 turn is -90, and 54 - 90 = -36; crossing 12 o'clock neither wraps nor jumps the
        // value.
        assertEquals(-36, v.getValue(), 0.5);

        dial.bounded = true;
        dial.minBound = -45;
        dial.maxBound = 45;
        turn(0.45, 0.20, 100);
        // -0.25 turn would take -36 to -126, so the value stops exactly at minBound.
        assertEquals(-45, v.getValue(), 1e-9);

        dial.bounded = false;
        dial.holdTime = 500;
        dial.touchSlop = 10;
        dial.duration = 300;
        dial.cyclic = true;
        double before = v.getValue();
        // flick covers 0.1 turn in about 40 ms, so the value at release is 36 above before, and a
        // fling continues from there.
        flick(0.25, 0.35);
        double released = v.getValue();
        assertEquals(before + 36, released, 0.5);
        settle();
        // 0.1 turn in about 40 ms spins on for about a turn: not hundreds, whatever the scale.
        assertTrue("fling went to " + v.getValue(), v.getValue() > released + 30 && v.getValue() < released + 1080);
        double settled = v.getValue();
        Thread.sleep(30);
        // Another 30 ms of real time and a further looper pass must leave the value unchanged, so
        // no animation is still running.
        idle();
        assertEquals(settled, v.getValue(), 1e-9);

        dial.bounded = true;
        // The next flick adds 36 and, as checked above, its fling adds more than 30, so it would
        // pass this bound 60 above.
        dial.maxBound = settled + 60;
        flick(0.25, 0.35);
        settle();
        assertEquals(settled + 60, v.getValue(), 1e-9);
        // The fling ends pinned at maxBound, with info.boundHit set to 1.
        assertEquals(1, v.info.boundHit);
    }

    @Test
    public void aFlickBeforeTheLastDialFlingSettledFlingsToo() throws Exception {
        dial.scale = 360;
        dial.holdTime = 500;
        dial.touchSlop = 10;
        dial.duration = 300;
        dial.cyclic = true;
        flick(0.25, 0.35);
        flick(0.35, 0.45);              // before the looper handles the first fling's end
        double released = v.getValue();
        // 400 ms covers the 300 ms duration before settle starts polling.
        Thread.sleep(400);
        settle();
        // Only a lower limit is checked: the second flick's fling carries the value more than 30
        // past its release.
        assertTrue("fling went to " + v.getValue(), v.getValue() > released + 30);
    }

    @Test
    public void aDialFlingThatMovesNothingStillSettles() throws Exception {
        dial.scale = 360;
        dial.holdTime = 500;
        dial.touchSlop = 10;
        flick(0.25, 0.35);              // no duration
        settle();
        // The value ends at the flick's own 0.1 turn of 36, and settle still finds nothing
        // running.
        assertEquals(36, v.getValue(), 0.5);
        dial.duration = 300;
        dial.flingAmplitude = 50;       // equal to the target
        dial.flingTarget = 50;
        flick(0.35, 0.45);
        settle();
        // The second 0.1 turn adds another 36, giving 72. The test expects this fling to end
        // without moving the value, yet settle must still find it stopped.
        assertEquals(72, v.getValue(), 0.5);
    }

    @Test
    public void aSecondFingerLeavesTheDialToTheFirst() {
        dial.scale = 360;
        send(MotionEvent.ACTION_DOWN, at(0.25, 100));
        float[] first = at(0.30, 100);
        // The second pointer sits at (20, 20), away from the dial, and never moves.
        send(SECOND, first[0], first[1], 20, 20);
        first = at(0.40, 100);
        send(MotionEvent.ACTION_MOVE, first[0], first[1], 20, 20);
        send(SECOND_UP, first[0], first[1], 20, 20);
        send(MotionEvent.ACTION_UP, first);
        // Only the first finger's path from 0.25 to 0.40 counts, which is 0.15 turn or 54, as if
        // it had been alone.
        assertEquals(54, v.getValue(), 0.5);
    }

    @Test
    public void dialFollowsTheFingerStraightBelowTheCentre() {
        dial.scale = 360;
        turn(0.25, 0.50, 100);
        // 0.25 to 0.50 runs from 3 o'clock to 6 o'clock, a quarter turn of 90. At 0.50, at() puts
        // the finger straight below the centre, at (cx, cy + 100).
        assertEquals(90, v.getValue(), 0.5);
    }

    @Test
    public void dialCountsTheStepPastTwelveOClock() {
        dial.scale = 360;
        turn(0.25, 1.25, 100);
        // A full turn from 3 o'clock back to 3 o'clock crosses 12 o'clock at 1.0. The value must
        // reach 360 rather than fall back by a whole turn.
        assertEquals(360, v.getValue(), 0.5);
    }

    @Test
    public void turnsWeighMoreNearTheCentre() {
        dial.inverted = true;
        dial.startValue = 2;
        dial.endValue = 0.5;
        dial.maxDistance = 300;
        dial.scale = 2;                 // plays no part here, however often the finger comes down
        turn(0.25, 0.35, 150);          // weight 2 - 1.5 * 150/300 = 1.25
        // 0.1 turn at weight 1.25 gives 0.125.
        assertEquals(0.125, v.getValue(), 0.003);
        turn(0.35, 0.25, 60);           // weight 1.7, turned back
        // 0.1 turn back at weight 1.7 takes away 0.17.
        assertEquals(0.125 - 0.17, v.getValue(), 0.005);
        turn(0.25, 0.30, 350);          // beyond maxDistance
        // At 350 px the finger is past maxDistance, and the value stays where it was.
        assertEquals(0.125 - 0.17, v.getValue(), 0.005);
    }

    @Test
    public void pinchZoomsAndTheNextPinchContinues() {
        v.setImage(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // At zoom 1 the bitmap is drawn at its own 200-px width.
        assertEquals(200, drawn().width(), 0);
        pinch(100, 150);                // (200 + 50) / 200
        assertEquals(1.25, v.getZoom(), 1e-4);
        pinch(50, 90);                  // a further 40 px
        // 1.25 + 40 / 200 = 1.45: each pinch adds its change in finger spacing, divided by the
        // 200-px width, to the zoom the last pinch left.
        assertEquals(1.45, v.getZoom(), 1e-4);
        pinch(120, 40);                 // pinching in takes 80 px back
        // 1.45 - 80 / 200 = 1.05.
        assertEquals(1.05, v.getZoom(), 1e-4);
        RectF drawn = drawn();
        // 200 x 1.05 = 210 and 100 x 1.05 = 105, with the image still centred horizontally on the
        // view.
        assertEquals(210, drawn.width(), 1e-3);
        assertEquals(105, drawn.height(), 1e-3);
        assertEquals(cx, drawn.centerX(), 1e-3);
    }

    private void drag(float x0, float y0, float x1, float y1) {
        // A drag is a single move straight to the end point, then a lift there.
        send(MotionEvent.ACTION_DOWN, x0, y0);
        send(MotionEvent.ACTION_MOVE, x1, y1);
        send(MotionEvent.ACTION_UP, x1, y1);
    }

    /** Two fingers on a horizontal line through the centre, from one distance apart to another. */
    private void pinch(int from, int to) {
        // The first finger stays at the centre; only the second moves along the horizontal line.
        send(MotionEvent.ACTION_DOWN, cx, cy);
        send(SECOND, cx, cy, cx + from, cy);
        send(MotionEvent.ACTION_MOVE, cx, cy, cx + to, cy);
        send(SECOND_UP, cx, cy, cx + to, cy);
        send(MotionEvent.ACTION_UP, cx, cy);
    }

    /** One finger at the given radius, from one angle to another (turns clockwise from 12 o'clock). */
    private void turn(double from, double to, double radius) {
        send(MotionEvent.ACTION_DOWN, at(from, radius));
        // One move per 0.01 turn, so 0.25 to 0.40 sends 15 moves. The dial sees small angle steps
        // rather than one jump, and from equal to to sends no moves.
        int steps = (int) Math.round(Math.abs(to - from) / 0.01);
        for (int i = 1; i <= steps; i++) {
            send(MotionEvent.ACTION_MOVE, at(from + (to - from) * i / steps, radius));
        }
        send(MotionEvent.ACTION_UP, at(to, radius));
    }

    private void flick(double from, double to) throws InterruptedException {
        send(MotionEvent.ACTION_DOWN, at(from, 100));
        // send stamps each event with uptimeMillis, so this real 40 ms sleep becomes the time
        // between the down and the single move.
        Thread.sleep(40);
        send(MotionEvent.ACTION_MOVE, at(to, 100));
        send(MotionEvent.ACTION_UP, at(to, 100));
    }

    private float[] at(double turns, double radius) {
        // Turns run clockwise from 12 o'clock. sin gives x to the right, and cos is subtracted
        // from cy because screen y grows downward. For example, 0.25 turn at radius 100 is (cx +
        // 100, cy). Results are rounded to whole pixels.
        return new float[] {cx + Math.round(radius * Math.sin(turns * 2 * Math.PI)),
                cy - Math.round(radius * Math.cos(turns * 2 * Math.PI))};
    }

    private void send(int action, float... xy) {
        // Each pair of numbers is one pointer: pointer i gets id i and coordinates xy[2i],
        // xy[2i+1]. One pair gives a one-finger event, two pairs a two-finger one.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time and event time are both the current uptime, so real sleeps between calls show
        // up as gaps in event time.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Waits for the drag fling or the dial fling to end and to be settled on the main looper. */
    private void settle() throws InterruptedException {
        // Polls at most 150 times with 20 ms sleeps, about 3 s, while either animator still has a
        // thread. Each pass runs the looper, so the end of an animation posted there gets handled.
        for (int i = 0; i < 150 && (v.touchGestureHandler.flingAnimator.thread != null || dial.animator.thread != null); i++) {
            Thread.sleep(20);
            idle();
        }
        // A last looper pass runs whatever the finishing thread posted after the final check.
        idle();
        // Fails if the drag fling still reports running or the view info still marks the dial as
        // animating.
        assertFalse(v.touchGestureHandler.flingAnimator.running || v.info.animating);
    }

    private RectF drawn() {
        // The Canvas draws nothing and records the destination of the last drawBitmap(Bitmap,
        // Rect, RectF, Paint) call. Other drawBitmap overloads are not captured, and the result is
        // null if onDraw draws no bitmap through this one.
        final RectF[] dst = new RectF[1];
        v.onDraw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF to, Paint paint) {
                dst[0] = new RectF(to);
            }
        });
        return dst[0];
    }

    private static void idle() {
        // Runs everything queued on the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
