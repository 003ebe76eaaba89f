/*
 * The three public methods funnel into show, where a null message means content and any other
 * message means a state. The message view is created on first use and added as the last child.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;

/** Shows its own children (the content), or instead a message for the empty or the error state. */
public class StateLayout extends FrameLayout {
    private TextView stateView;

    public StateLayout(Context context, AttributeSet attrs) {
        // Only the inflation constructor exists, so the view is built from XML.
        super(context, attrs);
    }

    public void showContent() {
        show(null);
    }

    public void showEmpty() {
        show(getContext().getString(R.string.state_empty));
    }

    public void showError() {
        show(getContext().getString(R.string.state_error));
    }

    private void show(String message) {
        if (stateView == null) {
            stateView = new TextView(getContext());
            stateView.setGravity(Gravity.CENTER);
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // The loop also hides the message view itself when a message is set, so the visibility
        // line below has to come after it.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(message == null ? View.VISIBLE : View.GONE);
        }
        stateView.setText(message);
        stateView.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }
}
