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

import unnamed.ArrayCollection;
import unnamed.ArrayUtils;
import unnamed.BitstreamReader;
import unnamed.CaptureSettings;
import unnamed.CodestreamHeader;
import unnamed.ComponentSampler;
import unnamed.DataBlock;
import unnamed.DecoderOptions;
import unnamed.EmptyLists;
import unnamed.EntropyDecoder;
import unnamed.EntropyOptions;
import unnamed.Errors;
import unnamed.ExtraOptions;
import unnamed.FloatDataBlock;
import unnamed.GeneralOptions;
import unnamed.HeaderData;
import unnamed.ImageDataConverter;
import unnamed.IntDataBlock;
import unnamed.InverseComponentTransform;
import unnamed.InverseWavelet;
import unnamed.Jp2BoxReader;
import unnamed.Log2;
import unnamed.ResultFailure;
import unnamed.ResultUtilsKt;
import unnamed.RoiDescaler;
import unnamed.RoiSpec;
import unnamed.StreamRandomAccess;
import unnamed.StringChecks;
import unnamed.TiledImage;
import unnamed.TiledImageSource;

public final class Jpeg2000Kt {

   // Collects the option tables and builds the decoder options with their default values.
   public static final DecoderOptions createDecoderOptions() {
      Properties defaults = new DecoderOptions();
      Vector options = new Vector<>();
      // Each loop counts down from the last index, so the vector ends up holding every table's
      // rows in reverse.
      for (int i = 1; i >= 0; i--) {
         options.addElement(EntropyOptions.options[i]);
      }
      for (int i = 0; i >= 0; i--) {
         options.addElement(RoiDescaler.options[i]);
      }
      String[][] extra = ExtraOptions.options;
      if (extra != null) {
         for (int i = extra.length - 1; i >= 0; i--) {
            options.addElement(extra[i]);
         }
      }
      // Exactly twenty general option rows are taken, indexes 19 down to 0.
      for (int i = 19; i >= 0; i--) {
         options.addElement(GeneralOptions.options[i]);
      }
      Class elementType = String.class;
      int size = options.size();
      int[] dimensions = new int[2];
      dimensions[1] = 4;
      dimensions[0] = size;
      // The table is size rows by 4 columns, so a shorter option row can still be read at column 3
      // without an array bounds error.
      String[][] table = (String[][]) Array.newInstance(elementType, dimensions);
      if (table != null) {
         for (int i = table.length - 1; i >= 0; i--) {
            table[i] = (String[]) options.elementAt(i);
         }
      }
      // rows were collected back to front, so flip them into their original order
      List rows;
      // With no rows, the shared empty list is used and the reverse step is skipped.
      if (table.length == 0) {
         rows = EmptyLists.INSTANCE;
      } else {
         rows = new ArrayList<>(new ArrayCollection(table, false));
         Collections.reverse(rows);
      }
      int rowCount = rows.size();
      for (int i = 0; i < rowCount; i++) {
         String[] row = (String[]) rows.get(i);
         // column 3 holds the default value, if any
         String defaultValue = (String) ArrayUtils.getOrNull(row, 3);
         if (defaultValue != null) {
            // Column 0 is the option name, so a later row with the same name replaces an earlier
            // default.
            defaults.put(row[0], defaultValue);
         }
      }
      return new DecoderOptions(defaults);
   }

   /**
    * Decodes every tile and component into one ARGB pixel array sized to the image. Returns null
    * when the width or height is zero or negative.
    */
   public static final Bitmap renderBitmap(InverseComponentTransform transform, int componentCount, int[] bitDepths) {
      TiledImage image = (TiledImageSource) transform.image;
      int width = image.getImageWidth();
      int height = image.getImageHeight();
      if (width > 0 && height > 0) {
         int originX = image.getImageOriginX();
         int originY = image.getImageOriginY();
         int[] pixels = new int[width * height];
         transform.startTiles();
         int tileCount = image.getTileCount();
         // The component index is reset to 0 only at the end of each tile, so the inner loop below
         // starts fresh for every tile.
         int component = 0;
         int tile = 0;
         while (tile < tileCount) {
            int tileX = image.getTileOriginX();
            int tileY = image.getTileOriginY();
            // Tile size is taken from component 0, so every component is assumed to cover the same
            // tile grid.
            int tileWidth = transform.getTileComponentWidth(image.getTileIndex(), 0);
            int tileHeight = transform.getTileComponentHeight(image.getTileIndex(), 0);
            ComponentSampler[] samplers = new ComponentSampler[componentCount];
            for (; component < componentCount; component++) {
               DataBlock block = new IntDataBlock();
               block.x = tileX;
               block.y = tileY;
               block.width = tileWidth;
               block.height = tileHeight;
               TiledImage currentImage = (TiledImageSource) transform.image;
               int[][] outputData = transform.outputData;
               DataBlock outputBlock = transform.outputBlock;
               ImageDataConverter source = transform.source;
               fetch: {
                  if (transform.noTransform) {
                     block = source.getData(block, component, true);
                  } else {
                     int transformType = transform.transformType;
                     if (transformType != 0) {
                        if (transformType == 1) {
                           // reversible component transform
                           if (component >= 3 && component < currentImage.getComponentCount()) {
                              block = source.getData(block, component, true);
                           } else {
                              // The three outputs are computed together; a later component picks
                              // up its plane from this cache if the cached region covers the
                              // requested one.
                              int[] cached = outputData[component];
                              if (cached != null) {
                                 int cachedX = outputBlock.x;
                                 int blockX = block.x;
                                 if (cachedX <= blockX) {
                                    int cachedY = outputBlock.y;
                                    int blockY = block.y;
                                    if (cachedY <= blockY && cachedX + outputBlock.width >= blockX + block.width
                                          && cachedY + outputBlock.height >= blockY + block.height) {
                                       if (component >= 0 && component < 3) {
                                          block.setData(cached);
                                          block.progressive = outputBlock.progressive;
                                          int rowOffset = block.y - outputBlock.y;
                                          int cachedWidth = outputBlock.width;
                                          // Start index within the cached plane. For example, a
                                          // block 2 rows down and 3 columns in on a cached width
                                          // of 10 gives 2*10+3 = 23.
                                          block.offset = rowOffset * cachedWidth + block.x - outputBlock.x;
                                          block.scanWidth = cachedWidth;
                                          // Clearing the slot makes each cached plane usable only
                                          // once.
                                          outputData[component] = null;
                                          break fetch;
                                       }
                                       Log2.fail();
                                       block = null;
                                       break fetch;
                                    }
                                 }
                              }
                              int blockWidth = block.width;
                              int blockHeight = block.height;
                              int[] blockData = (int[]) block.getData();
                              outputData[component] = blockData;
                              if (blockData == null || blockData.length != blockHeight * blockWidth) {
                                 block.setData(outputData[component] = new int[blockHeight * blockWidth]);
                              }
                              // The sibling planes are allocated now so this same pass can fill
                              // all three.
                              outputData[(component + 1) % 3] = new int[outputData[component].length];
                              outputData[(component + 2) % 3] = new int[outputData[component].length];
                              DataBlock existingFirst = transform.firstBlock;
                              if (existingFirst == null || existingFirst.getDataType() != 3) {
                                 transform.firstBlock = new IntDataBlock();
                              }
                              DataBlock existingSecond = transform.secondBlock;
                              if (existingSecond == null || existingSecond.getDataType() != 3) {
                                 transform.secondBlock = new IntDataBlock();
                              }
                              DataBlock existingThird = transform.thirdBlock;
                              if (existingThird == null || existingThird.getDataType() != 3) {
                                 transform.thirdBlock = new IntDataBlock();
                              }
                              DataBlock first = transform.firstBlock;
                              DataBlock second = transform.secondBlock;
                              DataBlock third = transform.thirdBlock;
                              int regionWidth = block.width;
                              third.width = regionWidth;
                              second.width = regionWidth;
                              first.width = regionWidth;
                              int regionHeight = block.height;
                              third.height = regionHeight;
                              second.height = regionHeight;
                              first.height = regionHeight;
                              int regionX = block.x;
                              third.x = regionX;
                              second.x = regionX;
                              first.x = regionX;
                              int regionY = block.y;
                              third.y = regionY;
                              second.y = regionY;
                              first.y = regionY;
                              IntDataBlock firstResult = (IntDataBlock) source.getData(first, 0, true);
                              transform.firstBlock = firstResult;
                              int[] firstData = firstResult.data;
                              IntDataBlock secondResult = (IntDataBlock) source.getData(transform.secondBlock, 1, true);
                              transform.secondBlock = secondResult;
                              int[] secondData = secondResult.data;
                              IntDataBlock thirdResult = (IntDataBlock) source.getData(transform.thirdBlock, 2, true);
                              transform.thirdBlock = thirdResult;
                              int[] thirdData = thirdResult.data;
                              DataBlock firstCurrent = transform.firstBlock;
                              boolean progressive;
                              if (!firstCurrent.progressive && !transform.secondBlock.progressive && !thirdResult.progressive) {
                                 progressive = false;
                              } else {
                                 progressive = true;
                              }
                              block.progressive = progressive;
                              block.offset = 0;
                              block.scanWidth = blockWidth;
                              outputBlock.progressive = progressive;
                              outputBlock.x = block.x;
                              outputBlock.y = block.y;
                              outputBlock.width = block.width;
                              outputBlock.height = block.height;
                              // The loop walks backwards from the last sample of both output and
                              // inputs. At each row end it skips the source padding: scanWidth
                              // minus blockWidth.
                              int out = blockWidth * blockHeight - 1;
                              int firstOffset = firstCurrent.offset;
                              int row = blockHeight - 1;
                              int firstIndex = firstCurrent.scanWidth * row + firstOffset + blockWidth - 1;
                              DataBlock secondCurrent = transform.secondBlock;
                              int secondOffset = secondCurrent.offset;
                              int secondIndex = secondCurrent.scanWidth * row + secondOffset + blockWidth - 1;
                              int thirdOffset = thirdResult.offset;
                              int thirdIndex = thirdResult.scanWidth * row + thirdOffset + blockWidth - 1;
                              for (; row >= 0; row--) {
                                 int rowEnd = out - blockWidth;
                                 while (out > rowEnd) {
                                    int[] green = outputData[1];
                                    // Integer inverse of the reversible transform: G = Y -
                                    // floor((Cb + Cr) / 4), then R = Cr + G and B = Cb + G, so the
                                    // result is exact.
                                    int greenValue = green[out] = firstData[firstIndex] - (secondData[secondIndex] + thirdData[thirdIndex] >> 2);
                                    outputData[0][out] = thirdData[thirdIndex] + greenValue;
                                    outputData[2][out] = secondData[secondIndex] + green[out];
                                    out--;
                                    firstIndex--;
                                    secondIndex--;
                                    thirdIndex--;
                                 }
                                 firstIndex -= transform.firstBlock.scanWidth - blockWidth;
                                 secondIndex -= transform.secondBlock.scanWidth - blockWidth;
                                 thirdIndex -= transform.thirdBlock.scanWidth - blockWidth;
                              }
                              // The requested component's plane goes out in the block; only the
                              // two sibling planes stay cached.
                              outputData[component] = null;
                           }
                        } else if (transformType == 2) {
                           // irreversible component transform
                           if (component < 3 || component >= currentImage.getComponentCount()) {
                              int[] cached = outputData[component];
                              if (cached != null) {
                                 int cachedX = outputBlock.x;
                                 int blockX = block.x;
                                 if (cachedX <= blockX) {
                                    int cachedY = outputBlock.y;
                                    int blockY = block.y;
                                    if (cachedY <= blockY && (cachedX + outputBlock.width >= blockX + block.width
                                          && cachedY + outputBlock.height >= blockY + block.height)) {
                                       // This bound allows 3, unlike the reversible branch's bound
                                       // of under 3.
                                       if (component >= 0 && component <= 3) {
                                          block.setData(cached);
                                          block.progressive = outputBlock.progressive;
                                          int rowOffset = block.y - outputBlock.y;
                                          int cachedWidth = outputBlock.width;
                                          block.offset = rowOffset * cachedWidth + block.x - outputBlock.x;
                                          block.scanWidth = cachedWidth;
                                          outputData[component] = null;
                                          break fetch;
                                       }
                                       Log2.fail();
                                       block = null;
                                       break fetch;
                                    }
                                 }
                              }
                              int blockWidth = block.width;
                              int blockHeight = block.height;
                              int[] blockData = (int[]) block.getData();
                              outputData[component] = blockData;
                              if (blockData == null || blockData.length != blockWidth * blockHeight) {
                                 block.setData(outputData[component] = new int[blockHeight * blockWidth]);
                              }
                              outputData[(component + 1) % 3] = new int[outputData[component].length];
                              outputData[(component + 2) % 3] = new int[outputData[component].length];
                              DataBlock existingFirst = transform.firstBlock;
                              if (existingFirst == null || existingFirst.getDataType() != 4) {
                                 transform.firstBlock = new FloatDataBlock();
                              }
                              DataBlock existingThird = transform.thirdBlock;
                              if (existingThird == null || existingThird.getDataType() != 4) {
                                 transform.thirdBlock = new FloatDataBlock();
                              }
                              DataBlock existingSecond = transform.secondBlock;
                              if (existingSecond == null || existingSecond.getDataType() != 4) {
                                 transform.secondBlock = new FloatDataBlock();
                              }
                              DataBlock first = transform.firstBlock;
                              DataBlock third = transform.thirdBlock;
                              DataBlock second = transform.secondBlock;
                              int regionWidth = block.width;
                              second.width = regionWidth;
                              third.width = regionWidth;
                              first.width = regionWidth;
                              int regionHeight = block.height;
                              second.height = regionHeight;
                              third.height = regionHeight;
                              first.height = regionHeight;
                              int regionX = block.x;
                              second.x = regionX;
                              third.x = regionX;
                              first.x = regionX;
                              int regionY = block.y;
                              second.y = regionY;
                              third.y = regionY;
                              first.y = regionY;
                              FloatDataBlock firstResult = (FloatDataBlock) source.getData(first, 0, true);
                              transform.firstBlock = firstResult;
                              float[] firstData = firstResult.data;
                              // Source component 1 is read into thirdBlock and component 2 into
                              // secondBlock. In the formulas below, third is Cb and second is Cr.
                              FloatDataBlock thirdResult = (FloatDataBlock) source.getData(transform.thirdBlock, 1, true);
                              transform.thirdBlock = thirdResult;
                              float[] thirdData = thirdResult.data;
                              FloatDataBlock secondResult = (FloatDataBlock) source.getData(transform.secondBlock, 2, true);
                              transform.secondBlock = secondResult;
                              float[] secondData = secondResult.data;
                              DataBlock firstCurrent = transform.firstBlock;
                              boolean progressive;
                              if (!firstCurrent.progressive && !secondResult.progressive && !transform.thirdBlock.progressive) {
                                 progressive = false;
                              } else {
                                 progressive = true;
                              }
                              block.progressive = progressive;
                              block.offset = 0;
                              block.scanWidth = blockWidth;
                              outputBlock.progressive = progressive;
                              outputBlock.x = block.x;
                              outputBlock.y = block.y;
                              outputBlock.width = block.width;
                              outputBlock.height = block.height;
                              int firstOffset = firstCurrent.offset;
                              int row = blockHeight - 1;
                              int firstIndex = firstCurrent.scanWidth * row + firstOffset + blockWidth - 1;
                              DataBlock thirdCurrent = transform.thirdBlock;
                              int thirdOffset = thirdCurrent.offset;
                              int thirdIndex = thirdCurrent.scanWidth * row + thirdOffset + blockWidth - 1;
                              int secondOffset = secondResult.offset;
                              int secondIndex = secondResult.scanWidth * row + secondOffset + blockWidth - 1;
                              int out = blockWidth * blockHeight - 1;
                              for (; row >= 0; row--) {
                                 int rowEnd = out - blockWidth;
                                 while (out > rowEnd) {
                                    int[] red = outputData[0];
                                    float luma = firstData[firstIndex];
                                    float cr = secondData[secondIndex];
                                    // Irreversible YCbCr-to-RGB inverse. Adding 0.5 before the int
                                    // cast rounds values that are not negative.
                                    red[out] = (int) (1.402F * cr + luma + 0.5F);
                                    int[] green = outputData[1];
                                    float cb = thirdData[thirdIndex];
                                    green[out] = (int) (luma - 0.34413F * cb - cr * 0.71414F + 0.5F);
                                    outputData[2][out] = (int) (cb * 1.772F + luma + 0.5F);
                                    out--;
                                    firstIndex--;
                                    thirdIndex--;
                                    secondIndex--;
                                 }
                                 firstIndex -= transform.firstBlock.scanWidth - blockWidth;
                                 thirdIndex -= transform.thirdBlock.scanWidth - blockWidth;
                                 secondIndex -= transform.secondBlock.scanWidth - blockWidth;
                              }
                              outputData[component] = null;
                           } else {
                              // Extra components beyond the first three go from float to int by
                              // truncation, with no transform.
                              int blockWidth = block.width;
                              int blockHeight = block.height;
                              int[] blockData = (int[]) block.getData();
                              if (blockData == null) {
                                 blockData = new int[blockHeight * blockWidth];
                                 block.setData(blockData);
                              }
                              int regionX = block.x;
                              int regionY = block.y;
                              FloatDataBlock floats = new FloatDataBlock(regionX, regionY, blockWidth, blockHeight);
                              source.getData(floats, component, true);
                              float[] values = floats.data;
                              int out = blockWidth * blockHeight - 1;
                              int floatOffset = floats.offset;
                              int row = blockHeight - 1;
                              int src = floats.scanWidth * row + floatOffset + blockWidth - 1;
                              for (; row >= 0; row--) {
                                 int rowEnd = out - blockWidth;
                                 while (out > rowEnd) {
                                    blockData[out] = (int) values[src];
                                    out--;
                                    src--;
                                 }
                                 src -= floats.scanWidth - blockWidth;
                              }
                              block.progressive = floats.progressive;
                              block.offset = 0;
                              block.scanWidth = blockWidth;
                           }
                        } else {
                           // Only the two JPEG 2000 Part 1 transforms are supported. Any other
                           // type leaves the block null, and the cast below then fails.
                           Errors.report("Non JPEG 2000 part I component transformation");
                           block = null;
                        }
                     } else {
                        block = source.getData(block, component, true);
                     }
                  }
               }
               IntDataBlock intBlock = (IntDataBlock) block;
               int[] samples = intBlock.data;
               int sampleOffset = intBlock.offset;
               int sampleScanWidth = intBlock.scanWidth;
               int fractionBits = transform.source.fractionBits;
               int depth = bitDepths[component];
               ComponentSampler sampler = new ComponentSampler();
               sampler.data = samples;
               sampler.offset = sampleOffset;
               sampler.scanWidth = sampleScanWidth;
               sampler.fractionBits = fractionBits;
               // Level shift and range for an unsigned depth-bit sample. For depth 12: shift 2048,
               // max 4095, downShift 4 to reach 8 bits.
               sampler.levelShift = 1 << depth - 1;
               sampler.maxValue = (1 << depth) - 1;
               sampler.downShift = depth - 8;
               samplers[component] = sampler;
            }
            for (int row = 0; row < tileHeight; row++) {
               // Tile coordinates are offset by the image origin, and pixels outside the canvas
               // are dropped.
               int y = tileY - originY + row;
               if (y >= 0 && y < height) {
                  for (int col = 0; col < tileWidth; col++) {
                     int x = tileX - originX + col;
                     if (x >= 0 && x < width) {
                        int index = y * width + x;
                        int argb;
                        if (componentCount == 1) {
                           int gray = samplers[0].sample(col, row);
                           // Single-component images are copied to R, G and B to give opaque grey.
                           argb = 0xff000000 | gray << 16 | gray << 8 | gray;
                        } else {
                           // With two or more components, indexes 0 to 2 are read. An image with
                           // exactly two components would fail here.
                           argb = 0xff000000 | samplers[0].sample(col, row) << 16 | samplers[1].sample(col, row) << 8
                                 | samplers[2].sample(col, row);
                        }
                        pixels[index] = argb;
                     }
                  }
               }
            }
            // No advance after the last tile.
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
    * Returns null on any failure and logs a warning instead of throwing.
    */
   public static final Bitmap decodeJpeg2000(byte[] bytes) {
      Object fallback = null;
      Object result;
      try {
         ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
         StreamRandomAccess input = new StreamRandomAccess();
         input.stream = stream;
         // The buffer is one byte larger than the chunk size.
         input.buffer = new byte[262145];
         input.chunkSize = 262144;
         input.maxSize = Integer.MAX_VALUE;
         input.position = 0;
         input.length = 0;
         input.complete = false;
         Jp2BoxReader boxReader = new Jp2BoxReader();
         boxReader.input = input;
         boxReader.read();
         if (boxReader.isJp2) {
            // A JP2 container holds the codestream at its first recorded offset; a raw codestream
            // is read from position 0.
            input.seek((Integer) ((Vector) boxReader.codestreamOffsets).elementAt(0));
         }
         DecoderOptions options = createDecoderOptions();
         HeaderData headerData = new HeaderData();
         CodestreamHeader header = new CodestreamHeader(input, options, headerData);
         CaptureSettings specs = header.specs;
         int componentCount = header.componentCount;
         int[] bitDepths = new int[componentCount];
         for (int i = 0; i < componentCount; i++) {
            bitDepths[i] = header.headerInfo.sizeInfo.bitDepth(i);
         }
         int defaultValue = DecoderOptions.DEFAULT_VALUE;
         // Option groups are checked by their prefix letter before each stage is built from them.
         options.checkOptions('B', null);
         BitstreamReader reader = new BitstreamReader(header, input, specs, options, headerData);
         String[][] entropyOptions = EntropyOptions.options;
         String[] entropyPrefixes = new String[2];
         for (int i = 1; i >= 0; i--) {
            entropyPrefixes[i] = entropyOptions[i][0];
         }
         options.checkOptions('C', entropyPrefixes);
         boolean errorResilience = options.getBoolean("Cer");
         boolean verbose = options.getBoolean("Cverber");
         int quitLevel = options.getInt("m_quit");
         EntropyDecoder entropyDecoder = new EntropyDecoder(reader, header.specs, errorResilience, verbose, quitLevel);
         String[][] roiOptions = RoiDescaler.options;
         String[] roiPrefixes = new String[1];
         for (int i = 0; i >= 0; i--) {
            roiPrefixes[i] = roiOptions[i][0];
         }
         options.checkOptions('R', roiPrefixes);
         RoiSpec roiSpec;
         RoiDescaler descaler;
         // Setting Rno_roi to any value turns off ROI descaling even when the codestream has an
         // ROI spec.
         if (options.getValue("Rno_roi") == null && (roiSpec = specs.roiSpec) != null) {
            descaler = new RoiDescaler(entropyDecoder, roiSpec);
         } else {
            descaler = new RoiDescaler(entropyDecoder, null);
         }
         InverseWavelet wavelet = InverseWavelet.create(CodestreamHeader.createDequantizer(descaler, bitDepths, specs), specs);
         int resolutionLevel = reader.resolutionLevel;
         // A negative resolution level is rejected before it reaches the wavelet.
         if (resolutionLevel < 0) {
            throw new IllegalArgumentException("Resolution level index cannot be negative.");
         }
         wavelet.resolutionLevel = resolutionLevel;
         ImageDataConverter converter = new ImageDataConverter(wavelet, 0);
         converter.sourceBlock = new IntDataBlock();
         converter.source = wavelet;
         converter.fractionBits = 0;
         result = renderBitmap(new InverseComponentTransform(converter, specs, options), componentCount, bitDepths);
      } catch (Throwable e) {
         result = new ResultFailure(e);
      }
      Throwable error = ResultUtilsKt.exceptionOrNull(result);
      if (error != null) {
         Log.w("BlinkPassportNfc", "JPEG 2000 decode failed", error);
      }
      // A failure result is swapped for the null fallback.
      return (Bitmap) (!(result instanceof ResultFailure) ? result : fallback);
   }

   /**
    * A null format is treated as empty, and the match is case-insensitive.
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
      return StringChecks.matchesText(lower, "jp2", false) || StringChecks.matchesText(lower, "jpeg2000", false)
            || StringChecks.matchesText(lower, "jpx", false) || StringChecks.matchesText(lower, "j2k", false);
   }
}
