// Stand-in for the code scanner library's CodeScanner (com.budiyev.android:code-scanner), with the
// members ScannerFragment calls. No camera here: onPreviewFrame is where a camera would hand each
// frame; while the preview is active it is read with zxing and a found code goes to the decode callback.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CodeScanner {

    private final Object lock = new Object();
    private DecodeCallback decodeCallback;
    private boolean previewActive;

    /**
     * Ignores both arguments; the library's scanner binds the camera preview to the view.
     */
    public CodeScanner(Context context, CodeScannerView view) {
    }

    public void setDecodeCallback(DecodeCallback callback) {
        synchronized (lock) {
            decodeCallback = callback;
        }
    }

    public void startPreview() {
        synchronized (lock) {
            previewActive = true;
        }
    }

    public void stopPreview() {
        synchronized (lock) {
            previewActive = false;
        }
    }

    // Stops the preview; there is no camera to release.
    public void releaseResources() {
        stopPreview();
    }

    public void onPreviewFrame(Bitmap frame) {
        DecodeCallback callback;
        synchronized (lock) {
            callback = previewActive ? decodeCallback : null;
        }
        if (callback == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            // no code in this frame
            return;
        }
        callback.onDecoded(result);
    }
}
