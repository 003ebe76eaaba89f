/*
 * Posts userid and myid to APP_GET_OTHER_USER_DATA in onCreate and parses the reply with Gson.
 * Only on code 0 does it store data and sex, show the nick and build the pages. A nonzero code or
 * a request error toasts the message and leaves the pager without an adapter. The data page gets
 * the parsed DataBean as a Serializable argument, and the article page gets only the userid
 * string.
 */
package com.torteren.secondmoveliveproject.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean;
import com.torteren.secondmoveliveproject.fragment.ArticleFragment;
import com.torteren.secondmoveliveproject.fragment.TabPagerAdapter;
import com.torteren.secondmoveliveproject.fragment.homeTwo.PersonalDataFragment;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A user's details: opened with "userid", "isSelfOrOther" (kept as sourceType; "self" shows the
 * logged-in user) and "identity". Once the user is loaded, it pages the profile data and the
 * user's articles.
 */
public class PersonalDetailsActivity extends BaseActivityNew {
    /**
     * Raw isSelfOrOther extra; null when it was not passed, which is treated like any value other
     * than "self".
     */
    public String sourceType;
    public String userid;
    /**
     * Copied from data on a successful load; stays 0 until then.
     */
    public int sex;
    /**
     * The identity extra as passed; nothing in this class reads it.
     */
    public String identity;
    /**
     * Null until the request returns code 0.
     */
    public GetOtherUserDataBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);
        sourceType = getIntent().getStringExtra("isSelfOrOther");
        identity = getIntent().getStringExtra("identity");
        // "self".equals tolerates a null sourceType. For self the id comes from userDataBean, so
        // callers may leave out the userid extra.
        userid = "self".equals(sourceType) ? userDataBean.userId + "" : getIntent().getStringExtra("userid");
        EasyHttp.post(BaseNetWorkAllApi.APP_GET_OTHER_USER_DATA)
                .params("userid", userid)
                .params("myid", userDataBean.userId + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        GetOtherUserDataBean bean = new Gson().fromJson(s, GetOtherUserDataBean.class);
                        // Code 0 is success; any other code has its reason in msg, which is shown
                        // as is.
                        if (bean.getCode() != 0) {
                            ToastUtils.showToast(bean.getMsg());
                            return;
                        }
                        data = bean.getData();
                        sex = data.getSex();
                        ((TextView) findViewById(R.id.tv_nick)).setText(data.getNick());
                        showPages();
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }

    /**
     * Called once per successful load, after data is set, because the data page's arguments need
     * it.
     */
    private void showPages() {
        Bundle dataArgs = new Bundle();
        dataArgs.putSerializable("data", data);
        PersonalDataFragment dataFragment = new PersonalDataFragment();
        dataFragment.setArguments(dataArgs);
        Bundle articleArgs = new Bundle();
        articleArgs.putString("userId", userid);
        ArticleFragment articleFragment = new ArticleFragment();
        articleFragment.setArguments(articleArgs);
        List<Fragment> pages = Arrays.asList(dataFragment, articleFragment);
        ArrayList<String> titles = new ArrayList<>(Arrays.asList(getString(R.string.personal_tab_data), getString(R.string.personal_tab_article)));
        ViewPager viewPager = findViewById(R.id.view_pager);
        // pages and titles are built in the same order, data first and articles second.
        // setupWithViewPager then fills the tabs from the pager.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages, titles));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
