/*
 * Immutable value for one log event. It holds wall-clock and uptime times, an optional event code,
 * source extension bytes and JSON text, a timezone offset and network connection info. equals and
 * hashCode cover all seven fields. The byte array is compared and hashed by content, and nullable
 * references are handled null-safely, so equal events hash alike. toString prints every field,
 * rendering the bytes with Arrays.toString.
 */
package unnamed;

import java.util.Arrays;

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
            LogEvent other = (LogEvent) event;
            if (this.eventTimeMs == other.eventTimeMs) {
                Integer otherCode = other.eventCode;
                Integer code = this.eventCode;
                // Two null codes count as equal. Integer.equals compares by value, so distinct
                // Integer objects holding the same number match.
                if ((code == null ? otherCode == null : code.equals(otherCode)) && this.eventUptimeMs == other.eventUptimeMs) {
                    byte[] otherExtension = event instanceof LogEvent ? ((LogEvent) event).sourceExtension : other.sourceExtension;
                    // Arrays.equals compares contents, so separately allocated arrays with the
                    // same bytes match, and two null arrays also match.
                    if (Arrays.equals(this.sourceExtension, otherExtension)) {
                        String otherJson = other.sourceExtensionJsonProto3;
                        String json = this.sourceExtensionJsonProto3;
                        // A null JSON string equals only another null. The timezone offsets must
                        // also match exactly.
                        if ((json == null ? otherJson == null : json.equals(otherJson)) && this.timezoneOffsetSeconds == other.timezoneOffsetSeconds) {
                            ConnectionInfo otherConnection = other.networkConnectionInfo;
                            ConnectionInfo connection = this.networkConnectionInfo;
                            // The connection info is compared last with its own equals, and two
                            // nulls count as equal.
                            if (connection == null ? otherConnection == null : connection.equals(otherConnection)) {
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
        long eventTime = this.eventTimeMs;
        Integer code = this.eventCode;
        int connectionHash = 0;
        // Each field is folded in as (hash ^ fieldHash) * 1000003. Long fields are first reduced
        // by XORing their high and low 32-bit halves. eventTimeMs 1 reduces to 1, and 1 ^ 1000003
        // gives 1000002 before the multiply. Products overflow int silently, which is harmless for
        // hashing.
        int hash = (((((int) (eventTime ^ (eventTime >>> 32))) ^ 1000003) * 1000003) ^ (code == null ? 0 : code.hashCode())) * 1000003;
        long uptime = this.eventUptimeMs;
        // Arrays.hashCode is content-based, which matches Arrays.equals above, and a null array
        // gives 0.
        int hashWithExtension = (((hash ^ ((int) (uptime ^ (uptime >>> 32)))) * 1000003) ^ Arrays.hashCode(this.sourceExtension)) * 1000003;
        String json = this.sourceExtensionJsonProto3;
        // A null JSON string contributes 0.
        int hashWithJson = (hashWithExtension ^ (json == null ? 0 : json.hashCode())) * 1000003;
        long timezoneOffset = this.timezoneOffsetSeconds;
        ConnectionInfo connection = this.networkConnectionInfo;
        if (connection != null) {
            connectionHash = connection.hashCode();
        }
        // The connection hash, 0 when null, is XORed in last with no further multiply.
        return ((hashWithJson ^ ((int) (timezoneOffset ^ (timezoneOffset >>> 32)))) * 1000003) ^ connectionHash;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the contents, for example [1, 2], or null for a null array.
        String extensionText = Arrays.toString(this.sourceExtension);
        return "LogEvent{eventTimeMs=" + this.eventTimeMs + ", eventCode=" + this.eventCode + ", eventUptimeMs=" + this.eventUptimeMs + ", sourceExtension=" + extensionText + ", sourceExtensionJsonProto3=" + this.sourceExtensionJsonProto3 + ", timezoneOffsetSeconds=" + this.timezoneOffsetSeconds + ", networkConnectionInfo=" + this.networkConnectionInfo + "}";
    }
}
