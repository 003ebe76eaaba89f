/*
 * inflate builds the article fragment's root, and the constructor finds the refresh layout, list,
 * refresh text and included empty state by id. getRoot hands the root back for the fragment to
 * return.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.R;

/** Views of fragment_article, with its included empty state (in_null). */
public class FragmentArticleBinding {
    private final FrameLayout root;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TextView ivRefresh;
    public final LayoutArticleNullBinding inNull;

    public FragmentArticleBinding(FrameLayout root) {
        this.root = root;
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        ivRefresh = root.findViewById(R.id.iv_refresh);
        // The include with id in_null gets its own binding, so its StateLayout is reached as
        // inNull.stateLayout.
        inNull = new LayoutArticleNullBinding(root.findViewById(R.id.in_null));
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static FragmentArticleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent but false lets the root take its layout params from parent without being
        // added; the next lines add it only when asked.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentArticleBinding(root);
    }
}
