/*
 * Encodes a string as a DATA_MATRIX BitMatrix. The input is validated, then hints set the symbol
 * shape, the size limits and the margin. Contents are turned into codewords, a symbol size is
 * chosen for the codeword count, error correction is added, and the bits are placed. buildMatrix
 * then adds the region border patterns around the placed bits, and scaleMatrix enlarges the result
 * by a whole-number factor and centers it inside a quiet zone.
 */
package com.huawei.hms.scankit.codec;

import com.huawei.hms.scankit.aiscan.common.BarcodeFormat;

import java.util.Map;

public final class DataMatrixWriter implements BarcodeWriter {
  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?>  hints) {
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (format != BarcodeFormat.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }

    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
    }

    // Defaults are a square symbol, no size limits, and a quiet zone of four modules on each side.
    SymbolShape shape = SymbolShape.FORCE_SQUARE;
    SizeConstraint minSize = null;
    SizeConstraint maxSize = null;
    int quietZone = 4;
    if (hints != null) {
      SymbolShape requestedShape = (SymbolShape) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        shape = requestedShape;
      }
      SizeConstraint requestedMinSize = (SizeConstraint) hints.get(EncodeHintType.MIN_SIZE);
      if (requestedMinSize != null) {
        minSize = requestedMinSize;
      }
      SizeConstraint requestedMaxSize = (SizeConstraint) hints.get(EncodeHintType.MAX_SIZE);
      if (requestedMaxSize != null) {
        maxSize = requestedMaxSize;
      }

      if (hints.containsKey(EncodeHintType.MARGIN)) {
        // The margin hint is read through toString, so both an Integer and a numeric String work.
        quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
    }
    String codewords = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

    // The symbol is chosen from the codeword count within the shape and size limits. Its data size
    // then fixes the size of the placement grid.
    SymbolInfo symbolInfo = SymbolInfo.lookup(codewords.length(), shape, minSize, maxSize, true);

    String encodedCodewords = ErrorCorrection.encodeECC(codewords, symbolInfo);
    DefaultPlacement placement =
        new DefaultPlacement(encodedCodewords, symbolInfo.getDataWidth(), symbolInfo.getDataHeight());
    placement.place();

    return buildMatrix(placement, symbolInfo, width, height, quietZone);
  }

  /**
   * Walks the data region row by row and wraps each region in its border. Every region gets a top
   * row of alternating modules, a solid left column, a right column that alternates with the row,
   * and a solid bottom row. With a regionWidth of 10, x = 0 writes the left column before its bit
   * and x = 9 writes the right column after it, so each region adds two columns.
   */
  private static BitMatrix buildMatrix(DefaultPlacement placement, SymbolInfo symbolInfo, int width,
                                       int height, int quietZone) {
    int symbolWidth = symbolInfo.getDataWidth();
    int symbolHeight = symbolInfo.getDataHeight();
    ByteMatrix matrix = new ByteMatrix(symbolInfo.getMatrixWidth(), symbolInfo.getMatrixHeight());
    int matrixX;
    int matrixY = 0;

    for (int y = 0; y < symbolHeight; y++) {
      if (y % symbolInfo.regionHeight == 0) {
        matrixX = 0;
        for (int xx = 0; xx < symbolInfo.getMatrixWidth(); xx++) {
          // Even columns are set, so the top row alternates on, off, and so on.
          matrix.set(matrixX, matrixY, (xx % 2) == 0);
          matrixX++;
        }
        matrixY++;
      }
      matrixX = 0;
      for (int x = 0; x < symbolWidth; x++) {
        if (x % symbolInfo.regionWidth == 0) {
          // Left column

          matrix.set(matrixX, matrixY, true);
          matrixX++;
        }
        matrix.set(matrixX, matrixY, placement.getBit(x, y));
        matrixX++;

        if (x % symbolInfo.regionWidth == symbolInfo.regionWidth - 1) {
          // Right column
          matrix.set(matrixX, matrixY, (y % 2) == 0);
          matrixX++;
        }
      }
      matrixY++;

      if (y % symbolInfo.regionHeight == symbolInfo.regionHeight - 1) {
        // Bottom line
        matrixX = 0;
        // The bottom row is solid across the full matrix width.
        for (int x = 0; x < symbolInfo.getMatrixWidth(); x++) {
          matrix.set(matrixX, matrixY, true);
          matrixX++;
        }
        matrixY++;
      }
    }

    return scaleMatrix(matrix, width, height, quietZone);
  }

  private static BitMatrix scaleMatrix(ByteMatrix matrix, int width, int height, int quietZone) {
    int matrixWidth = matrix.getWidth();
    int matrixHeight = matrix.getHeight();
    // The output is at least the matrix plus the quiet zone on both sides, and the multiple is the
    // largest whole factor that fits both axes. For a 12x12 matrix, a quiet zone of 4 and a
    // 100x100 request: 100 / 20 = 5, and the left padding is (100 - 60) / 2 = 20.
    int outputWidth = Math.max(width, matrixWidth + 2 * quietZone);
    int outputHeight = Math.max(height, matrixHeight + 2 * quietZone);

    int multiple = Math.min((outputWidth / (matrixWidth + 2 * quietZone)),
        (outputHeight / (matrixHeight + 2 * quietZone)));
    int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
    int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

    BitMatrix output;

    // remove padding if requested width and height are too small
    if (height < matrixHeight || width < matrixWidth) {
      leftPadding = 0;
      topPadding = 0;
      output = new BitMatrix(matrixWidth, matrixHeight);
    } else {
      output = new BitMatrix(outputWidth, outputHeight);
    }

    output.clear();
    for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
      // Write the contents of this row of the bytematrix
      for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
        if (matrix.get(inputX, inputY) == 1) {
          // Each set module becomes a multiple by multiple block.
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }

    return output;
  }
}
