/*
 * Stand-in for net.tsz.afinal.FinalBitmap (the afinal library), which no registry serves. The app
 * only creates one (DeptAdapter) and never loads an image with it.
 */
package net.tsz.afinal;

import android.content.Context;

public class FinalBitmap {

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }
}
