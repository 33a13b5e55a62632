// Stand-in for the FlycoDialog library (com.flyco.dialog.widget.MaterialDialog): a Material-style
// dialog built in code: title, content text and one or two text buttons along the bottom right;
// btnText gives their labels and setOnBtnClickL their actions, both from left to right. A button
// without an action dismisses the dialog.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class MaterialDialog extends Dialog {

    private static final int DEFAULT_BUTTON_COLOR = 0xFF3F51B5;

    private int btnNum = 2;
    private String title;
    private String content;
    private String[] btnTexts = {"取消", "确定"};
    private OnBtnClickL[] listeners = new OnBtnClickL[0];
    private TextView titleView;
    private TextView contentView;
    private LinearLayout buttonBar;

    public MaterialDialog(Context context) {
        super(context);
    }

    /** Number of buttons, 1 or 2. */
    public MaterialDialog btnNum(int btnNum) {
        // This stub clamps out-of-range counts into 1..2 and has no third button. FlycoDialog's
        // btnNum accepts 1 to 3 and throws IllegalStateException outside that range.
        this.btnNum = Math.max(1, Math.min(2, btnNum));
        refresh();
        return this;
    }

    public MaterialDialog title(String title) {
        this.title = title;
        refresh();
        return this;
    }

    public MaterialDialog content(String content) {
        this.content = content;
        refresh();
        return this;
    }

    public MaterialDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts;
        refresh();
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = dp(24);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(3));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(0xDE000000);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextColor(0x8A000000);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentView.setPadding(pad, dp(20), pad, pad);
        root.addView(contentView);

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setGravity(Gravity.END);
        buttonBar.setPadding(dp(8), dp(8), dp(8), dp(8));
        root.addView(buttonBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        refresh();
    }

    /** Shows the current title, content and buttons once the views exist. */
    private void refresh() {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        buttonBar.removeAllViews();
        int color = accentColor();
        for (int i = 0; i < btnNum; i++) {
            final int index = i;
            TextView button = new TextView(getContext());
            button.setText(i < btnTexts.length ? btnTexts[i] : "");
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setTypeface(Typeface.DEFAULT_BOLD);
            button.setGravity(Gravity.CENTER);
            button.setMinWidth(dp(64));
            button.setPadding(dp(8), dp(10), dp(8), dp(10));
            button.setClickable(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttonBar.addView(button);
        }
    }

    private int accentColor() {
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, DEFAULT_BUTTON_COLOR);
        a.recycle();
        return color;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
