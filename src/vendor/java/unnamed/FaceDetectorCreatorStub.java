/*
 * Service side of a face-detector-creator binder interface: asInterface turns an IBinder into a
 * FaceDetectorCreator, and dispatchTransaction unpacks incoming call 1 and hands it to
 * newFaceDetector.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class FaceDetectorCreatorStub extends ParcelableStubBase implements FaceDetectorCreator {
    public FaceDetectorCreatorStub() {
        // asInterface queries this same descriptor string, so the two must stay identical.
        super("com.google.mlkit.vision.face.aidls.IFaceDetectorCreator");
    }

    public static FaceDetectorCreator asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder from the same process yields its local object and skips Parcel marshalling;
        // otherwise calls go through a FaceDetectorCreatorProxy.
        IInterface localInterface = binder.queryLocalInterface("com.google.mlkit.vision.face.aidls.IFaceDetectorCreator");
        if (localInterface instanceof FaceDetectorCreator) {
            return (FaceDetectorCreator) localInterface;
        }
        return new FaceDetectorCreatorProxy(binder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Only code 1 is handled; returning false for any other code leaves it unclaimed.
        if (code != 1) {
            return false;
        }
        IObjectWrapper wrapper = ObjectWrapper.asInterface(parcel.readStrongBinder());
        int ignored = ParcelHelper.marker;
        // An int flag comes before the options: 0 means null, and any other value means a
        // FaceDetectorOptions follows in the parcel.
        FaceDetectorOptions options = parcel.readInt() == 0 ? null : (FaceDetectorOptions) ((Parcelable.Creator) FaceDetectorOptions.CREATOR).createFromParcel(parcel);
        int dataAvail = parcel.dataAvail();
        // Leftover bytes mean the caller wrote more than this side read, so the call is rejected
        // with BadParcelableException.
        if (dataAvail > 0) {
            throw new BadParcelableException(CodecBinder.concat(dataAvail, "Parcel data not fully consumed, unread size: "));
        }
        IInterface detector = newFaceDetector(wrapper, options);
        // The reply carries a no-exception header followed by the detector's binder, or by a null
        // binder when newFaceDetector returns null.
        reply.writeNoException();
        if (detector == null) {
            reply.writeStrongBinder(null);
        } else {
            reply.writeStrongBinder(detector.asBinder());
        }
        return true;
    }
}
