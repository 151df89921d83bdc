/*
 * Caller side of a text-recognizer factory binder interface: each method writes its arguments to a
 * Parcel, sends a numbered transaction and turns the returned binder into a TextRecognizer.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class TextRecognizerClient extends RemoteProxyBase implements TextRecognizerFactory {
    public TextRecognizerClient(IBinder remote, String descriptor, int i) {
        super(remote, descriptor, i);
    }

    public final TextRecognizer newTextRecognizer(ObjectWrapper objectWrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeStrongInterface(data, objectWrapper);
        // Transaction 1 carries only the wrapper; newTextRecognizerWithOptions uses transaction 2.
        Parcel reply = transactAndRead(1, data);
        IBinder binder = reply.readStrongBinder();
        TextRecognizer textRecognizer;
        // A null binder gives null; a same-process binder yields its local TextRecognizer, and any
        // other binder is wrapped in a new TextRecognizer.
        if (binder == null) {
            textRecognizer = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.mlkit.vision.text.aidls.ITextRecognizer");
            textRecognizer = localInterface instanceof TextRecognizer ? (TextRecognizer) localInterface : new TextRecognizer(binder);
        }
        // The reply is recycled only after the binder has been read from it, since a recycled
        // Parcel must not be read.
        reply.recycle();
        return textRecognizer;
    }

    public final TextRecognizer newTextRecognizerWithOptions(ObjectWrapper objectWrapper, TextRecognizerOptions textRecognizerOptions) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeStrongInterface(data, objectWrapper);
        // The 1 marks the options as present ahead of their fields, the same flag the stub side
        // reads, where readInt() == 0 means null.
        data.writeInt(1);
        // A null textRecognizerOptions throws NullPointerException here, before any transaction is
        // sent.
        textRecognizerOptions.writeToParcel(data, 0);
        Parcel reply = transactAndRead(2, data);
        IBinder binder = reply.readStrongBinder();
        TextRecognizer textRecognizer;
        if (binder == null) {
            textRecognizer = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.mlkit.vision.text.aidls.ITextRecognizer");
            textRecognizer = localInterface instanceof TextRecognizer ? (TextRecognizer) localInterface : new TextRecognizer(binder);
        }
        reply.recycle();
        return textRecognizer;
    }
}
