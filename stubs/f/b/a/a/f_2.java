// Stand-in for the code scanner library's decoder (see f.b.a.a.b): reads a QR code from a frame
// with zxing and hands the Result to the decode callback b.f_4.
package f.b.a.a;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

import app.sendkey.ScanResultHandler;

public class f_2 {

    public final Callbacks b = new Callbacks();

    public static class Callbacks {
        public ScanResultHandler f_4;
    }

    public void decode(Bitmap frame) {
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
        ScanResultHandler callback = b.f_4;
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
