// Stand-in for HMS Scan Kit (com.huawei.hms:scanplus), which Maven Central does not serve:
// the camera scan view. There is no camera here: what the camera would see is the image file that
// -Dscan.image names. Once the view runs (onResume) it decodes that image with ZXing in the formats
// asked for and reports the code it holds, once; no setting, no readable code: nothing is reported.
// The view itself stays empty and keeps the torch state.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class RemoteView extends FrameLayout {
    private OnResultCallback onResultCallback;
    private boolean lightOn;
    private final int[] formats;
    private boolean reported;

    private RemoteView(Activity context, int[] formats) {
        super(context);
        this.formats = formats;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.onResultCallback = callback;
    }

    /** Turns the torch on or off. */
    public void switchLight() {
        // Only flips a flag; Scan Kit's RemoteView switches the camera torch.
        lightOn = !lightOn;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /** The camera runs: the code in the given image is read and reported. */
    public void onResume() {
        String path = System.getProperty("scan.image");
        if (reported || path == null) {
            return;
        }
        HmsScan scan = decode(path);
        if (scan != null) {
            reported = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (onResultCallback != null) {
                    onResultCallback.onResult(new HmsScan[]{scan});
                }
            });
        }
    }

    private HmsScan decode(String path) {
        Bitmap image;
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(path));
            image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        List<BarcodeFormat> wanted = new ArrayList<>();
        for (int f : formats) {
            // Only these two formats map to ZXing here, because this HmsScanBase defines only
            // these two flags; Scan Kit supports many more.
            if ((f & HmsScanBase.QRCODE_SCAN_TYPE) != 0) wanted.add(BarcodeFormat.QR_CODE);
            if ((f & HmsScanBase.DATAMATRIX_SCAN_TYPE) != 0) wanted.add(BarcodeFormat.DATA_MATRIX);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        try {
            com.google.zxing.Result r = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            // Any format besides QR is typed DATAMATRIX_SCAN_TYPE. When no format was asked for,
            // MultiFormatReader tries all its readers, so a Code 128, for example, gets that type,
            // where Scan Kit would give its own.
            int type = r.getBarcodeFormat() == BarcodeFormat.QR_CODE
                    ? HmsScanBase.QRCODE_SCAN_TYPE : HmsScanBase.DATAMATRIX_SCAN_TYPE;
            return new HmsScan(type, r.getText());
        } catch (ReaderException e) {
            return null;
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        onResultCallback = null;
        lightOn = false;
    }

    /** The scan box and the continuous mode only matter to a camera. */
    public static class Builder {
        private Activity context;
        private int[] formats = new int[0];

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            this.formats = new int[formats.length + 1];
            this.formats[0] = format;
            System.arraycopy(formats, 0, this.formats, 1, formats.length);
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, formats);
        }
    }
}
