/*
 * Client side of a binder interface: newFaceDetector writes a wrapper binder and the detector
 * options into a parcel, sends transaction 1, and turns the binder in the reply into a
 * FaceDetectorBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeFaceDetectorProxy extends BinderProxyBase implements FaceDetectorCreator {
    public NativeFaceDetectorProxy(IBinder remote, String descriptor, int i) {
        super(remote, descriptor, i);
    }

    public final FaceDetectorBinder newFaceDetector(ObjectWrapper wrapper, DetectorOptionsParcel options) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeBinder(data, wrapper);
        // The int 1 is written just before the options' own fields.
        data.writeInt(1);
        options.writeToParcel(data, 0);
        Parcel reply = transactAndReadReply(1, data);
        IBinder binder = reply.readStrongBinder();
        FaceDetectorBinder detector;
        // A null binder in the reply gives a null detector.
        if (binder == null) {
            detector = null;
        } else {
            // If the binder lives in this process, queryLocalInterface returns the local object,
            // which is used directly; otherwise a new FaceDetectorBinder wraps the remote binder
            // under the same descriptor.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.vision.face.internal.client.INativeFaceDetector");
            if (local instanceof FaceDetectorBinder) {
                detector = (FaceDetectorBinder) local;
            } else {
                detector = new FaceDetectorBinder(binder, "com.google.android.gms.vision.face.internal.client.INativeFaceDetector", 2);
            }
        }
        // The reply is recycled only after the binder has been read out of it.
        reply.recycle();
        return detector;
    }
}
