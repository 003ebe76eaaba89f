/*
 * Wraps the group_manage layout: inflate builds it with no parent, and the constructor casts the
 * root to LinearLayout. It finds the back button and notice row by id for the caller to wire up.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;

/** View binding of layout/group_manage.xml. */
public final class GroupManageBinding {
    private final LinearLayout rootView;
    public final LinearLayout llRoot;
    public final TextView ivBack;
    public final LinearLayout llNotice;

    public GroupManageBinding(View root) {
        rootView = (LinearLayout) root;
        llRoot = root.findViewById(R.id.ll_root);
        ivBack = root.findViewById(R.id.iv_back);
        llNotice = root.findViewById(R.id.ll_notice);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent means the root gets no layout params from a container.
     */
    public static GroupManageBinding inflate(LayoutInflater inflater) {
        return new GroupManageBinding(inflater.inflate(R.layout.group_manage, null, false));
    }
}
