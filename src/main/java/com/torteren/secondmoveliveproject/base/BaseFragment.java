/*
 * Base for fragments hosted by BaseActivityNew. It inflates and binds the layout, then gives
 * subclasses the host's logged-in user and runs their setup in a fixed order. Loading calls are
 * passed on to the host's single dialog.
 */
package com.torteren.secondmoveliveproject.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;

import butterknife.ButterKnife;

/** Inflates getLayoutId(), binds its views with ButterKnife, then runs initView() and initData(). */
public abstract class BaseFragment extends Fragment {
    public UserDataBean userDataBean;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens here, so the views are ready when initView runs in onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a BaseActivityNew or this cast throws. The fragment shares the host's
        // bean object rather than a copy.
        userDataBean = ((BaseActivityNew) requireActivity()).userDataBean;
        initView();
        initData();
    }

    /**
     * requireActivity throws when the fragment is detached, unlike hideLoading, which then does
     * nothing.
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
