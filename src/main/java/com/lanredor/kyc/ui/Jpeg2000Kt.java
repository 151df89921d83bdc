/*
 * Decodes JPEG 2000 bytes, either a JP2 file or a bare codestream, into an Android ARGB bitmap
 * with the JJ2000 library, and tells whether a format string names JPEG 2000. decodeJpeg2000
 * builds the default options with createDecoderOptions and reads the headers. It then chains the
 * bitstream reader, entropy decoder, ROI de-scaler, dequantizer, inverse wavelet transform, data
 * converter and inverse component transform. The last stage goes to renderBitmap, which pulls
 * every tile and packs its samples into pixels. Any throwable is logged and turned into a null
 * bitmap.
 */
package com.lanredor.kyc.ui;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import icc.ICCProfiler;
import jj2000.j2k.codestream.HeaderInfo;
import jj2000.j2k.codestream.reader.BitstreamReaderAgent;
import jj2000.j2k.codestream.reader.FileBitstreamReaderAgent;
import jj2000.j2k.codestream.reader.HeaderDecoder;
import jj2000.j2k.decoder.Decoder;
import jj2000.j2k.decoder.DecoderSpecs;
import jj2000.j2k.entropy.decoder.EntropyDecoder;
import jj2000.j2k.entropy.decoder.StdEntropyDecoder;
import jj2000.j2k.fileformat.reader.FileFormatReader;
import jj2000.j2k.image.DataBlk;
import jj2000.j2k.image.DataBlkInt;
import jj2000.j2k.image.ImgDataConverter;
import jj2000.j2k.image.invcomptransf.InvCompTransf;
import jj2000.j2k.roi.MaxShiftSpec;
import jj2000.j2k.roi.ROIDeScaler;
import jj2000.j2k.util.ISRandomAccessIO;
import jj2000.j2k.util.ParameterList;
import jj2000.j2k.wavelet.synthesis.InverseWT;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;
import unnamed.ComponentSampler;

public final class Jpeg2000Kt {

   // Collects the option tables and builds the decoder options with their default values.
   public static final ParameterList createDecoderOptions() {
      // Each row's default goes in here, keyed by the option name in column 0; a name that appears
      // twice keeps the value of the later row in the final order.
      ParameterList defaults = new ParameterList();
      Vector options = new Vector<>();
      // Each table is walked backwards so that the single reverse below restores the order decoder
      // rows 0 to 19, ICC rows, ROI row 0, entropy rows 0 and 1; the entropy table must have at
      // least two rows.
      for (int i = 1; i >= 0; i--) {
         options.addElement(EntropyDecoder.getParameterInfo()[i]);
      }
      // Only the first ROI row is used.
      for (int i = 0; i >= 0; i--) {
         options.addElement(ROIDeScaler.getParameterInfo()[i]);
      }
      String[][] extra = ICCProfiler.getParameterInfo();
      // A null ICC table adds no rows.
      if (extra != null) {
         for (int i = extra.length - 1; i >= 0; i--) {
            options.addElement(extra[i]);
         }
      }
      // The decoder table must have at least 20 rows, or the index throws
      // ArrayIndexOutOfBoundsException.
      for (int i = 19; i >= 0; i--) {
         options.addElement(Decoder.getParameterInfo()[i]);
      }
      Class elementType = String.class;
      int size = options.size();
      int[] dimensions = new int[2];
      dimensions[1] = 4;
      dimensions[0] = size;
      // Makes a String[size][4], but each row is then replaced by the vector's own row, so rows
      // keep their own lengths.
      String[][] table = (String[][]) Array.newInstance(elementType, dimensions);
      if (table != null) {
         for (int i = table.length - 1; i >= 0; i--) {
            table[i] = (String[]) options.elementAt(i);
         }
      }
      // rows were collected back to front, so flip them into their original order
      List rows;
      if (table.length == 0) {
         rows = Collections.emptyList();
      } else {
         rows = ArraysKt.toMutableList(table);
         Collections.reverse(rows);
      }
      int rowCount = rows.size();
      for (int i = 0; i < rowCount; i++) {
         String[] row = (String[]) rows.get(i);
         // column 3 holds the default value, if any
         String defaultValue = (String) ArraysKt.getOrNull(row, 3);
         // Rows shorter than four entries give null here and are skipped.
         if (defaultValue != null) {
            defaults.put(row[0], defaultValue);
         }
      }
      // The collected values become the defaults of a new list, so lookups of names never set
      // explicitly fall back to them.
      return new ParameterList(defaults);
   }

   /**
    * Precondition: componentCount is at least one and bitDepths has at least componentCount
    * entries. Returns null when the image width or height is zero or negative.
    */
   public static final Bitmap renderBitmap(InvCompTransf transform, int componentCount, int[] bitDepths) {
      int width = transform.getImgWidth();
      int height = transform.getImgHeight();
      if (width > 0 && height > 0) {
         int originX = transform.getImgULX();
         int originY = transform.getImgULY();
         // Pixels that no tile covers stay 0, which is transparent black.
         int[] pixels = new int[width * height];
         // Starts at the first tile so the loop can advance with nextTile.
         transform.setTile(0, 0);
         int tileCount = transform.getNumTiles();
         int component = 0;
         int tile = 0;
         // component is reset to 0 after each tile, so every tile fetches all components again.
         while (tile < tileCount) {
            // Tile position and size come from component 0 only; every other component is read
            // over the same width and height.
            int tileX = transform.getCompULX(0);
            int tileY = transform.getCompULY(0);
            int tileWidth = transform.getTileCompWidth(transform.getTileIdx(), 0);
            int tileHeight = transform.getTileCompHeight(transform.getTileIdx(), 0);
            ComponentSampler[] samplers = new ComponentSampler[componentCount];
            for (; component < componentCount; component++) {
               DataBlk block = new DataBlkInt();
               // Block coordinates are relative to the current tile.
               block.ulx = 0;
               block.uly = 0;
               block.w = tileWidth;
               block.h = tileHeight;
               // The source may return a different block object, so the returned one is used, and
               // its data, offset and scan width give the sample layout.
               block = transform.getInternCompData(block, component);
               DataBlkInt intBlock = (DataBlkInt) block;
               int[] samples = intBlock.data;
               int sampleOffset = intBlock.offset;
               int sampleScanWidth = intBlock.scanw;
               // Fixed-point fraction bits of this component's samples.
               int fractionBits = transform.getFixedPoint(component);
               int depth = bitDepths[component];
               ComponentSampler sampler = new ComponentSampler();
               sampler.data = samples;
               sampler.offset = sampleOffset;
               sampler.scanWidth = sampleScanWidth;
               sampler.fractionBits = fractionBits;
               // Shift binds looser than minus, so this is 1 << (depth - 1). For depth 8 the
               // fields are levelShift 128, maxValue 255 and downShift 0; for depth 12 they are
               // 2048, 4095 and 4.
               sampler.levelShift = 1 << depth - 1;
               sampler.maxValue = (1 << depth) - 1;
               sampler.downShift = depth - 8;
               samplers[component] = sampler;
            }
            for (int row = 0; row < tileHeight; row++) {
               // Positions are made relative to the image origin, and rows or columns outside the
               // image are skipped; a tile at y 512 with origin 0 writes its row 3 to pixel row
               // 515.
               int y = tileY - originY + row;
               if (y >= 0 && y < height) {
                  for (int col = 0; col < tileWidth; col++) {
                     int x = tileX - originX + col;
                     if (x >= 0 && x < width) {
                        // Row-major index: x 10, y 2 in a 640-wide image gives 1290.
                        int index = y * width + x;
                        int argb;
                        if (componentCount < 3) {
                           int gray = samplers[0].sample(col, row);
                           // Grey is copied to R, G and B; a second component is its alpha, else
                           // the grey is opaque.
                           int alpha = componentCount == 2 ? samplers[1].sample(col, row) : 0xff;
                           argb = alpha << 24 | gray << 16 | gray << 8 | gray;
                        } else {
                           // With three or more components, indexes 0 to 2 are read.
                           argb = 0xff000000 | samplers[0].sample(col, row) << 16 | samplers[1].sample(col, row) << 8
                                 | samplers[2].sample(col, row);
                        }
                        pixels[index] = argb;
                     }
                  }
               }
            }
            // nextTile runs only between tiles, never after the last one.
            if (tile < tileCount - 1) {
               transform.nextTile();
            }
            tile++;
            component = 0;
         }
         return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
      }
      return null;
   }

   /**
    * Returns null when any throwable occurs, including errors such as OutOfMemoryError or null
    * bytes, and also when the image has no area; only the thrown case is logged.
    */
   public static final Bitmap decodeJpeg2000(byte[] bytes) {
      Object result;
      try {
         ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
         ISRandomAccessIO input = new ISRandomAccessIO(stream, 262144, 262144, Integer.MAX_VALUE);
         FileFormatReader boxReader = new FileFormatReader(input);
         boxReader.readFileFormat();
         // For a JP2 file the input moves to the first codestream; otherwise decoding starts from
         // wherever readFileFormat left the input.
         if (boxReader.JP2FFUsed) {
            input.seek(boxReader.getFirstCodeStreamPos());
         }
         ParameterList options = createDecoderOptions();
         HeaderInfo headerData = new HeaderInfo();
         HeaderDecoder header = new HeaderDecoder(input, options, headerData);
         DecoderSpecs specs = header.getDecoderSpecs();
         int componentCount = header.getNumComps();
         // Original depth of each component, used by the dequantizer, the inverse component
         // transform and the level shift in renderBitmap.
         int[] bitDepths = new int[componentCount];
         for (int i = 0; i < componentCount; i++) {
            bitDepths[i] = header.getOriginalBitDepth(i);
         }
         // Each checkList call compares the options of one prefix with that module's names; the
         // names for C and R come from column 0 of their option tables.
         options.checkList('B', null);
         BitstreamReaderAgent reader = new FileBitstreamReaderAgent(header, input, specs, options, options.getBooleanParameter("cdstr_info"), headerData);
         String[][] entropyOptions = EntropyDecoder.getParameterInfo();
         String[] entropyPrefixes = new String[2];
         for (int i = 1; i >= 0; i--) {
            entropyPrefixes[i] = entropyOptions[i][0];
         }
         options.checkList('C', entropyPrefixes);
         boolean errorResilience = options.getBooleanParameter("Cer");
         boolean verbose = options.getBooleanParameter("Cverber");
         int quitLevel = options.getIntParameter("m_quit");
         // Error resilience, verbosity and the quit level are read from the defaults filled in by
         // createDecoderOptions.
         EntropyDecoder entropyDecoder = new StdEntropyDecoder(reader, header.getDecoderSpecs(), errorResilience, verbose, quitLevel);
         String[][] roiOptions = ROIDeScaler.getParameterInfo();
         String[] roiPrefixes = new String[1];
         for (int i = 0; i >= 0; i--) {
            roiPrefixes[i] = roiOptions[i][0];
         }
         options.checkList('R', roiPrefixes);
         MaxShiftSpec roiSpec;
         ROIDeScaler descaler;
         // The codestream's ROI spec is used unless Rno_roi is set or the header has none; in
         // those cases the de-scaler gets null.
         if (options.getParameter("Rno_roi") == null && (roiSpec = specs.rois) != null) {
            descaler = new ROIDeScaler(entropyDecoder, roiSpec);
         } else {
            descaler = new ROIDeScaler(entropyDecoder, null);
         }
         // The dequantizer sits between the ROI de-scaler and the inverse wavelet transform.
         InverseWT wavelet = InverseWT.createInstance(header.createDequantizer(descaler, bitDepths, specs), specs);
         // Decodes at the level the bitstream reader reports; a negative level throws, which the
         // catch turns into null.
         int resolutionLevel = reader.getImgRes();
         if (resolutionLevel < 0) {
            throw new IllegalArgumentException("Resolution level index cannot be negative.");
         }
         wavelet.setImgResLevel(resolutionLevel);
         // Fixed point 0 gives integer samples with no fraction bits, matching the DataBlkInt
         // blocks that renderBitmap requests.
         ImgDataConverter converter = new ImgDataConverter(wavelet, 0);
         result = renderBitmap(new InvCompTransf(converter, specs, bitDepths, options), componentCount, bitDepths);
      } catch (Throwable e) {
         // Wraps the throwable as a Kotlin Result failure so one path below does the logging and
         // the null return.
         result = ResultKt.createFailure(e);
      }
      Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
      if (error != null) {
         Log.w("BlinkPassportNfc", "JPEG 2000 decode failed", error);
      }
      // A failure result is swapped for null.
      return (Bitmap) (!(result instanceof Result.Failure) ? result : null);
   }

   /**
    * Case-insensitive substring test: "image/jp2" and "JPEG2000" match, "image/jpeg" does not, and
    * null is treated as empty and gives false.
    */
   public static final boolean isJpeg2000(String format) {
      String lower;
      if (format != null) {
         lower = format.toLowerCase(Locale.ROOT);
      } else {
         lower = null;
      }
      if (lower == null) {
         lower = "";
      }
      return StringsKt.contains(lower, "jp2", false) || StringsKt.contains(lower, "jpeg2000", false)
            || StringsKt.contains(lower, "jpx", false) || StringsKt.contains(lower, "j2k", false);
   }
}
