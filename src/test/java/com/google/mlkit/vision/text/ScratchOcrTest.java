package com.google.mlkit.vision.text;

import android.graphics.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchOcrTest {
    @Test public void ocr() throws Exception {
        Bitmap b = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(0xFF303030);
        Paint card = new Paint(); card.setColor(0xFFF2EEE0);
        c.drawRoundRect(new RectF(240, 150, 1040, 655), 30, 30, card);
        Paint t = new Paint(Paint.ANTI_ALIAS_FLAG); t.setColor(Color.BLACK); t.setTypeface(Typeface.MONOSPACE); t.setTextSize(Float.parseFloat(System.getProperty("ts","34")));
        String[] mrz = {"I<UTOD231458907<<<<<<<<<<<<<<<","7408122F1204159UTO<<<<<<<<<<<6","ERIKSSON<<ANNA<MARIA<<<<<<<<<<"};
        for (int i = 0; i < 3; i++) c.drawText(mrz[i], 270, 520 + i * 45, t);
        long t0 = System.currentTimeMillis();
        Text text = TextRecognizer.read(b);
        System.out.println("OCR ms=" + (System.currentTimeMillis()-t0) + "\n" + text.getText());
        for (Text.TextBlock bl : text.getTextBlocks()) for (Text.Line l : bl.getLines()) System.out.println(l.getBoundingBox() + " " + l.getText());
    }
}
