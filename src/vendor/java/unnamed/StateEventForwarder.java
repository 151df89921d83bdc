/*
 * Turns single-argument callbacks into main-thread work or dispatcher notifications, using the
 * kind fixed at construction. Kinds 0 to 2 post a task, built with the payload and a fixed task
 * code, to a Handler on the main Looper. Kind 3 and above build a two-entry name and data map and
 * pass it to the dispatcher's notifyMainThread. Every path returns VoidResult.INSTANCE.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Forwards scanner callbacks by kind: 0 and 1 post a ScannerTask, 2 posts a PipelineTask, 3
 * sends torch state and any other value sends zoom scale.
 */
public final class StateEventForwarder implements DocumentRef {
    public final int kind;

    public final ScannerBridge bridge;

    public StateEventForwarder(ScannerBridge bridge, int kind) {
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public final Object accept(Object payload) {
        String text;
        VoidResult unit = VoidResult.INSTANCE;
        switch (this.kind) {
            case 0:
                text = (String) payload;
                // The cast and null check run on the calling thread. A wrong type or a null
                // payload throws there, and nothing is posted.
                text.getClass();
                // Posting defers the work: the ScannerTask runs on the main thread sometime after
                // accept has returned.
                new Handler(Looper.getMainLooper()).post(new ScannerTask(bridge, 14, text));
                return unit;
            case 1:
                List list = (List) payload;
                list.getClass();
                new Handler(Looper.getMainLooper()).post(new ScannerTask(bridge, 13, list));
                return unit;
            case 2:
                text = (String) payload;
                text.getClass();
                // Unlike kinds 0 and 1, this task is built with bridge.dispatcher rather than the
                // bridge itself.
                new Handler(Looper.getMainLooper()).post(new PipelineTask(bridge.dispatcher, 6, text));
                return unit;
            case 3: {
                KeyValue[] entries = new KeyValue[2];
                Integer torchState = (Integer) payload;
                torchState.getClass();
                // A payload of 1 sends the map {name=torchState, data=1}.
                entries[0] = new KeyValue("name", "torchState");
                entries[1] = new KeyValue("data", torchState);
                bridge.dispatcher.notifyMainThread(UnmodifiableMaps.of(entries));
                return unit;
            }
            // Every kind above 3 lands here and casts the payload to Double, so a wrong kind fails with
            // ClassCastException.
            default: {
                KeyValue[] entries = new KeyValue[2];
                Double scale = (Double) payload;
                scale.getClass();
                // A payload of 2.0 sends the map {name=zoomScaleState, data=2.0}.
                entries[0] = new KeyValue("name", "zoomScaleState");
                entries[1] = new KeyValue("data", scale);
                bridge.dispatcher.notifyMainThread(UnmodifiableMaps.of(entries));
                return unit;
            }
        }
    }
}
