/*
 * QR reader that detects a symbol, counts how many corner finder patterns appear in the sampled
 * grid, and tries to decode it. When decoding fails but enough finders are seen, it returns a
 * result with no text that still carries the detector points. Two static helpers and decode share
 * ScanState, which holds the attempt counter, the symbol version, the flag array, the factor stack
 * and the multi mode switch.
 */
package com.huawei.hms.scankit.codec;

import com.huawei.hms.scankit.aiscan.common.BarcodeFormat;
import com.huawei.hms.scankit.aiscan.common.DecodeHintType;
import com.huawei.hms.scankit.aiscan.common.DecoderResult;
import com.huawei.hms.scankit.aiscan.common.DetectorResult;
import com.huawei.hms.scankit.aiscan.common.Dimensions;
import com.huawei.hms.scankit.aiscan.common.Reader;
import com.huawei.hms.scankit.aiscan.common.ReaderException;
import com.huawei.hms.scankit.aiscan.common.Result;
import com.huawei.hms.scankit.aiscan.common.ResultPoint;

import java.util.Map;

public class QrCodeReader implements Reader {
  private final MultiDecoder decoder = new MultiDecoder();

  /**
   * Sets the first special flag only for a square of 805 by 805. Every other size leaves the flags
   * unchanged.
   */
  public static void markSpecialSize(Dimensions dim) {
    int width = dim.getWidth();
    int height = dim.getHeight();

    if (width != height) {
      return;
    }

    if (width == 805) {
      ScanState.specialFlags[0] = true;
      return;
    }
  }

  /**
   * Pops factors from ScanState.factors until a non-zero one divides the width, so each call
   * removes the factors it checks. The second flag is then set when the image is square and the
   * bounding box of the first three result points covers more than 80 percent of its area. For
   * example, with a 100x100 image the threshold is 8000, and a 90x90 box (8100) sets the flag. At
   * least three result points are required.
   */
  public static void markLargeSymbol(Dimensions dim, Result res) {
    int width = dim.getWidth();
    int height = dim.getHeight();
    boolean isContinue = false;

    // Consume factors until one divides the width
    while (true) {
      if (ScanState.factors.size() == 0) {
        break;
      } else {
        int temp = ScanState.factors.pop();
        if (temp != 0) {
          if (width % temp != 0) {
          } else {
            isContinue = true;
            break;
          }
        }
      }
    }

    if (width != height || !isContinue) {
      return;
    }

    if (res == null || res.getResultPoints() == null) {
      return;
    }

    float minX = Math.min(Math.min(res.getResultPoints()[0].getX(), res.getResultPoints()[1].getX()),
        res.getResultPoints()[2].getX());
    float maxX = Math.max(Math.max(res.getResultPoints()[0].getX(), res.getResultPoints()[1].getX()),
        res.getResultPoints()[2].getX());
    float minY = Math.min(Math.min(res.getResultPoints()[0].getY(), res.getResultPoints()[1].getY()),
        res.getResultPoints()[2].getY());
    float maxY = Math.max(Math.max(res.getResultPoints()[0].getY(), res.getResultPoints()[1].getY()),
        res.getResultPoints()[2].getY());

    float dataArea = (maxX - minX) * (maxY - minY);

    int area = width * height;
    double scale = 0.8;
    if (dataArea > area * scale) {
      ScanState.specialFlags[1] = true;
    }
  }

  @Override
  public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws ReaderException {
    // Every call counts as an attempt, even when detection then fails.
    ScanState.attempts++;

    DetectorResult detectorResult;
    try {
      BitMatrix matrix = image.getBlackMatrix();
      QrDetector detector = new QrDetector(matrix);
      detectorResult = detector.detect(hints);
    } catch (ReaderException re) {
      // Any detection failure becomes the shared ReaderException instance.
      throw ReaderException.getInstance();
    }

    boolean hasFinder = false;
    // Also records the detected version in ScanState.symbolVersion.
    int finderCount = countFinders(detectorResult);
    if (finderCount > 0) {
      hasFinder = true;
    }

    boolean isUndecode = false;
    DecoderResult decoderResult = null;
    try {
      decoderResult = this.decoder.decode(detectorResult.getBits(), hints);
    } catch (Exception exception) {
      isUndecode = true;
    }

    // A failed decode still returns a result with no text and only the detector points. In multi
    // mode this needs at least two finders; otherwise one is enough.
    if (ScanState.multiMode) {
      if (isUndecode && finderCount >= 2) {
        return new Result(null, null, detectorResult.getPoints(), BarcodeFormat.QR_CODE);
      }
    } else {
      if (isUndecode && hasFinder) {
        return new Result(null, null, detectorResult.getPoints(), BarcodeFormat.QR_CODE);
      }
    }

    if (isUndecode) {
      throw ReaderException.getInstance();
    }
    if (decoderResult == null) {
      return null;
    }

    ResultPoint[] points = detectorResult.getAlignmentPoints();

    // The decoder's extra data may adjust the alignment points in place before they go into the
    // result.
    if (decoderResult.getOther() instanceof PointAdjuster) {
      ((PointAdjuster) decoderResult.getOther()).adjust(points);
    }

    Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
    // The result is built with the alignment points, then given the detector points through
    // setPoints.
    result.setPoints(detectorResult.getPoints());

    return result;
  }

  /**
   * Checks three sample positions, three modules in from the top-left, bottom-left and top-right
   * corners of the sampled grid, and counts how many match a finder pattern.
   */
  private int countFinders(DetectorResult detectorResult) {
    ScanState.symbolVersion = detectorResult.getVersion();

    int[] targetPointX = new int[3];
    int[] targetPointY = new int[3];
    BitMatrix bits = detectorResult.getBits();
    targetPointX[0] = 3;
    targetPointY[0] = 3;
    targetPointX[1] = 3;
    targetPointY[1] = bits.getHeight() - 4;
    targetPointX[2] = bits.getWidth() - 4;
    targetPointY[2] = 3;

    int finderCount = 0;
    for (int i = 0; i < 3; i++) {
      // The Y coordinate is passed as the first index and X as the second.
      if (isFinderPattern(bits, targetPointY[i], targetPointX[i])) {
        finderCount++;
      }
    }
    return finderCount;
  }

  /**
   * Tests a cross around the given position. Along each of the four directions it expects dark at
   * 0 and 1, light at 2 and dark at 3, which makes 13 checks. The test passes when more than 10 of
   * them match, so at most two may differ. Grids smaller than 21 modules on either side are
   * rejected first.
   */
  private boolean isFinderPattern(BitMatrix bits, int x, int y) {
    if (bits == null) {
      return false;
    }
    if (bits.getWidth() < 21 || bits.getHeight() < 21) {
      return false;
    }

    int validCount = 0;
    if (bits.get(x, y)) {
      validCount++;
    }
    if (bits.get(x + 1, y)) {
      validCount++;
    }
    if (!bits.get(x + 2, y)) {
      validCount++;
    }
    if (bits.get(x + 3, y)) {
      validCount++;
    }

    if (bits.get(x - 1, y)) {
      validCount++;
    }
    if (!bits.get(x - 2, y)) {
      validCount++;
    }
    if (bits.get(x - 3, y)) {
      validCount++;
    }

    if (bits.get(x, y + 1)) {
      validCount++;
    }
    if (!bits.get(x, y + 2)) {
      validCount++;
    }
    if (bits.get(x, y + 3)) {
      validCount++;
    }

    if (bits.get(x, y - 1)) {
      validCount++;
    }
    if (!bits.get(x, y - 2)) {
      validCount++;
    }
    if (bits.get(x, y - 3)) {
      validCount++;
    }

    return validCount > 10;
  }
}
