package com.lanredor.kyc.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import jj2000.j2k.encoder.Encoder;
import jj2000.j2k.util.ParameterList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Jpeg2000KtTest {
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   /** Encodes the pixels losslessly with JJ2000's own encoder: RGB as a JP2 file, grey as a raw J2K codestream. */
   private byte[] encode(int width, int height, int[] argb, boolean grey) throws Exception {
      ByteArrayOutputStream image = new ByteArrayOutputStream();
      // This is a Netpbm header: P5 for grey or P6 for RGB, then the size and a maximum of 255.
      // One byte per sample follows.
      image.write(((grey ? "P5\n" : "P6\n") + width + " " + height + "\n255\n").getBytes("US-ASCII"));
      for (int p : argb) {
         if (grey) {
            // Grey keeps only the low byte. The test pixels have equal channels, so nothing is
            // lost.
            image.write(p & 0xff);
         } else {
            image.write(p >> 16 & 0xff);
            image.write(p >> 8 & 0xff);
            image.write(p & 0xff);
         }
      }
      File in = tmp.newFile(grey ? "in.pgm" : "in.ppm");
      File out = new File(tmp.getRoot(), grey ? "out.j2k" : "out.jp2");
      Files.write(in.toPath(), image.toByteArray());
      ParameterList defaults = new ParameterList();
      // Each row's first entry is keyed to its fourth, the default. Rows without a default are
      // left out, and the options below fall back to the rest.
      for (String[] row : Encoder.getAllParameters()) {
         if (row[3] != null) defaults.put(row[0], row[3]);
      }
      ParameterList options = new ParameterList(defaults);
      options.parseArgs(new String[] {"-i", in.getPath(), "-o", out.getPath(), "-lossless", "on",
            "-file_format", grey ? "off" : "on", "-verbose", "off", "-tiles", "4 3"});
      Encoder encoder = new Encoder(options);
      encoder.run();
      assertEquals(0, encoder.getExitCode());
      return Files.readAllBytes(out.toPath());
   }

   private static int[] pixels(Bitmap bitmap) {
      int[] out = new int[bitmap.getWidth() * bitmap.getHeight()];
      bitmap.getPixels(out, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
      return out;
   }

   @Test
   public void decodesLosslessRgbJp2AndGreyJ2kToTheEncodedPixels() throws Exception {
      int[] rgb = new int[7 * 5];
      int[] grey = new int[6 * 4];
      for (int i = 0; i < rgb.length; i++) {
         // Every channel stays within 0..255. For example, at i = 34 the green value is 255 - 238
         // = 17.
         rgb[i] = 0xff000000 | (i * 37 % 256) << 16 | (255 - i * 7) << 8 | (i * i * 11 % 256);
      }
      for (int i = 0; i < grey.length; i++) {
         // The largest value is 23 × 11 = 253, which fits a byte.
         int g = i * 11;
         grey[i] = 0xff000000 | g << 16 | g << 8 | g;
      }
      Bitmap colour = Jpeg2000Kt.decodeJpeg2000(encode(7, 5, rgb, false));
      assertEquals(7, colour.getWidth());
      assertEquals(5, colour.getHeight());
      assertArrayEquals(rgb, pixels(colour));
      Bitmap mono = Jpeg2000Kt.decodeJpeg2000(encode(6, 4, grey, true));
      assertEquals(6, mono.getWidth());
      assertArrayEquals(grey, pixels(mono));
   }

   @Test
   public void truncatedFileGivesNull() throws Exception {
      byte[] jp2 = encode(7, 5, new int[7 * 5], false);
      // Only the first 60 bytes are kept, cutting the file well before its image data ends.
      assertNull(Jpeg2000Kt.decodeJpeg2000(Arrays.copyOf(jp2, 60)));
   }

   @Test
   public void recognisesJpeg2000Formats() {
      assertTrue(Jpeg2000Kt.isJpeg2000("image/jp2"));
      // The MIME type is matched ignoring case.
      assertTrue(Jpeg2000Kt.isJpeg2000("image/J2K"));
      assertFalse(Jpeg2000Kt.isJpeg2000("image/jpeg"));
      // A null type reads as not JPEG 2000.
      assertFalse(Jpeg2000Kt.isJpeg2000(null));
   }
}
