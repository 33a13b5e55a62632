// Stand-in for the com.github.commons library (no registry serves it): base.BaseActivity, an
// activity with a title bar (left back button, centred title) above the content layout that the
// subclass gives with setContentLayout.
package com.github.commons.base;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseActivity extends AppCompatActivity {

    private TextView titleView;
    private ImageButton btnLeft;

    /** Shows the layout under the title bar. */
    public void setContentLayout(int layout) {
        setContentLayout(layout, 0);
    }

    /** Shows the layout under the title bar, on the given background colour resource (0 for none). */
    public void setContentLayout(int layout, int backgroundColor) {
        float density = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setBackgroundColor(themeColor(android.support.v7.appcompat.R.attr.colorPrimary));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        btnLeft = new ImageButton(this);
        btnLeft.setImageDrawable(AppCompatResources.getDrawable(this, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material));
        btnLeft.setColorFilter(Color.WHITE);
        btnLeft.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams((int) (48 * density), ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(btnLeft, leftParams);

        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setText(getTitle());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleView, titleParams);

        FrameLayout content = new FrameLayout(this);
        if (backgroundColor != 0) {
            content.setBackgroundColor(getResources().getColor(backgroundColor));
        }
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        getLayoutInflater().inflate(layout, content, true);

        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** The title bar's left (back) button; the subclass sets what it does. */
    public View getbtn_left() {
        return btnLeft;
    }

    private int themeColor(int attr) {
        TypedArray a = obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, Color.DKGRAY);
        } finally {
            a.recycle();
        }
    }
}
