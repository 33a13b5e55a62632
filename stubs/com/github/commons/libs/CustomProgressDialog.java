// Stand-in for the com.github.commons library (no registry serves it): CustomProgressDialog, the one
// shared progress dialog (spinner and message) that screens open and close around their requests.
package com.github.commons.libs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgressDialog extends Dialog {

    private static CustomProgressDialog dialog;

    private CustomProgressDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0xCC, 0, 0, 0));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);

        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        box.addView(bar);

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, pad / 2, 0, 0);
        box.addView(text);

        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
    }

    /** Shows the shared dialog with the message, replacing one that is still open. */
    public static void createDialog(Context context, String message) {
        disMissDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new CustomProgressDialog(context, message);
        dialog.show();
    }

    /** Closes the shared dialog if one is open. */
    public static void disMissDialog() {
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
}
