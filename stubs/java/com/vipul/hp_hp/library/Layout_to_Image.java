package com.vipul.hp_hp.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Stand-in for the Layout_to_Image library: draws the given view into a Bitmap of its size. A view
 * that was never laid out (size 0) is first measured within the screen's width.
 */
public class Layout_to_Image {

    private final Context context;
    private final View view;

    public Layout_to_Image(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public Bitmap convert_layout() {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int screen = context.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
