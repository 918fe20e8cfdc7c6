/*
 * Inflates the title bar layout into itself and wires the back view to finish the hosting
 * Activity. The setters change the title text and the right-hand view's visibility.
 */
package com.garravio.brinotra.widget.header;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garravio.brinotra.R;

/**
 * A screen's title bar: back (closes the screen), title and a right-hand text.
 */
public class Header extends LinearLayout {

    private TextView mTitle;

    private View mRight;

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_header, this);
        mTitle = (TextView) findViewById(R.id.header_title);
        mRight = findViewById(R.id.header_right);
        // The context must be an Activity, because the click casts it to one and finishes it.
        findViewById(R.id.header_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setHeaderText(String text) {
        mTitle.setText(text);
    }

    public void setHeaderText(int resId) {
        mTitle.setText(resId);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setRightVisibility(int visibility) {
        mRight.setVisibility(visibility);
    }
}
