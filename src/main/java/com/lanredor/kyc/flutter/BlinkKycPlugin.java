/*
 * Connects one Flutter method channel to native identity capture and NFC passport chip reads. A
 * capture call starts a capture activity for a result. When the result comes back, a coroutine on
 * the plugin's scope turns the returned extras and temporary files into a payload or a typed
 * failure. A chip read stores its Dart result, then turns on NFC reader mode with a callback that
 * holds the MRZ key. At most one capture and one chip read can be pending, held in captureResult
 * and chipResult. Engine and activity lifecycle callbacks register the handler and listener, arm
 * reader mode again, or fail pending results as cancelled.
 */
package com.lanredor.kyc.flutter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcel;

import com.lanredor.kyc.BlinkInstructionPosition;
import com.lanredor.kyc.BlinkPassportChip;
import com.lanredor.kyc.BlinkPassportKey;
import com.lanredor.kyc.BlinkPassportReadSession;
import com.lanredor.kyc.BlinkTheme;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import unnamed.CaptureOutcome;
import unnamed.DeliverResultJob;
import unnamed.KycActivityIntentBuilder;
import unnamed.PassportReaderCallback;

/**
 * Flutter bridge. The Dart side talks over one method channel,
 * `com.lanredor.kyc/flutter`; capture requests start the kit's capture
 * activities and report back what they returned, and passport chip reads
 * run through NFC reader mode.
 */
public final class BlinkKycPlugin
    implements FlutterPlugin, MethodCallHandler, ActivityAware, ActivityResultListener {

    /**
     * Channel name that the Dart side must use. onAttachedToEngine registers this plugin as its
     * only handler.
     */
    @Deprecated
    public static final String CHANNEL = "com.lanredor.kyc/flutter";

    @Deprecated
    public static final String DOCUMENT_ACTIVITY =
        "com.lanredor.kyc.ui.DocumentCaptureActivity";
    @Deprecated
    public static final String LIVENESS_ACTIVITY =
        "com.lanredor.kyc.ui.LivenessActivity";

    /**
     * Request code for the capture activity. onActivityResult returns false for any other code, so
     * results meant for other listeners pass through untouched.
     */
    @Deprecated
    public static final int REQUEST_CAPTURE = 2844;

    /**
     * Intent extra keys. The RESULT_ keys further down are the ones _access$parseCaptureResult
     * reads back from the capture activity's result intent.
     */
    @Deprecated
    public static final String EXTRA_STRINGS = "com.lanredor.kyc.STRINGS";
    @Deprecated
    public static final String EXTRA_LOCALE = "com.lanredor.kyc.LOCALE";
    @Deprecated
    public static final String EXTRA_THEME = "com.lanredor.kyc.THEME";
    @Deprecated
    public static final String EXTRA_ACTIONS = "com.lanredor.kyc.ACTIONS";
    @Deprecated
    public static final String EXTRA_MRZ_EXPECTED = "com.lanredor.kyc.MRZ_EXPECTED";
    @Deprecated
    public static final String EXTRA_DOC_TYPE = "com.lanredor.kyc.DOC_TYPE";
    @Deprecated
    public static final String EXTRA_DOC_COUNTRY = "com.lanredor.kyc.DOC_COUNTRY";
    @Deprecated
    public static final String EXTRA_DOC_SIDE = "com.lanredor.kyc.DOC_SIDE";

    @Deprecated
    public static final String EXTRA_SHOW_ONBOARDING = "com.lanredor.kyc.SHOW_ONBOARDING";

    @Deprecated
    public static final String EXTRA_ANIMATIONS = "com.lanredor.kyc.ANIMATIONS";
    @Deprecated
    public static final String EXTRA_FACE_CONFIG = "com.lanredor.kyc.FACE_CONFIG";
    @Deprecated
    public static final String EXTRA_NFC_ENABLED = "com.lanredor.kyc.NFC_ENABLED";
    @Deprecated
    public static final String EXTRA_TRANSITION_MS = "com.lanredor.kyc.TRANSITION_MS";

    /**
     * The chip, crop and files extras hold paths to temporary files, not the data itself. The
     * windows extra holds a JSON array string, and the error extras hold plain strings.
     */
    @Deprecated
    public static final String EXTRA_RESULT_CHIP = "com.lanredor.kyc.RESULT_CHIP";
    @Deprecated
    public static final String EXTRA_RESULT_CROP = "com.lanredor.kyc.RESULT_CROP";
    @Deprecated
    public static final String EXTRA_RESULT_ERROR_CODE = "com.lanredor.kyc.RESULT_ERROR_CODE";
    @Deprecated
    public static final String EXTRA_RESULT_ERROR_MESSAGE = "com.lanredor.kyc.RESULT_ERROR_MESSAGE";
    @Deprecated
    public static final String EXTRA_RESULT_FILES = "com.lanredor.kyc.RESULT_FILES";
    @Deprecated
    public static final String EXTRA_RESULT_MRZ = "com.lanredor.kyc.RESULT_MRZ";
    @Deprecated
    public static final String EXTRA_RESULT_WINDOWS = "com.lanredor.kyc.RESULT_WINDOWS";

    /**
     * Error code used for every cancellation: a non-OK capture result without its own code, an
     * activity going away, and cancelPassportChip.
     */
    @Deprecated
    public static final String CANCELLED = "BLINK_CAPTURE_CANCELLED";
    /**
     * Error code for calls that cannot start: no foreground activity, a read or capture already
     * pending, a bad MRZ key, or a capture intent that fails to open.
     */
    @Deprecated
    public static final String CONFIG = "BLINK_CONFIG";

    /**
     * Main-immediate dispatcher: a launch made from the main thread, as in onActivityResult,
     * starts running at once rather than being posted. onDetachedFromEngine cancels the scope, and
     * later launches on a cancelled scope do not run.
     */
    public final CoroutineScope scope =
        CoroutineScopeKt.CoroutineScope(
            JobKt.Job(null).plus(Dispatchers.getMain().getImmediate()));

    public MethodChannel methodChannel;

    public final BlinkPassportReadSession passportReadSession = new BlinkPassportReadSession();

    /** The activity the plugin is currently attached to, if any. */
    public ActivityPluginBinding activityBinding;

    /** The channel result waiting on the capture activity's result. */
    public MethodChannel.Result captureResult;

    /** The channel result waiting on the passport chip read. */
    public MethodChannel.Result chipResult;

    public final AtomicBoolean chipReadBusy = new AtomicBoolean(false);

    /** The pending chip read's reader-mode callback and options, armed again on a new activity. */
    public PassportReaderCallback chipReader;
    public Bundle chipReaderOptions;

    /** Turns off NFC reader mode and hands the pending chip result, if any, to [onResult]. */
    public static final void _access$finishChip(BlinkKycPlugin plugin, Function1<MethodChannel.Result, ?> onResult) {
        // Reader mode is turned off before the result is answered. This keeps the chip reader from
        // scanning while Dart already has its answer.
        Activity activity = plugin.activityBinding != null
            ? plugin.activityBinding.getActivity() : null;
        if (activity != null) {
            try {
                // getDefaultAdapter returns null on devices without NFC hardware, so the null
                // check is required.
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
                if (nfcAdapter != null) nfcAdapter.disableReaderMode(activity);
            } catch (Throwable ignored) {
                // Never let cleanup disrupt the Activity lifecycle.
            }
        }
        // The field is cleared before onResult runs. A second finish, cancel or detach then finds
        // nothing and cannot answer the same Result twice, which Flutter does not allow. The slot
        // is also free again for a new readPassportChip.
        MethodChannel.Result pending = plugin.chipResult;
        if (pending != null) {
            plugin.chipResult = null;
            onResult.invoke(pending);
        }
    }

    /**
     * Static entry that takes the plugin explicitly, so helper classes such as the deliver job can
     * reach the coroutine scope.
     */
    public static final CoroutineScope access$getScope$p(BlinkKycPlugin plugin) {
        return plugin.scope;
    }

    /** Turns the capture activity's result into a success payload or a typed
     *  failure. The temporary files the activity handed over are deleted. */
    public static final CaptureOutcome _access$parseCaptureResult(
            BlinkKycPlugin plugin, int resultCode, Intent data) {
        // Any code other than RESULT_OK fails, with defaults for missing extras. For example, a
        // back press gives RESULT_CANCELED with null data, which yields
        // Failure(BLINK_CAPTURE_CANCELLED, "Capture cancelled by user").
        if (resultCode != Activity.RESULT_OK) {
            String code = data != null ? data.getStringExtra(EXTRA_RESULT_ERROR_CODE) : null;
            if (code == null) code = CANCELLED;
            String message = data != null ? data.getStringExtra(EXTRA_RESULT_ERROR_MESSAGE) : null;
            if (message == null) message = "Capture cancelled by user";
            return new CaptureOutcome.Failure(code, message);
        }
        // A missing file list becomes empty. Parsing still goes on, so the chip and crop files get
        // deleted before the "no media" failure is returned.
        List<String> files = data != null ? data.getStringArrayListExtra(EXTRA_RESULT_FILES) : null;
        if (files == null) files = Collections.emptyList();
        try {
            BlinkPassportChip chip = null;
            String chipPath = data != null ? data.getStringExtra(EXTRA_RESULT_CHIP) : null;
            if (chipPath != null) {
                // The chip file holds marshalled Parcel bytes. After unmarshall the position must
                // be rewound to 0 before reading. The class loader of BlinkPassportChip lets
                // readParcelable find its creator.
                Parcel parcel = Parcel.obtain();
                try {
                    byte[] bytes = FilesKt.readBytes(new File(chipPath));
                    parcel.unmarshall(bytes, 0, bytes.length);
                    parcel.setDataPosition(0);
                    chip = (BlinkPassportChip) parcel.readParcelable(
                        BlinkPassportChip.class.getClassLoader());
                } finally {
                    // The finally block recycles the parcel and deletes the chip file even when
                    // decoding throws. That exception then reaches the outer catch and becomes a
                    // failure.
                    parcel.recycle();
                    new File(chipPath).delete();
                }
            }

            // Every media file is read before any is deleted. If one read throws, the outer catch
            // still deletes all listed paths.
            List<byte[]> media = new ArrayList<>(files.size());
            for (String path : files) {
                media.add(FilesKt.readBytes(new File(path)));
            }
            for (String path : files) {
                try {
                    new File(path).delete();
                } catch (Throwable ignored) {
                    // Best-effort cleanup.
                }
            }

            // The crop is optional. Failing to read it only leaves crop null, while failing to
            // read a media file fails the whole capture.
            byte[] crop = null;
            String cropPath = data != null ? data.getStringExtra(EXTRA_RESULT_CROP) : null;
            if (cropPath != null) {
                try {
                    crop = FilesKt.readBytes(new File(cropPath));
                } catch (Throwable ignored) {
                    crop = null;
                }
                try {
                    new File(cropPath).delete();
                } catch (Throwable ignored) {
                    // Best-effort cleanup.
                }
            }

            // This check comes after cleanup, so temporary files are removed either way. For
            // example, RESULT_OK with an empty file list returns Failure("BLINK_CAPTURE", "Capture
            // returned no media").
            if (media.isEmpty()) {
                return new CaptureOutcome.Failure("BLINK_CAPTURE", "Capture returned no media");
            }

            // Expects a JSON array of objects, each with a string "action" and an int array
            // "frameIndices". For example, [{"action":"a","frameIndices":[3,4]}] becomes one entry
            // {action: "a", frameIndices: [3, 4]}. Malformed JSON throws into the outer catch.
            List<Map<String, Object>> actionWindows = null;
            String windowsJson = data != null ? data.getStringExtra(EXTRA_RESULT_WINDOWS) : null;
            if (windowsJson != null) {
                JSONArray array = new JSONArray(windowsJson);
                actionWindows = new ArrayList<>();
                for (int index = 0; index < array.length(); index++) {
                    JSONObject window = array.getJSONObject(index);
                    JSONArray frameIndices = window.getJSONArray("frameIndices");
                    String action = window.getString("action");
                    List<Integer> frames = new ArrayList<>();
                    for (int frame = 0; frame < frameIndices.length(); frame++) {
                        frames.add(frameIndices.getInt(frame));
                    }
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("action", action);
                    entry.put("frameIndices", frames);
                    actionWindows.add(entry);
                }
            }

            // LinkedHashMap keeps the key order stable. Keys whose value is null are still
            // present, so Dart sees explicit nulls for chip, mrz and crop. actionWindows is never
            // null.
            Map<String, Object> payload = new LinkedHashMap<>();
            payload.put("media", media);
            payload.put("chip", chip != null ? chipToMap(chip) : null);
            payload.put("mrz", data != null ? data.getStringExtra(EXTRA_RESULT_MRZ) : null);
            payload.put("crop", crop);
            payload.put("actionWindows", actionWindows != null ? actionWindows : Collections.emptyList());
            return new CaptureOutcome.Success(payload);
        } catch (Throwable e) {
            // Media paths are deleted again here because the exception may have struck before the
            // first delete loop. The chip file was already handled by its own finally block.
            for (String path : files) {
                try {
                    new File(path).delete();
                } catch (Throwable ignored) {
                    // Best-effort cleanup.
                }
            }
            return new CaptureOutcome.Failure("BLINK_CAPTURE", "Could not read captured media");
        }
    }

    /**
     * Static entry that takes the plugin explicitly, giving helper classes access to chipToMap.
     */
    public static final Map<String, Object> access$toMap(BlinkKycPlugin plugin, BlinkPassportChip chip) {
        return chipToMap(chip);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        MethodChannel channel =
            new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL);
        // The handler must be set before Dart calls arrive. onDetachedFromEngine reverses this.
        channel.setMethodCallHandler(this);
        methodChannel = channel;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        }
        methodChannel = null;
        // Cancelling the scope also cancels any deliver job still running.
        CoroutineScopeKt.cancel(scope, null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        // Without this registration, onActivityResult never sees the capture activity's result.
        binding.addActivityResultListener(this);
    }

    /**
     * Only the listener registration is dropped here. Pending capture and chip results stay in
     * place so they survive the activity being recreated, and reattachment registers again and
     * arms reader mode for a pending chip read.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
        if (activityBinding != null) {
            activityBinding.removeActivityResultListener(this);
        }
        activityBinding = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
        // Reader mode ended with the old activity, so a chip read still pending arms it again.
        NfcAdapter nfcAdapter = chipResult != null ? NfcAdapter.getDefaultAdapter(binding.getActivity()) : null;
        // Only runs when a chip read is pending. The callback and options saved by
        // readPassportChip are reused, so the read goes on with the same MRZ key on the new
        // activity.
        if (nfcAdapter != null) {
            nfcAdapter.enableReaderMode(binding.getActivity(), chipReader,
                NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
                    | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, chipReaderOptions);
        }
    }

    @Override
    public void onDetachedFromActivity() {
        // Stop reading the passport chip: turn off NFC reader mode so the
        // reader does not keep scanning once the activity is gone.
        Activity activity = activityBinding != null ? activityBinding.getActivity() : null;
        if (activity != null) {
            try {
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
                if (nfcAdapter != null) nfcAdapter.disableReaderMode(activity);
            } catch (Throwable ignored) {
                // Never let cleanup disrupt the Activity lifecycle.
            }
        }
        // The chip read fails only after reader mode is off. The Dart side gets
        // BLINK_CAPTURE_CANCELLED instead of waiting for a tag that can no longer be read.
        MethodChannel.Result chipPending = chipResult;
        if (chipPending != null) {
            chipResult = null;
            chipPending.error(CANCELLED, "Capture cancelled by user", null);
        }

        // The listener is removed before the capture result is failed. A late activity result then
        // cannot reach a Result that was already answered.
        if (activityBinding != null) {
            activityBinding.removeActivityResultListener(this);
        }
        activityBinding = null;
        // A capture left in flight when the Activity goes away must not hang
        // the Dart future forever; resolve it as cancelled.
        MethodChannel.Result pending = captureResult;
        if (pending != null) {
            pending.error(CANCELLED, "Capture cancelled by user", null);
        }
        captureResult = null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for the capture code even when nothing is pending, which tells Flutter the
        // result is handled and stops it going to other listeners.
        if (requestCode != REQUEST_CAPTURE) return false;
        MethodChannel.Result pending = captureResult;
        if (pending == null) return true;
        // Clearing the slot before the launch frees it for a new capture at once. It also stops
        // onDetachedFromActivity from answering this same Result.
        captureResult = null;
        // The job gets the pending Result, the plugin, the result code and the intent, and runs on
        // the plugin's main-immediate scope.
        DeliverResultJob deliverJob = new DeliverResultJob(pending, this, resultCode, data);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, deliverJob);
        return true;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Each case answers its Result right away, except the capture cases and readPassportChip,
        // which store it to answer later. Unknown method names get notImplemented.
        switch (call.method) {
            case "captureDocument":
                // The third argument picks the capture kind: 0 here, 1 for liveness. present calls
                // the builder with the activity and expects an Intent back.
                present(result, new KycActivityIntentBuilder(this, call, 0));
                break;
            case "captureLiveness":
                present(result, new KycActivityIntentBuilder(this, call, 1));
                break;
            case "openUrl": {
                String urlString = call.arguments instanceof String ? (String) call.arguments : null;
                Activity activity = activityBinding != null ? activityBinding.getActivity() : null;
                if (activity != null && urlString != null && StringsKt.startsWith(urlString, "https://", false)) {
                    try {
                        Uri uri = Uri.parse(urlString);
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Throwable ignored) {
                        // Best-effort: never crash on a malformed URL.
                    }
                }
                result.success(null);
                break;
            }
            case "nfcStatus": {
                // Answers "unknown" without an activity, "unavailable" without an adapter, and
                // otherwise "enabled" or "disabled".
                Activity activity = activityBinding != null ? activityBinding.getActivity() : null;
                if (activity == null) {
                    result.success("unknown");
                    return;
                }
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
                String status = nfcAdapter == null
                    ? "unavailable"
                    : (nfcAdapter.isEnabled() ? "enabled" : "disabled");
                result.success(status);
                break;
            }
            case "readPassportChip": {
                // Arguments that are not a Map are treated as empty. That later fails the key step
                // with "Invalid MRZ key", but only after the activity, NFC and busy checks pass,
                // which run first.
                Map<?, ?> keyArguments = call.arguments instanceof Map ? (Map<?, ?>) call.arguments : null;
                if (keyArguments == null) keyArguments = MapsKt.emptyMap();
                Activity activity = activityBinding != null
                    ? activityBinding.getActivity() : null;
                if (activity == null) {
                    result.error(CONFIG, "Reading a chip needs a foreground Activity", null);
                    return;
                }
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
                if (nfcAdapter == null) {
                    result.error("BLINK_NFC_UNAVAILABLE", "This device does not support NFC", null);
                    return;
                }
                if (!nfcAdapter.isEnabled()) {
                    result.error("BLINK_NFC_DISABLED", "NFC is turned off", null);
                    return;
                }
                // Refuse a concurrent read: a second call would otherwise
                // overwrite the pending chip result.
                if (chipResult != null) {
                    result.error(CONFIG, "A chip read is already in progress", null);
                    return;
                }
                BlinkPassportKey mrzKey;
                try {
                    // A missing field throws NullPointerException and a non-String field throws
                    // ClassCastException. Both, like anything BlinkPassportKey's constructor
                    // throws, become the CONFIG error.
                    mrzKey = new BlinkPassportKey(
                        (String) Objects.requireNonNull(keyArguments.get("documentNumber")),
                        (String) Objects.requireNonNull(keyArguments.get("dateOfBirth")),
                        (String) Objects.requireNonNull(keyArguments.get("dateOfExpiry")));
                } catch (Exception e) {
                    result.error(CONFIG, "Invalid MRZ key", null);
                    return;
                }
                // The Result is stored and the method returns without answering. The answer comes
                // later from _access$finishChip, cancelPassportChip or onDetachedFromActivity.
                chipResult = result;
                PassportReaderCallback callback =
                    new PassportReaderCallback(this, mrzKey);
                Bundle options = new Bundle();
                // Presence-check delay in milliseconds, passed through the standard reader-mode
                // extras bundle.
                options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 250);
                // Kept so onReattachedToActivityForConfigChanges can arm reader mode again after
                // the activity is recreated.
                chipReader = callback;
                chipReaderOptions = options;
                // Listens for NFC-A and NFC-B tags and skips the NDEF check, so the tag goes
                // straight to the callback.
                nfcAdapter.enableReaderMode(activity, callback,
                    NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
                        | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, options);
                break;
            }
            case "cancelPassportChip": {
                // Integrator-initiated abort of an in-flight chip read: releases
                // NFC reader mode and resolves the pending read as cancelled.
                Activity activity = activityBinding != null
                    ? activityBinding.getActivity() : null;
                // Reader mode is turned off even when no read is pending. The cancel call itself
                // always gets success(null), and only the pending read gets the error.
                if (activity != null) {
                    try {
                        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
                        if (nfcAdapter != null) nfcAdapter.disableReaderMode(activity);
                    } catch (Throwable ignored) {
                        // Never let cleanup disrupt the Activity lifecycle.
                    }
                }
                MethodChannel.Result pending = chipResult;
                if (pending != null) {
                    chipResult = null;
                    pending.error(CANCELLED, "Capture cancelled by user", null);
                }
                result.success(null);
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    // ----------------------------------------------------------------------
    // The shared present-and-reply flow.
    // ----------------------------------------------------------------------

    public final void present(MethodChannel.Result pending, Function1 buildIntent) {
        // Preconditions run in order: a foreground activity, then no capture already pending.
        // Either failure answers the new Result and leaves any existing one untouched.
        Activity activity =
            activityBinding != null ? activityBinding.getActivity() : null;
        if (activity == null) {
            pending.error(
                CONFIG,
                "present(context) needs a foreground Activity",
                null);
            return;
        }
        if (this.captureResult != null) {
            pending.error(CONFIG, "A capture is already in progress", null);
            return;
        }
        // The slot is taken before the builder runs, and the catch below releases it again. A
        // failed intent build or start therefore never blocks later captures.
        this.captureResult = pending;
        try {
            // The builder returns a raw object cast to Intent. A wrong type throws
            // ClassCastException, which the catch turns into the CONFIG error.
            Intent intent = (Intent) buildIntent.invoke(activity);
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            // Release the in-flight slot and surface a typed error.
            this.captureResult = null;
            pending.error(CONFIG,
                "Could not open the capture screen (" + e.getClass().getSimpleName() + ")",
                null);
        }
    }

    /**
     * A null map gives all defaults. Each key falls back on its own when it is missing or has the
     * wrong type. instructionPosition must match an enum constant name exactly; any other value,
     * or none, uses the default. brandName and privacyPolicyUrl fall back to null rather than to
     * the defaults.
     */
    public static BlinkTheme themeFromMap(Map<String, Object> map) {
        BlinkTheme defaults = new BlinkTheme();
        if (map == null) return defaults;
        BlinkInstructionPosition position;
        try {
            position = BlinkInstructionPosition.valueOf(
                (String) Objects.requireNonNull(map.get("instructionPosition")));
        } catch (Throwable e) {
            position = defaults.getInstructionPosition();
        }
        return new BlinkTheme(
            intOrDefault(map, "accent", defaults.getAccent()),
            intOrDefault(map, "background", defaults.getBackground()),
            intOrDefault(map, "text", defaults.getText()),
            intOrDefault(map, "onAccent", defaults.getOnAccent()),
            intOrDefault(map, "buttonColor", defaults.getButtonColor()),
            intOrDefault(map, "buttonTextColor", defaults.getButtonTextColor()),
            map.get("buttonCornerRadiusDp") instanceof Number
                ? ((Number) map.get("buttonCornerRadiusDp")).floatValue()
                : defaults.getButtonCornerRadiusDp(),
            intOrDefault(map, "scrimColor", defaults.getScrimColor()),
            map.get("scrimOpacity") instanceof Number
                ? ((Number) map.get("scrimOpacity")).floatValue()
                : defaults.getScrimOpacity(),
            position,
            map.get("showCaptureOnboarding") instanceof Boolean
                ? (Boolean) map.get("showCaptureOnboarding")
                : defaults.getShowCaptureOnboarding(),
            map.get("disableSecureWindow") instanceof Boolean
                ? (Boolean) map.get("disableSecureWindow")
                : defaults.getDisableSecureWindow(),
            map.get("brandName") instanceof String ? (String) map.get("brandName") : null,
            map.get("privacyPolicyUrl") instanceof String ? (String) map.get("privacyPolicyUrl") : null);
    }

    /**
     * Goes through longValue and then narrows to int, keeping the low 32 bits. An ARGB color sent
     * from Dart as 0xFF000000 (4278190080, which arrives as a Long) becomes -16777216. A double is
     * truncated, so 1.9 gives 1.
     */
    public static final int intOrDefault(Map<String, Object> map, String key, int fallback) {
        Object value = map.get(key);
        return value instanceof Number ? (int) ((Number) value).longValue() : fallback;
    }

    /** Flattens a decoded [BlinkPassportChip] into a map for the method
     *  channel. The raw data groups are keyed by their group number as a
     *  string. */
    public static Map<String, Object> chipToMap(BlinkPassportChip chip) {
        // Keys are inserted in a fixed order so the Dart side sees the same field order every
        // time. Values go through unchanged, including nulls.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("documentNumber", chip.getDocumentNumber());
        map.put("dateOfBirth", chip.getDateOfBirth());
        map.put("dateOfExpiry", chip.getDateOfExpiry());
        map.put("primaryIdentifier", chip.getPrimaryIdentifier());
        map.put("secondaryIdentifier", chip.getSecondaryIdentifier());
        map.put("nationality", chip.getNationality());
        map.put("gender", chip.getGender());
        map.put("accessControl", chip.getAccessControl());
        map.put("ldsVersion", chip.getLdsVersion());
        map.put("dataGroupsRead", chip.getDataGroupsRead());
        map.put("dataGroupHashesValid", chip.getDataGroupHashesValid());
        map.put("documentSignatureValid", chip.getDocumentSignatureValid());
        map.put("documentCode", chip.getDocumentCode());
        map.put("issuingState", chip.getIssuingState());
        map.put("personalNumber", chip.getPersonalNumber());
        map.put("mrz", chip.getMrz());
        map.put("faceImage", chip.getFaceImage());
        map.put("faceImageMimeType", chip.getFaceImageMimeType());
        map.put("faceImageWidth", chip.getFaceImageWidth());
        map.put("faceImageHeight", chip.getFaceImageHeight());
        map.put("additionalPersonalDetails", chip.getAdditionalPersonalDetails());
        map.put("additionalDocumentDetails", chip.getAdditionalDocumentDetails());
        map.put("portraitJpeg", chip.getPortraitJpeg());
        Map<?, ?> rawGroups = chip.getRawDataGroups();
        // Keys must be Numbers, and each becomes its decimal string, so group 14 becomes "14".
        // mapCapacity sizes the map for all entries up front, and the source map's iteration order
        // is kept.
        Map<String, Object> rawGroupsByName = new LinkedHashMap<>(MapsKt.mapCapacity(rawGroups.size()));
        for (Map.Entry<?, ?> e : rawGroups.entrySet()) {
            rawGroupsByName.put(String.valueOf(((Number) e.getKey()).intValue()), e.getValue());
        }
        map.put("rawDataGroups", rawGroupsByName);
        map.put("rawSod", chip.getRawSod());
        map.put("rawCom", chip.getRawCom());
        map.put("chipAuthenticationValid", chip.getChipAuthenticationValid());
        map.put("activeAuthenticationValid", chip.getActiveAuthenticationValid());
        map.put("protectedDataGroups", chip.getProtectedDataGroups());
        return map;
    }
}
