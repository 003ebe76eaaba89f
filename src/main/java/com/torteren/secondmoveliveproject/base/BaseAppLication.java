/*
 * Sets up process-wide state when the app starts: the refresh layout's default header and footer,
 * the HTTP library, Fresco, and a static application context for code that has no Context of its
 * own.
 */
package com.torteren.secondmoveliveproject.base;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.EasyHttp;

public class BaseAppLication extends Application {
    /**
     * null until onCreate runs.
     */
    public static Context mContext;

    static {
        // Runs when the class loads, before any SmartRefreshLayout is built, so every refresh
        // layout gets these unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static Context getAppContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        EasyHttp.init(this);
        Fresco.initialize(this);
    }
}
