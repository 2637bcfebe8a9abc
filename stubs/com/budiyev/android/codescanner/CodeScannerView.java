// Stand-in for the code scanner library's view (com.budiyev.android:code-scanner). No camera here,
// so it shows no preview; CodeScanner decodes the frames it is handed.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
