/*
 * Shows the "keywords" extra as the activity's only view, a single TextView.
 */
package com.garravio.brinotra.search;

import android.os.Bundle;
import android.widget.TextView;

import com.garravio.brinotra.base.BaseActivity;

/**
 * Stand-in for the promotions search result, whose promotions list is not part of this code.
 * It shows the "keywords" it was opened with.
 */
public class PromotionListSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // If the extra is absent, getStringExtra returns null and the TextView stays empty.
        textView.setText(getIntent().getStringExtra("keywords"));
        setContentView(textView);
    }
}
