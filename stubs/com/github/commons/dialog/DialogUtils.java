// Stand-in for the com.github.commons library (no registry serves it): DialogUtils, the one shared
// message dialog with a cancel button and a confirm button whose click the caller handles.
package com.github.commons.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogUtils {

    private static Dialog dialog;

    /** Shows the message; cancelling only closes the dialog. */
    public static void showDialog(Activity activity, String message, View.OnClickListener onConfirm) {
        showDialog(activity, message, onConfirm, null);
    }

    /**
     * Shows the message, replacing a dialog that is still open. The confirm button calls onConfirm
     * (which closes the dialog with {@link #dismissDialog()} when it wants); with
     * {@link DialogFeature#finish_Activity} cancelling also finishes the activity.
     */
    public static void showDialog(final Activity activity, String message, View.OnClickListener onConfirm,
                                  final DialogFeature feature) {
        dismissDialog();
        if (activity.isFinishing()) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setMinimumWidth((int) (260 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);

        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.DKGRAY);
        text.setTextSize(16);
        text.setGravity(Gravity.CENTER);
        text.setPadding(pad, pad * 2, pad, pad * 2);
        box.addView(text);

        View line = new View(activity);
        line.setBackgroundColor(Color.LTGRAY);
        box.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(activity, "取消", Color.GRAY, pad);
        TextView confirm = button(activity, "确定", Color.rgb(0x1E, 0x88, 0xE5), pad);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);

        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(box);
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        d.setCanceledOnTouchOutside(false);
        d.setOnCancelListener(di -> {
            if (feature == DialogFeature.finish_Activity) {
                activity.finish();
            }
        });
        cancel.setOnClickListener(v -> d.cancel());
        confirm.setOnClickListener(onConfirm);
        dialog = d;
        d.show();
    }

    /** Closes the shared dialog if one is open. */
    public static void dismissDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // its window went away with its activity
            }
            dialog = null;
        }
    }

    private static TextView button(Activity activity, String label, int color, int pad) {
        TextView b = new TextView(activity);
        b.setText(label);
        b.setTextColor(color);
        b.setTextSize(16);
        b.setGravity(Gravity.CENTER);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }
}
