// Stand-in for the code scanner library's CodeScanner (com.budiyev.android:code-scanner), under the
// short name and members ScannerFragment uses. No camera here: onPreviewFrame is where a camera
// would hand each frame; while the preview is active the decoder reads it with zxing.
package f.b.a.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.budiyev.android.codescanner.CodeScannerView;

import app.sendkey.ScanResultHandler;

public class b {

    // lock
    public final Object a_4 = new Object();
    // decode callback
    public ScanResultHandler p;
    // decoder, made when the scanner is initialized
    public f_2 q;
    // initialized
    public boolean s;
    // preview active
    public boolean y;

    public b(Context context, CodeScannerView view) {
    }

    // Starts the preview, initializing the scanner and its decoder first.
    public void g() {
        synchronized (a_4) {
            if (!s) {
                q = new f_2();
                q.b.f_4 = p;
                s = true;
            }
            y = true;
        }
    }

    // Stops the preview.
    public void i() {
        synchronized (a_4) {
            y = false;
        }
    }

    // Releases the scanner.
    public void b() {
        synchronized (a_4) {
            y = false;
            s = false;
            q = null;
        }
    }

    public void onPreviewFrame(Bitmap frame) {
        f_2 decoder;
        synchronized (a_4) {
            decoder = y ? q : null;
        }
        if (decoder != null) {
            decoder.decode(frame);
        }
    }
}
