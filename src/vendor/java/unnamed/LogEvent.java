package unnamed;

import java.util.Arrays;

/**
 * Value class for a log event. Equality and hash cover all seven fields.
 */
public final class LogEvent extends AbstractLogEvent {
    public final long eventTimeMs;
    public final Integer eventCode;
    public final long eventUptimeMs;
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final ConnectionInfo networkConnectionInfo;

    public LogEvent(long eventTimeMs, Integer eventCode, long eventUptimeMs, byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds, ConnectionInfo networkConnectionInfo) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AbstractLogEvent) {
            AbstractLogEvent event = (AbstractLogEvent) obj;
            // Casts every AbstractLogEvent to LogEvent, so comparing with any other subclass
            // throws ClassCastException.
            LogEvent other = (LogEvent) event;
            if (this.eventTimeMs == other.eventTimeMs) {
                Integer num = other.eventCode;
                Integer num2 = this.eventCode;
                // Null-safe check: a null eventCode equals only another null eventCode.
                if ((num2 == null ? num == null : num2.equals(num)) && this.eventUptimeMs == other.eventUptimeMs) {
                    // Either branch gives the other event's bytes. The arrays are compared by
                    // content, not by reference.
                    byte[] bArr = event instanceof LogEvent ? ((LogEvent) event).sourceExtension : other.sourceExtension;
                    if (Arrays.equals(this.sourceExtension, bArr)) {
                        String str = other.sourceExtensionJsonProto3;
                        String str2 = this.sourceExtensionJsonProto3;
                        if ((str2 == null ? str == null : str2.equals(str)) && this.timezoneOffsetSeconds == other.timezoneOffsetSeconds) {
                            ConnectionInfo connectionInfo = other.networkConnectionInfo;
                            ConnectionInfo connectionInfo2 = this.networkConnectionInfo;
                            if (connectionInfo2 == null ? connectionInfo == null : connectionInfo2.equals(connectionInfo)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long j = this.eventTimeMs;
        Integer num = this.eventCode;
        int i = 0;
        // Each field is XORed in and then multiplied by 1000003. Longs are first folded with their
        // high 32 bits, e.g. 2^32 + 1 becomes 0.
        int hashCode = (((((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003) ^ (num == null ? 0 : num.hashCode())) * 1000003;
        long j2 = this.eventUptimeMs;
        // Hashing the array by content keeps hashCode consistent with the Arrays.equals check in
        // equals.
        int hashCode2 = (((hashCode ^ ((int) (j2 ^ (j2 >>> 32)))) * 1000003) ^ Arrays.hashCode(this.sourceExtension)) * 1000003;
        String str = this.sourceExtensionJsonProto3;
        int hashCode3 = (hashCode2 ^ (str == null ? 0 : str.hashCode())) * 1000003;
        long j3 = this.timezoneOffsetSeconds;
        ConnectionInfo connectionInfo = this.networkConnectionInfo;
        // A null connection contributes 0, the same as the null eventCode and JSON fields above.
        if (connectionInfo != null) {
            i = connectionInfo.hashCode();
        }
        return ((hashCode3 ^ ((int) (j3 ^ (j3 >>> 32)))) * 1000003) ^ i;
    }

    @Override
    public final String toString() {
        long j = this.eventTimeMs;
        Integer num = this.eventCode;
        long j2 = this.eventUptimeMs;
        // Prints the bytes as a list of values, not the array's identity.
        String arrays = Arrays.toString(this.sourceExtension);
        String str = this.sourceExtensionJsonProto3;
        long j3 = this.timezoneOffsetSeconds;
        ConnectionInfo connectionInfo = this.networkConnectionInfo;
        return "LogEvent{eventTimeMs=" + j + ", eventCode=" + num + ", eventUptimeMs=" + j2 + ", sourceExtension=" + arrays + ", sourceExtensionJsonProto3=" + str + ", timezoneOffsetSeconds=" + j3 + ", networkConnectionInfo=" + connectionInfo + "}";
    }
}
