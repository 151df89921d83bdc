/*
 * Forwards each detection event to a list of DetectionListener delegates, which the constructor
 * starts with one DetectorDelegate.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class FanOutDispatcher implements DetectionListener {
    public final ArrayList delegates = new ArrayList();

    public FanOutDispatcher(Context context, DetectorOptions detectorOptions) {
        // getClass throws NullPointerException for null options before any delegate is created.
        detectorOptions.getClass();
        this.delegates.add(new DetectorDelegate(context, detectorOptions));
    }

    @Override
    public final void dispatch(DetectionEvent detectionEvent) {
        // The size is read once, so delegates added during dispatch are not called in that pass.
        int size = this.delegates.size();
        int i = 0;
        while (i < size) {
            Object delegate = this.delegates.get(i);
            i++;
            ((DetectionListener) delegate).dispatch(detectionEvent);
        }
    }
}
