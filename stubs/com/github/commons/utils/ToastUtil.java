// Stand-in for the com.github.commons library (no registry serves it): ToastUtil, short toasts; the
// error and success ones carry a red cross or a green tick before the text.
package com.github.commons.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShortError(Context context, String message) {
        marked(context, message, "\u2716 ", Color.rgb(0xE5, 0x39, 0x35));
    }

    public static void showShortTrue(Context context, String message) {
        marked(context, message, "\u2714 ", Color.rgb(0x43, 0xA0, 0x47));
    }

    private static void marked(Context context, String message, String mark, int color) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(mark + message);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(6 * density);
        view.setBackground(bg);
        toast.setView(view);
        toast.show();
    }
}
