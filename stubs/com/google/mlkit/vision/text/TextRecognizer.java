// Stand-in for ML Kit's text recognizer (its engine is native and can't run here): hands the picture to
// Debian's `tesseract` and builds Text's blocks, lines, elements and symbols with their boxes from its TSV.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TextRecognizer {
    TextRecognizer() {
    }

    /** Reads the picture at once; the task it gives is complete. */
    public Task<Text> process(InputImage image) {
        // Reading blocks the caller here; ML Kit's task completes later, off the calling thread.
        try {
            return Tasks.forResult(read(upright(image)));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Does nothing here, so process still reads afterwards, unlike ML Kit, where a closed
     * recognizer fails its tasks.
     */
    public void close() {
    }

    /** The picture as it stands: a bitmap as given or a camera frame's luma plane, turned upright. */
    static Bitmap upright(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap == null) {
            // Only the luma plane is read, so colour is lost; the frame's format is not checked.
            Image.Plane luma = image.getMediaImage().getPlanes()[0];
            ByteBuffer buffer = luma.getBuffer();
            int w = image.getWidth(), h = image.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int v = buffer.get(y * luma.getRowStride() + x * luma.getPixelStride()) & 0xFF;
                    pixels[y * w + x] = 0xFF000000 | v * 0x010101;
                }
            }
            bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }
        if (image.getRotationDegrees() == 0) return bitmap;
        Matrix turn = new Matrix();
        turn.postRotate(image.getRotationDegrees());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true);
    }

    /** Runs tesseract on the picture; TSV levels 2, 4 and 5 are blocks, lines and words. */
    static Text read(Bitmap bitmap) throws IOException, InterruptedException {
        File png = File.createTempFile("ocr", ".png");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ProcessBuilder builder = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "eng", "-c", "tessedit_do_invert=0", "tsv");
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = builder.redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) throw new IOException("tesseract failed");
            return parse(tsv);
        } finally {
            png.delete();
        }
    }

    static Text parse(String tsv) {
        List<Text.TextBlock> blocks = new ArrayList<>();
        Text.TextBlock block = null;
        Text.Line line = null;
        for (String row : tsv.split("\n")) {
            String[] f = row.split("\t", -1);
            if (f.length < 12 || !f[0].matches("\\d+")) continue;
            int left = Integer.parseInt(f[6]), top = Integer.parseInt(f[7]);
            int width = Integer.parseInt(f[8]), height = Integer.parseInt(f[9]);
            Rect box = new Rect(left, top, left + width, top + height);
            switch (Integer.parseInt(f[0])) {
                case 2:
                    block = new Text.TextBlock(box);
                    blocks.add(block);
                    break;
                case 4:
                    line = new Text.Line(box);
                    if (block != null) block.lines.add(line);
                    break;
                case 5:
                    String word = f[11].trim();
                    if (line == null || word.isEmpty()) break;
                    Text.Element element = new Text.Element(word, box);
                    // TSV has no glyph boxes: the word box is shared evenly among its characters.
                    int count = word.codePointCount(0, word.length());
                    for (int i = 0, at = 0; i < count; i++) {
                        int next = word.offsetByCodePoints(at, 1);
                        element.symbols.add(new Text.Symbol(word.substring(at, next), new Rect(
                                left + width * i / count, top, left + width * (i + 1) / count, top + height)));
                        at = next;
                    }
                    line.elements.add(element);
                    break;
                default:
                    break;
            }
        }
        for (Text.TextBlock b : blocks) b.lines.removeIf(l -> l.elements.isEmpty());
        blocks.removeIf(b -> b.lines.isEmpty());
        return new Text(blocks);
    }
}
