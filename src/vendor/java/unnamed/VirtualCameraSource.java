package unnamed;

import java.util.UUID;

public final class VirtualCameraSource extends ForwardingCameraInfo {
    public int offset;
    public final String virtualId;

    public VirtualCameraSource(CameraInfoSource source) {
        super(source);
        this.virtualId = "virtual-" + source.getCameraId() + "-" + UUID.randomUUID();
    }

    @Override
    public final int getSensorRotationDegrees() {
        return getRelativeRotationDegrees(0);
    }

    @Override
    public final String getCameraId() {
        return this.virtualId;
    }

    @Override
    public final int getRelativeRotationDegrees(int relativeRotation) {
        return RotationMath.normalize(super.getRelativeRotationDegrees(relativeRotation) - this.offset);
    }
}
