/*
 * A Dialog for a waiting indicator, shown and hidden through showWait and cancelWait; the
 * three-argument constructor loads the wait layout and centres the window.
 */
package cc.lanlerex.www.hyt_zsyy_yc.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import cc.lanlerex.www.hyt_zsyy_yc.R;

public class WaitUtil extends Dialog {


    public WaitUtil(Context context) {
        super(context, R.style.Dialog);
    }

    public WaitUtil(Context context, int theme, String strMessage) {
        super(context, theme);
        setContentView(R.layout.wait_layout);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        // Touches outside do not close it, but the back key still cancels it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void showWait() {
        this.show();
    }

    public void cancelWait() {
        // Cancels only when showing, so repeated calls do nothing.
        if (this != null && this.isShowing()) {
            this.cancel();
        }
    }
}
