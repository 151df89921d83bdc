/*
 * Turns a use-case option set and an output size into a builder for a camera capture session
 * setup. fromOptions requires an option-unpacker marker. It seeds options, template type and
 * callbacks from any SessionSetup in the config. It adds a tone-map override when a quirk is
 * present and the size's ratio differs from a fixed target. It then layers the config's own
 * template, callbacks, request and session types, tag, timestamp and all remaining options on top.
 * addSurface and addCaptureOption extend the builder, and build snapshots everything into a new
 * SessionSetup.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.util.Rational;
import android.util.Size;

import androidx.camera.camera2.compat.quirk.PreviewPixelHDRnetQuirk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public final class PreviewConfigBuilder extends PreviewConfigBase {
    public static PreviewConfigBuilder fromOptions(OptionsHolder useCaseConfig, Size size) {
        Object marker = useCaseConfig.retrieveOption(OptionsHolder.MARKER_KEY, null);
        // Without the marker it reports an error and returns null. The reported text is the
        // config's unpacker option, or the config's toString when that option is absent.
        if (!((CameraOptionMarker) marker != null)) {
            String msg = useCaseConfig.toString();
            ErrorReporter.report("Implementation is missing option unpacker for ", (String) useCaseConfig.retrieveOption(OptionNames.UNPACKER, msg));
            return null;
        }

        PreviewConfigBuilder builder = new PreviewConfigBuilder();

        // A null size throws NullPointerException here.
        size.getClass();
        SessionSetup config = (SessionSetup) useCaseConfig.retrieveOption(OptionsHolder.CAMERA_CONFIG_KEY, null);

        // These defaults apply when the config has no SessionSetup: empty options and the default
        // instance's template type.
        MutableOptions options = MutableOptions.EMPTY;
        options.getClass();
        int templateType = SessionSetup.defaultInstance().configPair.priority;
        List deviceCallbacks = builder.deviceStateCallbacks;
        List sessionCallbacks = builder.sessionStateCallbacks;
        Resource resource = builder.resource;

        if (config != null) {
            ConfigPair pair = config.configPair;
            options = pair.options;
            templateType = pair.priority;
            // Callbacks are appended only if not already present, so repeats are dropped and
            // first-seen order is kept.
            for (CameraDevice.StateCallback cb : (List<CameraDevice.StateCallback>) (Collection) config.deviceCallbacks) {
                if (!deviceCallbacks.contains(cb)) {
                    deviceCallbacks.add(cb);
                }
            }
            for (CameraCaptureSession.StateCallback cb : (List<CameraCaptureSession.StateCallback>) config.sessionCallbacks) {
                if (!sessionCallbacks.contains(cb)) {
                    sessionCallbacks.add(cb);
                }
            }
            resource.addAllCallbacks((Collection) pair.callbacks);
        }

        resource.getClass();
        // The options gathered so far become the base option builder; later addOption calls are
        // added on top of it.
        resource.optionBuilder = OptionBuilder.fromMutable(options);

        if (useCaseConfig instanceof PreviewUseCase) {
            Rational target = HdrNetDefaults.TARGET_RATIO;
            // The quirk override applies only to PreviewUseCase configs, and only when the quirk
            // is present and the width-to-height ratio differs from the target ratio.
            if (QuirkRegistry.getInstance().getQuirk(PreviewPixelHDRnetQuirk.class) != null) {
                Rational sizeRatio = new Rational(size.getWidth(), size.getHeight());
                if (!EqualityUtil.areEqual(HdrNetDefaults.TARGET_RATIO, sizeRatio)) {
                    OptionBuilder builtForQuirk = OptionBuilder.create();
                    CaptureRequest.Key key = CaptureRequest.TONEMAP_MODE;
                    key.getClass();
                    // Sets the tone-map mode to 2 and adds it to the resource as a separate option
                    // set.
                    builtForQuirk.insertOption(OptionKeyFactory.fromCaptureKey(key), Integer.valueOf(2));
                    resource.addOption(new Camera2OptionKeys(MutableOptions.from(builtForQuirk)));
                }
            }
        }

        Camera2OptionKeys ext = new Camera2OptionKeys(useCaseConfig);
        // The config's template type wins; otherwise the value chosen above is used. It must be a
        // non-null Number.
        Object rawTemplate = useCaseConfig.retrieveOption(Camera2OptionKeys.TEMPLATE_TYPE, templateType);
        rawTemplate.getClass();
        resource.templateType = ((Number) rawTemplate).intValue();

        // A single device callback from the config is added unless already in the list.
        CameraDevice.StateCallback deviceCb = (CameraDevice.StateCallback) useCaseConfig.retrieveOption(Camera2OptionKeys.DEVICE_CALLBACK, null);
        if (deviceCb != null && !deviceCallbacks.contains(deviceCb)) {
            deviceCallbacks.add(deviceCb);
        }

        CameraCaptureSession.StateCallback sessionCb = (CameraCaptureSession.StateCallback) useCaseConfig.retrieveOption(Camera2OptionKeys.SESSION_CALLBACK, null);
        if (sessionCb != null && !sessionCallbacks.contains(sessionCb)) {
            sessionCallbacks.add(sessionCb);
        }

        CameraCaptureSession.CaptureCallback captureCb = (CameraCaptureSession.CaptureCallback) useCaseConfig.retrieveOption(Camera2OptionKeys.CAPTURE_CALLBACK, null);
        if (captureCb != null) {
            // The wrapped capture callback is registered both on the resource and in the builder's
            // capture callback list.
            CaptureCallbackWrapper wrapper = new CaptureCallbackWrapper(captureCb);
            resource.addCallback(wrapper);
            List captureCallbacks = builder.captureCallbacks;
            if (!captureCallbacks.contains(wrapper)) {
                captureCallbacks.add(wrapper);
            }
        }

        // Zero counts as unset, so only non-zero request and session types are written into the
        // options.
        int reqType = useCaseConfig.getRequestType();
        if (reqType != 0) {
            resource.getClass();
            if (reqType != 0) {
                Object keyType = OptionsHolder.REQUEST_TYPE;
                OptionBuilder opts = (OptionBuilder) resource.optionBuilder;
                opts.insertOption((OptionKeyType) keyType, reqType);
            }
        }

        int sessType = useCaseConfig.getSessionType();
        if (sessType != 0) {
            resource.getClass();
            if (sessType != 0) {
                Object keyType = OptionsHolder.SESSION_TYPE;
                OptionBuilder opts = (OptionBuilder) resource.optionBuilder;
                opts.insertOption((OptionKeyType) keyType, sessType);
            }
        }

        // Tag and timestamp go into their own builder, which is added even when neither is
        // present.
        OptionBuilder tagOpts = OptionBuilder.create();
        Object tagKey = Camera2OptionKeys.TAG_KEY;
        String tagVal = (String) useCaseConfig.retrieveOption((OptionKeyType) tagKey, null);
        if (tagVal != null) {
            tagOpts.insertOption((OptionKeyType) tagKey, tagVal);
        }

        Object tsKey = Camera2OptionKeys.TIMESTAMP_KEY;
        Long tsVal = (Long) useCaseConfig.retrieveOption((OptionKeyType) tsKey, null);
        if (tsVal != null) {
            tagOpts.insertOption((OptionKeyType) tsKey, tsVal.longValue());
        }

        resource.addOption(tagOpts);

        // Every option in the config is passed through OptionApplier into the collector, and the
        // result is added as the last option set.
        OptionCollector collector = new OptionCollector(1);
        useCaseConfig.forEachOption(new OptionApplier(collector, 2, useCaseConfig));
        resource.addOption(new OptionSetter(MutableOptions.from(collector.options)));

        return builder;
    }

    public void addCaptureOption(CaptureOption option) {
        resource.addOption(option);
    }

    /**
     * A null dynamicRange reports an error and adds nothing. Otherwise the surface, with its range
     * and stream use case, is appended, and its spec is recorded in the resource.
     */
    public void addSurface(SurfaceHandle streamSpec, RangeProfile dynamicRange, int streamUseCase) {
        SurfaceBuilder cfg = OutputSurface.create(streamSpec);
        if (dynamicRange != null) {
            cfg.dynamicRange = dynamicRange;
            cfg.streamUseCase = streamUseCase;
            OutputSurface built = cfg.build();
            surfaces.add(built);
            ((HashSet) resource.streamSpecs).add(streamSpec);
        } else {
            ErrorReporter.reportError("Null dynamicRange");
        }
    }

    public SessionSetup build() {
        // Each list is copied into a new ArrayList, so later changes to the builder leave a built
        // setup unchanged.
        return new SessionSetup(new ArrayList<>(surfaces), new ArrayList<>(deviceStateCallbacks), new ArrayList<>(sessionStateCallbacks), new ArrayList<>(captureCallbacks), resource.getOptions(), inputConfig, outputConfig, sessionFlags, featureFlags);
    }
}
