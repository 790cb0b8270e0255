/*
 * Computes screen coordinates for a popup placed next to an anchor view.
 */
package com.elnorex.phonelocation.help;

import android.util.DisplayMetrics;
import android.view.View;

public class PopupWindowUtil {

    /**
     * 弹窗靠屏幕右侧，锚点下方放得下就放在下方，否则放在上方
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        DisplayMetrics metrics = anchorView.getResources().getDisplayMetrics();
        // Measuring with UNSPECIFIED gives the content's natural size before it is shown, and both
        // coordinates depend on that size.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        // Example: a screen 1920 px high with the anchor top at 1700 and anchor height 100 leaves
        // 120 px below, so a 300 px popup goes above at y 1400.
        boolean showUp = metrics.heightPixels - anchorLoc[1] - anchorView.getHeight() < windowHeight;
        // The x value puts the popup's right edge on the screen's right edge.
        return new int[]{metrics.widthPixels - contentView.getMeasuredWidth(),
                showUp ? anchorLoc[1] - windowHeight : anchorLoc[1] + anchorView.getHeight()};
    }
}
