/*
 * Shows a detail screen: it titles the page, shows the string passed under the "delite" intent
 * extra, and closes when the toolbar's left button is tapped.
 */
package com.zalmevex.yb.hkxy.view.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.commons.base.BaseActivity;
import com.zalmevex.yb.hkxy.R;

public class DeliteActivity extends BaseActivity {

    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before bindView, since findViewById only finds views once the
        // content layout is in place.
        setContentLayout(R.layout.activity_delite);
        bindView();
    }

    private void bindView() {
        setTitle("详情");
        textView = findViewById(R.id.textView);
        textView.setText(getIntent().getStringExtra("delite"));
        getbtn_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
