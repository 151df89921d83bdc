/*
 * Turns raw sensor angle updates into display rotation updates, with kind choosing which target
 * receives them and how. Kind 0 rounds the angle to a quarter turn and, on change, updates a
 * rotation monitor and schedules its check task twice. Kind 1 ignores the angle and posts a task
 * when a watcher's freshly read orientation differs from the last one. Any other kind applies
 * hysteresis and notifies the registered rotation listeners.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.OrientationEventListener;

import java.util.List;

public final class DisplayOrientationListener extends OrientationEventListener {
    public final int kind;
    public final Object target;

    public DisplayOrientationListener(Context context, OrientationState state) {
        super(context);
        // The state-based constructor always takes the hysteresis path.
        kind = 2;
        target = state;
    }

    @Override
    public final void onOrientationChanged(int degrees) {
        switch (this.kind) {
            case 0:
                {
                    DisplayRotationMonitor monitor = (DisplayRotationMonitor) this.target;
                    // An angle of -1 means the sensor reports no orientation, so the update is
                    // ignored.
                    if (degrees != -1) {
                        // Rounds to the nearest quarter turn: 100 gives 145 / 90 = 1, and 350
                        // gives 395 / 90 = 4, which wraps to 0.
                        int rotation = (degrees + 45) / 90 % 4;
                        if (rotation != monitor.lastRotation) {
                            monitor.lastRotation = rotation;
                            monitor.updateRotation();
                            Handler handler = monitor.handler;
                            RotationCheckTask task = monitor.rotationCheck;
                            // The same check task is scheduled twice, once after 150 ms and again
                            // after 500 ms.
                            handler.postDelayed(task, 150L);
                            handler.postDelayed(task, 500L);
                        }
                    }
                    return;
                }
            case 1:
                {
                    OrientationWatcher watcher = (OrientationWatcher) this.target;
                    DeviceOrientation current = watcher.readOrientation();
                    DeviceOrientation previous = watcher.lastOrientation;
                    OrientationCallback callback = watcher.callback;
                    if (!current.equals(previous)) {
                        callback.dispatcher.post(new OrientationChangeTask(callback, watcher, current));
                    }
                    // The stored orientation is replaced on every call, so a task is posted only
                    // when the reading changes.
                    watcher.lastOrientation = current;
                    return;
                }
            default:
                if (degrees != -1) {
                    OrientationState state = (OrientationState) this.target;
                    int rotation;
                    // Snap to the nearest quarter turn; once a rotation is known, keep it inside the dead bands.
                    if (state.rotation == -1) {
                        // With no prior rotation, 0–44 maps to 0, 45–134 to 3, 135–224 to 2,
                        // 225–314 to 1 and 315 upward to 0.
                        if (degrees < 0 || degrees >= 45) {
                            if (45 <= degrees && degrees < 135) {
                                rotation = 3;
                            } else if (135 <= degrees && degrees < 225) {
                                rotation = 2;
                            } else if (225 <= degrees && degrees < 315) {
                                rotation = 1;
                            } else {
                                rotation = 0;
                            }
                        } else {
                            rotation = 0;
                        }
                    } else if ((degrees < 0 || degrees >= 40) && (320 > degrees || degrees >= 360)) {
                        if (50 <= degrees && degrees < 130) {
                            rotation = 3;
                        } else if (140 <= degrees && degrees < 220) {
                            rotation = 2;
                        } else if (230 <= degrees && degrees < 310) {
                            rotation = 1;
                        } else {
                            rotation = state.rotation;
                        }
                    } else {
                        rotation = 0;
                    }
                    if (state.rotation != rotation) {
                        state.rotation = rotation;
                        List list;
                        // Takes a snapshot of the listeners under the lock, then calls them after
                        // releasing it, so callbacks run without holding the lock.
                        synchronized (state.lock) {
                            list = CollectionUtils.toList((Iterable) state.listeners.values());
                        }
                        for (RotationListener listener : (List<RotationListener>) list) {
                            listener.onRotationChanged(rotation);
                        }
                    }
                }
                return;
        }
    }

    public DisplayOrientationListener(int kind, Context context, Object target) {
        super(context);
        this.kind = kind;
        this.target = target;
    }
}
