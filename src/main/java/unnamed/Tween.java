/*
 * Computes an int that moves from a start value to an end value over time, in one of three modes:
 * linear, eased (accelerate, then decelerate), or decelerating from an initial speed. Callers
 * create a tween with a factory, call start to stamp the clock, and poll getValue, which also
 * records currentValue for isFinished. pause freezes the elapsed time at a given value, and from
 * then on startTime acts as an offset rather than a clock reading.
 */
package unnamed;

public final class Tween {

    private int startValue;
    private int endValue;
    /**
     * The last value getValue computed; isFinished treats reaching endValue as done.
     */
    private int currentValue;
    private float startSpeed;
    private float deceleration;
    private int duration;
    /**
     * 0 is linear, 1 is eased and 2 is decelerating; the factories set it and getValue switches on
     * it.
     */
    private int mode;
    /**
     * -1 means the tween runs on the wall clock; once pause sets a value, getElapsed returns that
     * value unchanged.
     */
    private long pausedAt = -1;
    private long startTime;

    private Tween(int start, int end, int duration) {
        this.startValue = start;
        this.endValue = end;
        this.duration = duration;
        this.currentValue = this.startValue;
    }

    private Tween(int start, float speed, float deceleration) {
        this.startValue = start;
        this.startSpeed = speed;
        this.deceleration = deceleration;
        // The duration is when the speed falls to zero; for example, a speed of -0.2 with a
        // deceleration of 0.0004 gives 500 ms.
        this.duration = (int)(Math.abs(speed) / deceleration);
    }

    public static Tween createLinear(int start, int end, int duration) {
        Tween tween = new Tween(start, end, duration);
        tween.mode = 0;
        return tween;
    }

    public static Tween createEased(int start, int end, int duration) {
        Tween tween = new Tween(start, end, duration);
        tween.mode = 1;
        return tween;
    }

    public static Tween createDecelerating(int start, int end, float speed, float deceleration) {
        // a fixed deceleration is used; the deceleration argument is ignored
        Tween tween = new Tween(start, speed, 0.0004f);
        tween.endValue = end;
        tween.mode = 2;
        return tween;
    }

    public final void start() {
        this.startTime = System.currentTimeMillis();
    }

    public final long getElapsed() {
        if (this.pausedAt < 0) {
            return System.currentTimeMillis() - this.startTime;
        }
        return this.pausedAt;
    }

    public final void pause(long pausedAt) {
        this.pausedAt = pausedAt;
        // If the last computed value is already the end, it is moved back to the start, so
        // isFinished does not report done from that value alone.
        if (this.currentValue == this.endValue) {
            this.currentValue = this.startValue;
        }
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final boolean isFinished() {
        if (this.pausedAt < 0) {
            // The factories for linear and eased tweens start currentValue at startValue, so such
            // a tween whose start equals its end is finished at once.
            if (this.getElapsed() > this.duration || this.endValue == this.currentValue) {
                return true;
            }
            return false;
        }
        if (this.getElapsed() > this.duration || this.endValue == this.currentValue) {
            return true;
        }
        return false;
    }

    public final int getValue() {
        // While paused, startTime works as a delay: until pausedAt passes it, the start value is
        // returned.
        if (this.pausedAt > -1 && this.startTime > this.getElapsed()) {
            return this.startValue;
        }
        switch (this.mode) {
            case 1: {
                int value;
                if (this.isFinished()) {
                    value = this.endValue;
                } else {
                    float total = this.duration;
                    float elapsed = (int)this.getElapsed();
                    if (this.pausedAt > -1) {
                        // Both values are shifted by the offset, so the time counts from
                        // startTime.
                        elapsed -= this.startTime;
                        total -= this.startTime;
                    }
                    float time = Math.min(elapsed, total);
                    int range = Math.abs(this.endValue - this.startValue);
                    float half = total / 2.0f;
                    // The acceleration is chosen so two half-parabolas cover the range. For range
                    // 100 and duration 1000, half is 500 and acceleration is 0.0004; t=250 gives
                    // 12, t=500 gives 50 and t=1000 gives 100.
                    float acceleration = range / (half * half);
                    // accelerates over the first half and decelerates over the second
                    if (this.startValue < this.endValue) {
                        if (time > half) {
                            value = this.startValue + (int)(acceleration * (-half * half + half * 2.0f * time - time * time / 2.0f));
                        } else {
                            value = this.startValue + (int)(acceleration * time * time / 2.0f);
                        }
                    } else {
                        // A downward tween mirrors the upward curve by measuring the time left
                        // from endValue.
                        float remaining = total - time;
                        if (remaining > half) {
                            value = this.endValue + (int)(acceleration * (-half * half + half * 2.0f * remaining - remaining * remaining / 2.0f));
                        } else {
                            value = this.endValue + (int)(acceleration * remaining * remaining / 2.0f);
                        }
                    }
                }
                this.currentValue = value;
                break;
            }
            case 2: {
                int elapsed = (int)Math.min(this.getElapsed(), this.duration);
                // Distance is v*t - a*t²/2, which peaks at t = v/a, the duration, and then holds.
                // For example, v=0.4 and a=0.0004 give 200 at 1000 ms and after.
                int distance = (int)(Math.abs(this.startSpeed) * elapsed - this.deceleration * ((float)elapsed * elapsed / 2.0f));
                if (this.startSpeed < 0.0f) {
                    distance = -distance;
                }
                int value = distance + this.startValue;
                // The clamp keeps the value from passing endValue.
                this.currentValue = this.endValue > this.startValue ? Math.min(value, this.endValue) : Math.max(value, this.endValue);
                break;
            }
            default: {
                int value;
                if (this.isFinished()) {
                    value = this.endValue;
                } else {
                    float total = this.duration;
                    float elapsed = (int)this.getElapsed();
                    if (this.pausedAt > -1) {
                        elapsed -= this.startTime;
                        total -= this.startTime;
                    }
                    int range = this.endValue - this.startValue;
                    // For example, going from 0 to 100 over 500 ms gives 50 at 250 ms; the min or
                    // max keeps the value from overshooting endValue.
                    int linear = (int)(this.startValue + elapsed / total * range);
                    value = this.endValue < this.startValue ? Math.max(this.endValue, linear) : Math.min(this.endValue, linear);
                }
                this.currentValue = value;
                break;
            }
        }
        return this.currentValue;
    }
}
