/*
 * Builds its whole screen from one TextView showing the "floor" and "floorname" extras separated
 * by a space.
 */
package com.garravio.brinotra.map;

import android.os.Bundle;
import android.widget.TextView;

import com.garravio.brinotra.base.BaseActivity;

/**
 * Stand-in for the mall map, whose renderer is not part of this code.
 * It shows the floor it was opened with.
 */
public class MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // String concatenation turns a missing extra into the text null, e.g. floor "F2" with no
        // floorname shows "F2 null".
        textView.setText(getIntent().getStringExtra("floor") + " " + getIntent().getStringExtra("floorname"));
        setContentView(textView);
    }
}
