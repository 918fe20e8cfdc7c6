/*
 * Inflates the search bar layout into itself and offers setters for its text, right-hand label,
 * divider and back button, plus click hooks. Only the search text view is kept in a field; the
 * other views are looked up by id on each call.
 */
package com.garravio.brinotra.widget.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garravio.brinotra.R;

/**
 * A title bar with a search box: back (new_back), the box's text (new_text) or edit field
 * (new_edit) with its clean icon (new_clean), and a right-hand button (search_right).
 */
public class SearchHeaderV2 extends LinearLayout {

    private TextView mSearchText;

    public SearchHeaderV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_search_header, this);
        // Kept in a field because several setters and the click hook use it.
        mSearchText = (TextView) findViewById(R.id.new_text);
    }

    public void setSearchText(String text) {
        mSearchText.setText(text);
    }

    public void setSearchText(int resId) {
        mSearchText.setText(resId);
    }

    /**
     * Sets the text of search_right_text; setRightClickListener puts its click on search_right.
     */
    public void setRightText(String text) {
        ((TextView) findViewById(R.id.search_right_text)).setText(text);
    }

    public void setLineGone() {
        // GONE also removes the room the divider took up.
        findViewById(R.id.search_line).setVisibility(View.GONE);
    }

    public void setLeftVisibility(int visibility) {
        findViewById(R.id.new_back).setVisibility(visibility);
    }

    public void setLeftClickListener(OnClickListener listener) {
        findViewById(R.id.new_back).setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        findViewById(R.id.search_right).setOnClickListener(listener);
    }

    /** A click on the search box calls back. */
    public void setSearchClickListener(final SearchClickLinstener listener) {
        // listener must not be null, because it is called on every tap of new_text.
        mSearchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callback();
            }
        });
    }

    public interface SearchClickLinstener {
        void callback();
    }
}
