/*
 * Shows a short toast with the application context, so callers need no activity.
 */
package com.torteren.secondmoveliveproject.utils;

import android.widget.Toast;

import com.torteren.secondmoveliveproject.base.BaseAppLication;

public class ToastUtils {
    public static void showToast(String msg) {
        Toast.makeText(BaseAppLication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
