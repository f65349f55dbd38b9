/*
 * Moves a point along a straight line over time and reports its position each frame, with
 * deceleration derived from gravity and screen density. A start method (startBoundedFling or
 * startFling) sets the start point, unit direction, speed, deceleration, duration and final point,
 * and stamps startTime. The caller then polls computeScrollOffset each frame and reads
 * getCurrX/getCurrY; positions follow s = v·t − a·t²/2 along the direction. springBack replans a
 * running fling from its current point, so it needs a fling started earlier.
 */
package gallery.view;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    private static final int SCROLL_MODE = 0;
    private static final int FLING_MODE = 1;
    private static final int SPRINGBACK_MODE = 2;
    public float currentDeceleration;
    public int currX;
    public int currY;
    public final float deceleration;
    /**
     * dirX/dirY hold the unit direction of motion; it stays (0, 1) until a start method sets it.
     */
    public float dirX = 0.0f;
    public float dirY = 1.0f;
    public float distanceX;
    public float distanceY;
    public int duration;
    public int finalX;
    public int finalY;
    public boolean finished = true;
    public final int flingFactor;
    public FlingListener listener;
    public int maxX;
    public int maxY;
    public int minX;
    public int minY;
    public int mode;
    public Interpolator sInterpolator;
    public final int scrollFactor;
    public int startX;
    public int startY;
    public long startTime;
    public float timeCoef;
    public float velocity;
    public float viscousFluidNormalize;
    public float viscousFluidScale;

    public FlingScroller(Context context, float gravity) {
        this(context, null, gravity);
    }

    public FlingScroller(Context context, Interpolator interpolator, float gravity) {
        this.sInterpolator = interpolator;
        float effectiveGravity;
        if (gravity == 0.0f) {
            effectiveGravity = 9.80665f;
        } else {
            effectiveGravity = gravity;
        }
        // Converts gravity into px/s²: metres to inches (39.37), inches to pixels (density × 160),
        // then scaled by scroll friction; with density 2 and friction 0.015, 9.80665 × 39.37 × 320
        // × 0.015 ≈ 1853 px/s².
        this.deceleration = (effectiveGravity * 39.37f) * (context.getResources().getDisplayMetrics().density * 160.0f) * ViewConfiguration.getScrollFriction();
        this.currentDeceleration = this.deceleration;
        this.scrollFactor = 10;
        this.flingFactor = 2;
    }

    public FlingScroller(Context context) {
        this(context, null, 0.0f);
    }

    /**
     * Below 1 the curve grows as x − (1 − e^−x), and above 1 it approaches 1. At exactly 1 both
     * branches give 0.36787945, so the curve is continuous. The result is then scaled by
     * viscousFluidNormalize.
     */
    public final float viscousFluid(float input) {
        float scaled;
        float result;
        if ((scaled = input * this.viscousFluidScale) < 1.0f) {
            result = scaled - (1.0f - (float) Math.exp(-scaled));
        } else {
            result = 1.0f - (float) Math.exp(1.0f - scaled);
            result *= 0.63212055f;
            result = 0.36787945f + result;
        }
        return result * this.viscousFluidNormalize;
    }

    /**
     * Jumps to the final point and stops; unlike reaching the end in computeScrollOffset, it does
     * not notify the listener.
     */
    public void finish() {
        this.currX = this.finalX;
        this.currY = this.finalY;
        this.finished = true;
    }

    /**
     * Returns false only if the motion had already finished before this call; the call that
     * reaches the end still returns true, and the next call returns false.
     */
    public boolean computeScrollOffset() {
        if (this.finished) {
            return false;
        }
        final int elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
        if (elapsed < this.duration) {
            float seconds;
            float distance;
            switch (this.mode) {
                default: {
                    break;
                }
                case SCROLL_MODE: {
                    float progress = elapsed * this.timeCoef;
                    if (this.sInterpolator == null) {
                        progress = this.viscousFluid(progress);
                    } else {
                        progress = this.sInterpolator.getInterpolation(progress);
                    }
                    this.currX = (this.startX + Math.round(this.distanceX * progress));
                    this.currY = (this.startY + Math.round(progress * this.distanceY));
                    // Rounding can hit the final point before the duration elapses; the motion
                    // then ends here, with no listener call in this mode.
                    if (this.currX == this.finalX && this.currY == this.finalY) {
                        this.finished = true;
                    }
                    break;
                }
                case SPRINGBACK_MODE: {
                    seconds = elapsed / 1000.0f;
                    distance = this.velocity * seconds - this.currentDeceleration * seconds * seconds / 2.0f;
                    this.currX = (this.startX + Math.round(this.dirX * distance));
                    this.currY = (this.startY + Math.round(distance * this.dirY));
                    if (this.currX == this.finalX && this.currY == this.finalY) {
                        this.finished = true;
                        if (this.listener != null) {
                            this.listener.onSpringBackEnd();
                        }
                    }
                    break;
                }
                case FLING_MODE: {
                    seconds = elapsed / 1000.0f;
                    distance = this.velocity * seconds - this.currentDeceleration * seconds * seconds / 2.0f;
                    this.currX = (this.startX + Math.round(this.dirX * distance));
                    // Each coordinate is clamped into the bounds given to startBoundedFling, so a
                    // fling that reaches an edge stops moving on that axis.
                    this.currX = Math.max(Math.min(this.currX, this.maxX), this.minX);
                    this.currY = (this.startY + Math.round(distance * this.dirY));
                    this.currY = Math.max(Math.min(this.currY, this.maxY), this.minY);
                    // The fling ends as soon as both coordinates match the final point, which
                    // clamping can make happen before the duration is up.
                    if ((this.currX == this.finalX && this.currY == this.finalY)) {
                        this.finished = true;
                        if (this.listener != null) {
                            this.listener.onFlingEnd();
                        }
                    }
                    break;
                }
            }
        } else {
            // Past the duration the point snaps to the final position, and the listener hears the
            // end of a fling or of a SPRINGBACK_MODE motion; scroll mode gets no callback.
            this.currX = this.finalX;
            this.currY = this.finalY;
            this.finished = true;
            if ((this.listener != null)) {
                switch (this.mode) {
                    default:
                    case SCROLL_MODE:
                        break;
                    case SPRINGBACK_MODE:
                        this.listener.onSpringBackEnd();
                        break;
                    case FLING_MODE:
                        this.listener.onFlingEnd();
                        break;
                }
            }
        }
        return true;
    }

    public void springBack() {
        // continues the running fling with the stronger deceleration
        if (this.mode == FLING_MODE && this.currentDeceleration != this.deceleration + this.scrollFactor * this.deceleration) {
            this.mode = FLING_MODE;
            this.finished = false;
            this.startX = this.getCurrX();
            this.startY = this.getCurrY();
            this.velocity = this.getCurrentVelocity();
            this.currentDeceleration = this.deceleration + this.scrollFactor * this.deceleration;
            // Duration and distance are recomputed from the current speed: at 2000 px/s with an
            // 11× deceleration of 20383 px/s², the fling stops after 98 ms and 98 px.
            this.duration = (int) (1000.0f * this.velocity / this.currentDeceleration);
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            final int distance = (int) (this.velocity * this.velocity / (2.0f * this.currentDeceleration));
            this.finalX = this.startX + Math.round((distance) * this.dirX);
            this.finalX = Math.max(Math.min(this.finalX, this.maxX), this.minX);
            this.finalY = this.startY + Math.round((distance) * this.dirY);
            this.finalY = Math.max(Math.min(this.finalY, this.maxY), this.minY);
        }
    }

    /**
     * The speed decides both length and duration: at 3706 px/s with deceleration 1853 px/s², the
     * fling lasts 2000 ms and covers 3706 px before the final point is clamped into [minX, maxX] ×
     * [minY, maxY].
     */
    public void startBoundedFling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        this.currentDeceleration = this.deceleration;
        this.mode = FLING_MODE;
        this.finished = false;
        this.velocity = (float) Math.hypot(velocityX, velocityY);
        this.duration = (int) (1000.0f * this.velocity / this.currentDeceleration);
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        float directionX;
        // A zero velocity also gives a zero distance, so the (1, 1) direction only avoids dividing
        // by zero and the point stays put.
        if (this.velocity == 0.0f) {
            directionX = 1.0f;
        } else {
            directionX = velocityX / this.velocity;
        }
        this.dirX = directionX;
        float directionY = 1.0f;
        if (this.velocity != 0.0f) {
            directionY = velocityY / this.velocity;
        }
        this.dirY = directionY;
        final int distance = (int) (this.velocity * this.velocity / (2.0f * this.currentDeceleration));
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.finalX = startX + Math.round((distance) * this.dirX);
        this.finalX = Math.max(Math.min(this.finalX, this.maxX), this.minX);
        this.finalY = startY + Math.round((distance) * this.dirY);
        this.finalY = Math.max(Math.min(this.finalY, this.maxY), this.minY);
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Start velocity minus deceleration times elapsed milliseconds over 2000; at 3706 px/s, 1853
     * px/s² and 1000 ms this gives 2779.5.
     */
    public float getCurrentVelocity() {
        float startVelocity = this.velocity;
        float currentDeceleration = this.currentDeceleration;
        float elapsed = this.getElapsedTime();
        return startVelocity - currentDeceleration * elapsed / 2000.0f;
    }

    public final int getCurrX() {
        return this.currX;
    }

    public final int getCurrY() {
        return this.currY;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public void setListener(FlingListener listener) {
        this.listener = listener;
    }

    public int getElapsedTime() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
    }

    /**
     * Moves by the given offset with three times the base deceleration, picking the speed so that
     * motion comes to rest exactly at the target. It runs in SPRINGBACK_MODE, so its end calls
     * onSpringBackEnd.
     */
    public void startFling(float deltaX, int startX, float deltaY, int startY) {
        this.currentDeceleration = this.deceleration + this.flingFactor * this.deceleration;
        this.mode = SPRINGBACK_MODE;
        this.setFinished(false);
        float distance = (float) Math.hypot(deltaX, deltaY);
        // Duration is sqrt(2d/a) and start speed is a·t: for d = 300 px and a = 6000 px/s², t =
        // 316 ms and v ≈ 1896 px/s, and 1896 × 0.316 − 6000 × 0.316² / 2 ≈ 300 px.
        this.duration = (int) (1000.0f * (float) Math.sqrt(2.0f * distance / this.currentDeceleration));
        this.velocity = (this.currentDeceleration * this.duration / 1000.0f);
        this.startX = startX;
        this.startY = startY;
        // a zero distance keeps the start point instead of dividing by zero
        this.dirX = distance == 0.0f ? 1.0f : (deltaX / distance);
        this.dirY = distance == 0.0f ? 1.0f : (deltaY / distance);
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        // Unlike a bounded fling, this target is not clamped to any bounds.
        this.finalX = Math.round(startX + this.dirX * distance);
        this.finalY = Math.round(startY + this.dirY * distance);
    }
}
