/*
 * Holds a drawable image plus Tween motions for x, y and optional alpha, width, height and angle.
 * The factories pin x and y with constant tweens, the set*Motion methods replace motions through
 * buildMotion, update passes elapsed time to each motion, and currentFrame returns either the
 * whole image or, after setFrameConfig, a frame picked from the horizontal motion's elapsed time.
 */
package unnamed;

/**
 * Sprite whose position, and optionally alpha, size and angle, follow Tween motions; the
 * image may be loaded on first use from an ImageStore.
 */
public final class AnimatedSprite {
    private String resourceName;
    /**
     * Non-null only until a load succeeds; currentFrame then clears it, so the store is asked
     * again only while loading keeps failing.
     */
    private ImageStore resourceSource;
    private Icon image;
    private Icon[] frames;
    Tween horizontalMotion, verticalMotion, alphaMotion, widthMotion,
            heightMotion, angleMotion;
    private int frameWidth, frameHeight;
    /**
     * Stays -1 until setFrameConfig runs, and while negative currentFrame returns the whole image
     * unsliced.
     */
    private int frameInterval = -1;
    private boolean singleFrame = true;
    private int userData = -1;
    private int flags = -1;

    // Prevent instantiation
    private AnimatedSprite() {
        super();
    }

    public static AnimatedSprite fromImage(final Icon image, final int x,
            final int y) {
        final AnimatedSprite anim = new AnimatedSprite();
        anim.image = image;
        // Start and end are both x, so the tween yields x whatever its progress.
        anim.horizontalMotion = Tween.createLinear(x, x, 1);
        anim.horizontalMotion.setStartTime(Long.MAX_VALUE);
        anim.verticalMotion = Tween.createLinear(y, y, 1);
        anim.verticalMotion.setStartTime(Long.MAX_VALUE);
        return anim;
    }

    /**
     * Frame width and height must be non-zero because currentFrame divides the image size by them;
     * call this before the first currentFrame, since frames are sliced only once.
     */
    public final void setFrameConfig(final int frameWidth,
            final int frameHeight, final int frameInterval) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameInterval = frameInterval;
        singleFrame = false;
    }

    public static AnimatedSprite fromResource(final String resourceName,
            final ImageStore resourceSource, final int x, final int y) {
        final AnimatedSprite anim = new AnimatedSprite();
        anim.resourceName = resourceName;
        anim.resourceSource = resourceSource;
        anim.horizontalMotion = Tween.createLinear(x, x, 1);
        anim.horizontalMotion.setStartTime(Long.MAX_VALUE);
        anim.verticalMotion = Tween.createLinear(y, y, 1);
        anim.verticalMotion.setStartTime(Long.MAX_VALUE);
        return anim;
    }

    /**
     * Returns null while the resource cannot be loaded; a later call retries.
     */
    final Icon currentFrame() {
        if (image == null && resourceSource != null) {
            image = resourceSource.loadIcon(resourceName);
            if (image == null) {
                return null;
            }
            resourceSource = null;
        }

        if (frameInterval >= 0) {
            // The image is sliced once; it may be freed after that.
            if (!singleFrame && frames == null) {
                // Evaluated left to right as ((width / frameWidth) * height) / frameHeight: a 100
                // by 64 image with 32 by 32 frames gives 3 * 64 / 32 = 6 frames.
                frames = new Icon[image.getWidth() / frameWidth
                        * image.getHeight() / frameHeight];

                // slice the image into frames, row by row
                int sx = 0, sy = 0;
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = image.getRegion(sx, sy, frameWidth, frameHeight,
                            true);
                    sx += frameWidth;
                    // Wraps to the next row when another frame would not fit: with width 100 and
                    // frame width 32, x goes 0, 32, 64 and then wraps.
                    if (sx + frameWidth > image.getWidth()) {
                        sx = 0;
                        sy += frameHeight;
                    }
                }

                // When the microedition.platform property is set, only the frames are kept;
                // resourceSource is already null, so the image is not reloaded.
                final boolean memoryIsLow = System
                        .getProperty("microedition.platform") != null;
                if (memoryIsLow) {
                    image = null;
                }
            }

            final long t = horizontalMotion.getElapsed();
            final int nFrames = Math.max(1, frames.length);
            // Frames loop once per frameInterval of elapsed time: interval 100, elapsed 750 and 6
            // frames give 750 / 100 = 7 and 7 % 6 = 1. The max and min calls keep idx within 0 to
            // nFrames - 1 and avoid dividing by zero.
            int idx = Math.max(0, (int) (t / Math.max(1, frameInterval) % nFrames));
            idx = Math.min(idx, nFrames - 1);
            return frames[idx];
        } else {
            return image;
        }
    }

    /**
     * Optional motions may be null and are skipped here; update calls x and y directly because the
     * factories always set them.
     */
    private static void advanceMotion(final Tween motion,
            final int elapsed) {
        if (motion != null) {
            motion.pause(elapsed);
        }
    }

    final void update(final int elapsed) {
        horizontalMotion.pause(elapsed);
        verticalMotion.pause(elapsed);
        advanceMotion(alphaMotion, elapsed);
        advanceMotion(widthMotion, elapsed);
        advanceMotion(heightMotion, elapsed);
        advanceMotion(angleMotion, elapsed);
    }

    public final void setHorizontalMotion(final int motionType, final int startTime,
            final int duration, final int originValue, final int targetValue) {
        this.horizontalMotion = buildMotion(motionType, startTime, duration,
                originValue, targetValue);
    }

    public final void setVerticalMotion(final int motionType,
            final int startTime, final int duration, final int originValue,
            final int targetValue) {
        verticalMotion = buildMotion(motionType, startTime, duration,
                originValue, targetValue);
    }

    public final void setAlphaMotion(final int motionType, final int startTime,
            final int duration, final int originValue, final int targetValue) {
        alphaMotion = buildMotion(motionType, startTime, duration,
                originValue, targetValue);
    }

    public final void setWidthMotion(final int motionType, final int startTime,
            final int duration, final int originValue, final int targetValue) {
        widthMotion = buildMotion(motionType, startTime, duration,
                originValue, targetValue);
    }

    public final void setHeightMotion(final int motionType,
            final int startTime, final int duration, final int originValue,
            final int targetValue) {
        heightMotion = buildMotion(motionType, startTime, duration,
                originValue, targetValue);
    }

    public final void setAngleMotion(final int motionType, final int startTime,
            final int duration, final int originValue, final int targetValue) {
        angleMotion = buildMotion(motionType, startTime, duration,
                originValue, targetValue);
    }

    /**
     * Type 1 builds a linear tween, type 2 an eased one, and any other type throws
     * IllegalArgumentException. The third argument is startTime + duration, so start 500 with
     * duration 200 gives 700; the start time is then set separately.
     */
    private static Tween buildMotion(final int motionType,
            final int startTime, final int duration, final int originValue,
            final int targetValue) {
        Tween motion;
        switch (motionType) {
        case 2:
            motion = Tween.createEased(originValue, targetValue,
                    startTime + duration);
            break;
        case 1:
            motion = Tween.createLinear(originValue, targetValue,
                    startTime + duration);
            break;
        default:
            throw new IllegalArgumentException("Motion type: " + motionType);
        }
        motion.setStartTime(startTime);
        return motion;
    }

    public final int getUserData() {
        return userData;
    }

    public final void setUserData(final int userData) {
        this.userData = userData;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(final int flags) {
        this.flags = flags;
    }
}
