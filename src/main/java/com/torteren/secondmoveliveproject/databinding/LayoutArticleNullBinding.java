/*
 * Binds a view inflated elsewhere, the included empty state of FragmentArticleBinding, and finds
 * its StateLayout by id; it has no inflate of its own.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.utils.StateLayout;

/** Views of layout_article_null, the article list's empty state. */
public class LayoutArticleNullBinding {
    private final View root;
    public final StateLayout stateLayout;

    public LayoutArticleNullBinding(View root) {
        this.root = root;
        stateLayout = root.findViewById(R.id.state_layout);
    }

    public View getRoot() {
        return root;
    }
}
