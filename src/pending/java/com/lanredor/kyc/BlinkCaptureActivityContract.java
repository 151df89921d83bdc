package com.lanredor.kyc;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CollectionUtils;
import unnamed.EmptyLists;
import unnamed.FileUtils;
import unnamed.IndexRange;
import unnamed.IndexRangeIterator;
import unnamed.ParcelUtils;
import unnamed.RangeUtils;
import unnamed.ResultContract;
import unnamed.ResultFailure;

public final class BlinkCaptureActivityContract extends ResultContract {
    public static final int $stable = 0;

    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public CaptureActivityResult parseResult(int resultCode, Intent intent) {
        if (resultCode != -1) {
            String code = intent != null ? intent.getStringExtra("com.lanredor.kyc.RESULT_ERROR_CODE") : null;
            if (code == null) {
                code = "BLINK_CAPTURE_CANCELLED";
            }
            String message = intent != null ? intent.getStringExtra("com.lanredor.kyc.RESULT_ERROR_MESSAGE") : null;
            if (message == null) {
                message = "Capture cancelled by user";
            }
            return new CaptureActivityResult.Failure(new BlinkError(code, message, 0));
        }

        // Every media file is read into memory before the files are deleted.
        List<String> paths = intent != null ? intent.getStringArrayListExtra("com.lanredor.kyc.RESULT_FILES") : null;
        if (paths == null) paths = EmptyLists.INSTANCE;
        try {
            BlinkPassportChip chip = null;
            String chipPath = intent != null ? intent.getStringExtra("com.lanredor.kyc.RESULT_CHIP") : null;
            if (chipPath != null) {
                Parcel parcel = Parcel.obtain();
                try {
                    byte[] bytes = FileUtils.readBytes(new File(chipPath));
                    parcel.unmarshall(bytes, 0, bytes.length);
                    parcel.setDataPosition(0);
                    chip = (BlinkPassportChip) ParcelUtils.readParcelable(parcel, BlinkPassportChip.class.getClassLoader());
                } finally {
                    parcel.recycle();
                    new File(chipPath).delete();
                }
            }
            List<byte[]> media = new ArrayList<>(CollectionUtils.sizeOrDefault(paths, 10));
            for (String path : paths) {
                media.add(FileUtils.readBytes(new File(path)));
            }
            for (String path : paths) {
                try { new File(path).delete(); } catch (Throwable t) { /* cleanup */ }
            }
            byte[] crop = null;
            String cropPath = intent != null ? intent.getStringExtra("com.lanredor.kyc.RESULT_CROP") : null;
            if (cropPath != null) {
                Object read;
                try { read = FileUtils.readBytes(new File(cropPath)); } catch (Throwable error) { read = new ResultFailure(error); }
                if (read instanceof ResultFailure) read = null;
                crop = (byte[]) read;
                try { new File(cropPath).delete(); } catch (Throwable t) { /* cleanup */ }
            }

            if (media.isEmpty()) {
                return new CaptureActivityResult.Failure(new BlinkError("BLINK_CAPTURE", "Capture returned no media", 0));
            }
            String mrz = intent != null ? intent.getStringExtra("") : null;
            List<LivenessActionWindow> windows = null;
            if (intent != null) {
                String json = intent.getStringExtra("com.lanredor.kyc.RESULT_WINDOWS");
                if (json != null) {
                    JSONArray jsonWindows = new JSONArray(json);
                    IndexRange windowIndices = RangeUtils.until(0, jsonWindows.length());
                    windows = new ArrayList<>(CollectionUtils.sizeOrDefault(windowIndices, 10));
                    Iterator iterator = windowIndices.iterator();
                    while (((IndexRangeIterator) iterator).hasNext) {
                        JSONObject item = jsonWindows.getJSONObject(((IndexRangeIterator) iterator).nextInt());
                        JSONArray array = item.getJSONArray("frameIndices");
                        String str = item.getString("action");
                        IndexRange frameIndices = RangeUtils.until(0, array.length());
                        List<Integer> frames = new ArrayList<>(CollectionUtils.sizeOrDefault(frameIndices, 10));
                        Iterator frameIterator = frameIndices.iterator();
                        while (((IndexRangeIterator) frameIterator).hasNext) {
                            frames.add(Integer.valueOf(array.getInt(((IndexRangeIterator) frameIterator).nextInt())));
                        }
                        windows.add(new LivenessActionWindow(str, frames, null, null, 12, null));
                    }
                }
            }
            return new CaptureActivityResult.Success(
                media,
                chip,
                mrz,
                windows != null ? windows : EmptyLists.INSTANCE,
                crop);
        } catch (Throwable error) {
            for (String path : paths) {
                try { new File(path).delete(); } catch (Throwable t) { /* cleanup */ }
            }
            return new CaptureActivityResult.Failure(new BlinkError("BLINK_CAPTURE", "Could not read captured media", 0));
        }
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return createIntent(context, (Intent) input);
    }
}
