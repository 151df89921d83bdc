package com.lanredor.kyc.scan;

import android.graphics.*;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchScanTest {
    @Test public void still() throws Exception {
        for (String ts : new String[]{"28","30","34","38"}) {
        Bitmap b = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(0xFF303030);
        Paint card = new Paint(); card.setColor(0xFFF2EEE0);
        c.drawRoundRect(new RectF(240, 150, 1040, 655), 30, 30, card);
        Paint t = new Paint(Paint.ANTI_ALIAS_FLAG); t.setColor(Color.BLACK); t.setTypeface(Typeface.MONOSPACE); t.setTextSize(Float.parseFloat(ts));
        String[] mrz = {"I<UTOD231458907<<<<<<<<<<<<<<<","7408122F1204159UTO<<<<<<<<<<<6","ERIKSSON<<ANNA<MARIA<<<<<<<<<<"};
        for (int i = 0; i < 3; i++) c.drawText(mrz[i], 270, 520 + i * 45, t);
        MrzScanner s = new MrzScanner(RuntimeEnvironment.getApplication());
        final Object[] out = new Object[1];
        s.readStill(b, r -> { out[0] = r; return kotlin.Unit.INSTANCE; });
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ts=" + ts + " -> " + out[0]);
        }
    }
}
