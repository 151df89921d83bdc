package com.lanredor.kyc.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 10: the Flutter channel as Dart sees it, the test playing the engine's part. */
@RunWith(RobolectricTestRunner.class)
public class BlinkKycPluginTest {
    /** A reply to one Dart call: [kind, value or code]. */
    static final class Reply implements MethodChannel.Result {
        final List<Object> got = new ArrayList<>();
        @Override public void success(Object result) { got.add("success"); got.add(result); }
        @Override public void error(String code, String message, Object details) { got.add("error"); got.add(code); }
        @Override public void notImplemented() { got.add("notImplemented"); got.add(null); }
    }

    private MethodChannel.MethodCallHandler dart;
    private Activity host;
    private ActivityPluginBinding binding;

    @Before
    public void attach() {
        BinaryMessenger messenger = new BinaryMessenger() {
            @Override public void send(String channel, MethodCall message, MethodChannel.Result callback) {}
            @Override public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
                if (channel.equals("com.lanredor.kyc/flutter")) dart = handler;
            }
        };
        BlinkKycPlugin plugin = new BlinkKycPlugin();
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
        for (int i = 0; i < 500 && reply.got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply;
    }

    @Test
    public void cancelledCaptureRepliesCancelled() throws Exception {
        Reply reply = call("captureDocument", Map.of("documentType", "PASSPORT"));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.lanredor.kyc.ui.DocumentCaptureActivity", started.intent.getComponent().getClassName());
        assertTrue(binding.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null));
        assertEquals(Arrays.asList("error", "BLINK_CAPTURE_CANCELLED"), await(reply).got);
    }

    @Test
    public void openUrlOpensOnlyHttps() {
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
        assertTrue(first.got.isEmpty());
        assertEquals(Arrays.asList("error", "BLINK_CONFIG"), call("readPassportChip", key).got);
        assertEquals(Arrays.asList("success", null), call("cancelPassportChip", null).got);
        assertEquals(Arrays.asList("error", "BLINK_CAPTURE_CANCELLED"), first.got);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", call("scanFace", null).got.get(0));
    }
}
