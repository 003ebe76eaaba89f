/*
 * Base for the app's activities. On creation it loads the logged-in user from the local database,
 * and it offers one shared, non-cancelable loading dialog. Fragments built on BaseFragment and
 * BaseFragment2 cast their host to this class to read userDataBean and to show or hide that
 * dialog, so their host must extend it. Subclasses override isAnimationEnabled to open without a
 * transition.
 */
package com.torteren.secondmoveliveproject.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoMaster;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;

import java.util.List;

public class BaseActivityNew extends AppCompatActivity {
    /** The logged-in user (the row with states 1), or an empty bean when nobody is logged in. */
    public UserDataBean userDataBean;
    public UserDataBeanDao userInfoDao;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each activity opens the DAO for itself in onCreate, so userInfoDao stays null until a
        // subclass's onCreate has called super.onCreate.
        userInfoDao = DaoMaster.getInstance(this, "USER_DATA_BEAN").userDataBeanDao;
        List<UserDataBean> users = userInfoDao.queryBuilder().where(UserDataBeanDao.Properties.States.eq(1)).build().list();
        // When several rows have states 1, the first row the query returns is used; the query sets
        // no order.
        userDataBean = users.isEmpty() ? new UserDataBean() : users.get(0);
        // This runs in onCreate, so returning false from isAnimationEnabled removes only the
        // opening transition; leaving the screen keeps its animation.
        if (!isAnimationEnabled()) {
            overridePendingTransition(0, 0);
        }
    }

    public boolean isAnimationEnabled() {
        return true;
    }

    /** Keeps the view's content below the status bar. */
    public void setStatusBarPadding(View view) {
        // This is the system dimen; a height of 0 is used when it is not found.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // The height is added to the current top padding, so calling this twice on one view adds
        // it twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public void showLoading() {
        // One dialog per activity, created on first use and then reused; the back key and outside
        // taps can't dismiss it.
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        // Showing a dialog on a finishing activity can fail, so the call is skipped then.
        if (!isFinishing()) {
            loading.show();
        }
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, so its window doesn't outlive the
        // activity.
        hideLoading();
        super.onDestroy();
    }
}
