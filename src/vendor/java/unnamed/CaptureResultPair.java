/*
 * Holds a scan result and its metadata together in two final fields set by the constructor.
 */
package unnamed;

public final class CaptureResultPair {

    public final ScanResult result;

    public final ScanMetadata metadata;

    public CaptureResultPair(ScanResult scanResult, ScanMetadata scanMetadata) {
        this.result = scanResult;
        this.metadata = scanMetadata;
    }
}
