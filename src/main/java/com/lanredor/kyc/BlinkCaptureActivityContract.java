package com.lanredor.kyc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.io.FilesKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BlinkCaptureActivityContract extends ActivityResultContract<Intent, CaptureActivityResult> {
    public static final int $stable = 0;

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public CaptureActivityResult parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            String code = intent != null ? intent.getStringExtra(CaptureActivityResultKt.EXTRA_RESULT_ERROR_CODE) : null;
            if (code == null) {
                code = "BLINK_CAPTURE_CANCELLED";
            }
            String message = intent != null ? intent.getStringExtra(CaptureActivityResultKt.EXTRA_RESULT_ERROR_MESSAGE) : null;
            if (message == null) {
                message = "Capture cancelled by user";
            }
            return new CaptureActivityResult.Failure(new BlinkError(code, message, 0));
        }

        // Every media file is read into memory before the files are deleted.
        List<String> paths = intent != null ? intent.getStringArrayListExtra(CaptureActivityResultKt.EXTRA_RESULT_FILES) : null;
        if (paths == null) paths = Collections.emptyList();
        try {
            BlinkPassportChip chip = null;
            String chipPath = intent != null ? intent.getStringExtra(CaptureActivityResultKt.EXTRA_RESULT_CHIP) : null;
            if (chipPath != null) {
                Parcel parcel = Parcel.obtain();
                try {
                    byte[] bytes = FilesKt.readBytes(new File(chipPath));
                    parcel.unmarshall(bytes, 0, bytes.length);
                    parcel.setDataPosition(0);
                    chip = (BlinkPassportChip) parcel.readParcelable(BlinkPassportChip.class.getClassLoader());
                } finally {
                    parcel.recycle();
                    new File(chipPath).delete();
                }
            }
            List<byte[]> media = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(paths, 10));
            for (String path : paths) {
                media.add(FilesKt.readBytes(new File(path)));
            }
            for (String path : paths) {
                try { new File(path).delete(); } catch (Throwable ignored) { /* cleanup */ }
            }
            byte[] crop = null;
            String cropPath = intent != null ? intent.getStringExtra(CaptureActivityResultKt.EXTRA_RESULT_CROP) : null;
            if (cropPath != null) {
                try { crop = FilesKt.readBytes(new File(cropPath)); } catch (Throwable error) { crop = null; }
                try { new File(cropPath).delete(); } catch (Throwable ignored) { /* cleanup */ }
            }

            if (media.isEmpty()) {
                return new CaptureActivityResult.Failure(new BlinkError("BLINK_CAPTURE", "Capture returned no media", 0));
            }
            String mrz = intent != null ? intent.getStringExtra(CaptureActivityResultKt.EXTRA_RESULT_MRZ) : null;
            List<LivenessActionWindow> windows = null;
            if (intent != null) {
                String json = intent.getStringExtra(CaptureActivityResultKt.EXTRA_RESULT_WINDOWS);
                if (json != null) {
                    JSONArray jsonWindows = new JSONArray(json);
                    IntRange windowIndices = RangesKt.until(0, jsonWindows.length());
                    windows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(windowIndices, 10));
                    Iterator iterator = windowIndices.iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = jsonWindows.getJSONObject(((IntIterator) iterator).nextInt());
                        JSONArray array = item.getJSONArray("frameIndices");
                        String action = item.getString("action");
                        IntRange frameIndices = RangesKt.until(0, array.length());
                        List<Integer> frames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(frameIndices, 10));
                        Iterator frameIterator = frameIndices.iterator();
                        while (frameIterator.hasNext()) {
                            frames.add(Integer.valueOf(array.getInt(((IntIterator) frameIterator).nextInt())));
                        }
                        windows.add(new LivenessActionWindow(action, frames, null, null));
                    }
                }
            }
            return new CaptureActivityResult.Success(
                media,
                chip,
                mrz,
                windows != null ? windows : Collections.emptyList(),
                crop);
        } catch (Throwable error) {
            for (String path : paths) {
                try { new File(path).delete(); } catch (Throwable ignored) { /* cleanup */ }
            }
            return new CaptureActivityResult.Failure(new BlinkError("BLINK_CAPTURE", "Could not read captured media", 0));
        }
    }
}
