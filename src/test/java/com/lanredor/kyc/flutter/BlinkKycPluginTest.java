package com.lanredor.kyc.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanredor.kyc.BlinkStrings;
import com.lanredor.kyc.ui.DocumentCaptureActivity;
import com.lanredor.kyc.ui.DocumentCaptureActivityTest;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Job 10: the Flutter channel as Dart sees it, the test playing the engine's part. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlinkKycPluginTest {
    /** A reply to one Dart call: [kind, value or code]. */
    static final class Reply implements MethodChannel.Result {
        /**
         * Each reply adds exactly two entries, so got.get(1) is the value or the error code.
         */
        final List<Object> got = new ArrayList<>();
        @Override public void success(Object result) { got.add("success"); got.add(result); }
        /**
         * The error message is dropped, so only the code is compared.
         */
        @Override public void error(String code, String message, Object details) { got.add("error"); got.add(code); }
        @Override public void notImplemented() { got.add("notImplemented"); got.add(null); }
    }

    private MethodChannel.MethodCallHandler dart;
    private Activity host;
    private ActivityPluginBinding binding;

    @Before
    public void attach() {
        // Only the plug-in's channel handler is kept. Outgoing messages are discarded, so events
        // sent to Dart are not observed.
        BinaryMessenger messenger = new BinaryMessenger() {
            @Override public void send(String channel, MethodCall message, MethodChannel.Result callback) {}
            @Override public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
                if (channel.equals("com.lanredor.kyc/flutter")) dart = handler;
            }
        };
        BlinkKycPlugin plugin = new BlinkKycPlugin();
        // The engine is attached before the activity, in the order Flutter uses. Activity results
        // then arrive through binding.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(messenger));
        host = Robolectric.buildActivity(Activity.class).setup().get();
        binding = new ActivityPluginBinding(host);
        plugin.onAttachedToActivity(binding);
    }

    private Reply call(String method, Object arguments) {
        Reply reply = new Reply();
        dart.onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    private static Reply await(Reply reply) throws InterruptedException {
        // Waits up to 500 passes of about 10 ms, plus idling. An empty list is returned on
        // timeout.
        for (int i = 0; i < 500 && reply.got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply;
    }

    private static Button find(View view, String text) {
        // Only shown buttons match, so hidden ones with the same text are skipped.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text) && view.isShown()) return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void captureDocumentRepliesWithThePhotoAndMrz() throws Exception {
        List<String> mrz = DocumentCaptureActivityTest.Companion.getMRZ();
        // The document screen's camera takes its picture from this property.
        System.setProperty("kyc.camera.picture", DocumentCaptureActivityTest.Companion.cardPicture(mrz, 0).getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Reply reply = call("captureDocument", Map.of("showOnboarding", false, "mrzExpected", true,
            "documentType", "NATIONAL_ID", "side", "BACK", "country", "UTO"));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        DocumentCaptureActivity screen =
            Robolectric.buildActivity(DocumentCaptureActivity.class, started.intent).setup().get();
        String use = new BlinkStrings().getUse();
        // The loop waits up to three minutes for Use to appear. If it never appears, find returns
        // null and the click below throws.
        for (long end = System.currentTimeMillis() + 180_000; find(screen.getWindow().getDecorView(), use) == null
                && System.currentTimeMillis() < end; ) {
            // A shot the screen did not confirm is taken again, as a user would.
            Button retake = find(screen.getWindow().getDecorView(), new BlinkStrings().getRetake());
            if (retake != null) retake.performClick();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        find(screen.getWindow().getDecorView(), use).performClick();
        // The screen's result is fed back through the binding by hand, as Flutter would deliver
        // it.
        binding.onActivityResult(started.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        Map<?, ?> payload = (Map<?, ?>) await(reply).got.get(1);
        // Byte 1 of a JPEG is 0xD8, the second byte of its FFD8 start marker.
        assertEquals((byte) 0xD8, ((byte[]) ((List<?>) payload.get("media")).get(0))[1]);
        assertEquals(String.join("\n", mrz), payload.get("mrz"));
    }

    @Test
    public void cancelledCaptureRepliesCancelled() throws Exception {
        Reply reply = call("captureDocument", Map.of("documentType", "PASSPORT"));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.lanredor.kyc.ui.DocumentCaptureActivity", started.intent.getComponent().getClassName());
        // true means the plug-in claimed this request code.
        assertTrue(binding.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null));
        assertEquals(Arrays.asList("error", "BLINK_CAPTURE_CANCELLED"), await(reply).got);
    }

    @Test
    public void openUrlOpensOnlyHttps() {
        // An http URL is still answered with success, but nothing is started.
        assertEquals(Arrays.asList("success", null), call("openUrl", "http://example.org").got);
        assertNull(shadowOf(host).getNextStartedActivity());
        call("openUrl", "https://example.org");
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivity().getAction());
    }

    @Test
    public void chipReadRefusesBadKeyAndSecondReadAndCancels() {
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(host)).setEnabled(true);
        assertEquals(Arrays.asList("error", "BLINK_CONFIG"), call("readPassportChip", Map.of("documentNumber", "X1")).got);
        Map<String, String> key = Map.of("documentNumber", "L898902C3", "dateOfBirth", "740812", "dateOfExpiry", "120415");
        Reply first = call("readPassportChip", key);
        // The first valid read stays pending until a tag is found or the read is cancelled.
        assertTrue(first.got.isEmpty());
        // A second read while one is pending is refused with BLINK_CONFIG.
        assertEquals(Arrays.asList("error", "BLINK_CONFIG"), call("readPassportChip", key).got);
        assertEquals(Arrays.asList("success", null), call("cancelPassportChip", null).got);
        // Cancelling answers the pending read with BLINK_CAPTURE_CANCELLED and the cancel call
        // itself with success.
        assertEquals(Arrays.asList("error", "BLINK_CAPTURE_CANCELLED"), first.got);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", call("scanFace", null).got.get(0));
    }
}
