/*
 * Five capture states in declaration order, with values() wrapped once in a static entry list.
 */
package unnamed;

public enum CaptureState {
    IDLE,
    CONFIGURED,
    STARTED,
    STOPPED,
    RELEASED;

    private static final EnumValues ENTRIES = new EnumValueList(values());
}
