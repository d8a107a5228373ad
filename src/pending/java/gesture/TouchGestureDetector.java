/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureListener.
 * onTouchEvent passes each event first to a platform ScaleGestureDetector, whose listener forwards
 * finite, nonnegative scale factors together with the focus point. It then passes the same event
 * to handleTouch, which follows a single active pointer. A drag begins once movement from the last
 * recorded position reaches the touch slop, and after that each move reports its delta. On lift, a
 * velocity tracker fed during the drag decides whether a fling is reported.
 */
package gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class TouchGestureDetector {

        // Common
        private final float minFlingVelocity;
        /**
         * Distance in pixels, scaled for screen density, that a pointer must move before a drag
         * begins.
         */
        private final float touchSlop;
        private GestureListener listener;
        private final ScaleGestureDetector scaleDetector;

        // Dragging
        private int activePointerId = -1;
        /**
         * Position of the active pointer within the current event. It is recomputed after every
         * event from activePointerId and read by getPointerX and getPointerY.
         */
        private int activePointerIndex = 0;
        private boolean dragging;
        private float lastX;
        private float lastY;
        private VelocityTracker velocityTracker;

        TouchGestureDetector(Context context, GestureListener listener) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
            this.listener = listener;

            final ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scaleFactor = detector.getScaleFactor();

                    // Returning false leaves the event unhandled, so the platform detector keeps
                    // accumulating movement instead of resetting its baseline on a bad factor.
                    if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                        return false;

                    // A negative factor is skipped but still counts as handled.
                    if (scaleFactor >= 0) {
                        TouchGestureDetector.this.listener.onScale(scaleFactor,
                                detector.getFocusX(), detector.getFocusY());
                    }
                    return true;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    // Returning true lets the detector go on with the scale gesture.
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    // NO-OP
                }
            };

            scaleDetector = new ScaleGestureDetector(context, mScaleListener);
        }

        /**
         * If reading at activePointerIndex throws, for example when the index is -1 because the
         * pointer was not found, this falls back to the first pointer's x.
         */
        private float getPointerX(MotionEvent event) {
            try {
                return event.getX(activePointerIndex);
            } catch (Exception e) {
                return event.getX();
            }
        }

        private float getPointerY(MotionEvent event) {
            try {
                return event.getY(activePointerIndex);
            } catch (Exception e) {
                return event.getY();
            }
        }

        private boolean handleTouch(MotionEvent event) {
            boolean handled;
            // Masking strips the pointer-index bits, so a secondary pointer's up action still
            // matches ACTION_POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    activePointerId = event.getPointerId(0);
                    // A fresh tracker is taken on every down and handed back on up or cancel.
                    velocityTracker = VelocityTracker.obtain();
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }

                    lastX = getPointerX(event);
                    lastY = getPointerY(event);
                    dragging = false;
                    handled = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final float x = getPointerX(event);
                    final float y = getPointerY(event);
                    final float dx = x - lastX;
                    final float dy = y - lastY;
                    // Before a drag starts, lastX and lastY stay at the down point, so small moves
                    // add up. With a slop of 8, a move of (3,4) has length 5 and does not start a
                    // drag, while (6,8) has length 10 and does; the first onDrag then reports the
                    // whole (6,8).
                    if (!dragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }
                    if (dragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;

                        // After the down event, the tracker is fed only by moves made while
                        // dragging.
                        if (null != velocityTracker) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    handled = true;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Dragging is not cleared here; it stays true until the next down, so
                    // isDragging still describes the last gesture after the lift.
                    activePointerId = -1;
                    if (dragging && null != velocityTracker) {
                        lastX = getPointerX(event);
                        lastY = getPointerY(event);
                        // Velocity tracker
                        velocityTracker.addMovement(event);
                        // Units of 1000 give pixels per second, the same units as
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();
                        // If value is lower than minVelocity, do nothing
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // The speed on either axis alone can trigger a fling, and the
                            // velocities are passed negated. With vX = -1200, vY = 300 and a
                            // minimum of 50, the larger magnitude 1200 passes and onFling receives
                            // (1200, -300).
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                    // Recycle Velocity Tracker
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    handled = true;
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = -1;
                    // Recycle Velocity Tracker
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    handled = true;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // The index of the lifted pointer is taken from the action value.
                    final int pointerIndex = PointerUtils.getPointerIndex(event.getAction());
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                    handled = true;
                    break;
                }
                default: {
                    handled = true;
                    break;
                }
            }

            // Maps the active pointer id to its index in this event, using id 0 when no pointer is
            // active. An id that is absent gives -1, which the getters handle with their fallback.
            activePointerIndex = event.findPointerIndex(
                    activePointerId != -1 ? activePointerId : 0);

            return handled;
        }

        public boolean isDragging() {
            return dragging;
        }

        /**
         * Reports the platform scale detector's own in-progress flag.
         */
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        public boolean onTouchEvent(MotionEvent ev) {
            // Both detectors see every event. An IllegalArgumentException from an invalid pointer
            // index drops the event, which is still reported as handled.
            try {
                scaleDetector.onTouchEvent(ev);
                return handleTouch(ev);
            } catch (IllegalArgumentException e) {
                // Ignore events with an invalid pointer index
                return true;
            }
        }

    }
