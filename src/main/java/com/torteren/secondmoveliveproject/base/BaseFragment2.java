/*
 * Base for fragments that build their own view but share the host's loading dialog. Once the view
 * exists it calls initView, initData and initListener in that order, so listeners can rely on the
 * views and data set up before them.
 */
package com.torteren.secondmoveliveproject.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/** Subclasses create their own view; once it exists initView(), initData() and initListener() run. */
public abstract class BaseFragment2 extends Fragment {

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    /** Drops views a subclass keeps for reuse. */
    public void clearViewCache() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
    }

    /**
     * The host must be a BaseActivityNew. This throws when the fragment is detached, while
     * hideLoading below acts only while an activity is attached.
     */
    public void showLoading() {
        ((BaseActivityNew) requireActivity()).showLoading();
    }

    public void hideLoading() {
        if (getActivity() != null) {
            ((BaseActivityNew) getActivity()).hideLoading();
        }
    }
}
