/*
 * Declares duration, width, height and timeline accessors, plus listener registration.
 */
package unnamed;

public interface FrameSink {
    long getDuration();

    int getWidth();

    int getHeight();

    TimelineInfo getTimeline();

    void setListener(FrameListener listener);
}
