/*
 * Shows a user's profile details inside a PersonalDetailsActivity host: photos, a circle card, an
 * info grid, received gifts and verification badges. onAttach copies sourceType, userid and sex
 * from the host. initData reads the bean passed in the fragment arguments to fill the photo strip
 * and circle card, and starts an online-status request that writes online and address. initView
 * builds the gift and badge grid adapters, then starts two requests whose callbacks clear and
 * refill the lists those adapters read, and fill the profile text views and info grid. The copy
 * button reads giftBean and the circle card reads data, both filled by these earlier steps.
 */
package com.torteren.secondmoveliveproject.fragment.homeTwo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity;
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity;
import com.torteren.secondmoveliveproject.adapter.InfoAdapter;
import com.torteren.secondmoveliveproject.adapter.TagAdapter;
import com.torteren.secondmoveliveproject.base.BaseFragment;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean;
import com.torteren.secondmoveliveproject.bean.PersonalDataGiftBean;
import com.torteren.secondmoveliveproject.bean.UserAuth;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.utils.StateLayout;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper;
import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tuikit.timcommon.UserOnlineBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */

public class PersonalDataFragment extends BaseFragment {
    /**
     * PersonalDataFragment_ViewBinding assigns the views from here to ivCircleCover and sets them
     * back to null on unbind, which is why late callbacks test stateLayout for null.
     */
    @BindView(R.id.recy_info)
    RecyclerView recy_info;
    @BindView(R.id.recyc_liwu_view)
    RecyclerView recyc_liwu_view;
    @BindView(R.id.tv_ziliaoOne)
    TextView tv_ziliaoOne;
    @BindView(R.id.tv_ziliaoTwo)
    TextView tv_ziliaoTwo;
    @BindView(R.id.tv_ziliaothree)
    TextView tv_ziliaothree;
    @BindView(R.id.tv_xingzuo)
    TextView tv_xingzuo;
    @BindView(R.id.tv_shengao)
    TextView tv_shengao;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvAccount)
    TextView tvAccount;
    @BindView(R.id.tvIncome)
    TextView tvIncome;
    @BindView(R.id.tvEducation)
    TextView tvEducation;
    @BindView(R.id.tv_zhiye)
    TextView tv_zhiye;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;
    @BindView(R.id.recyclerviewAuth)
    RecyclerView recyclerviewAuth;
    @BindView(R.id.tvCopyAccount)
    TextView tvCopyAccount;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.cl_circle)
    ConstraintLayout clCircle;
    @BindView(R.id.tv_circle_nick)
    TextView tvCircleNick;
    @BindView(R.id.tv_circle_dynamic)
    TextView tvCircleDynamic;
    @BindView(R.id.iv_circle_cover)
    ImageFilterView ivCircleCover;
    /**
     * Copied from the host in onAttach; a sourceType of "self" makes the requests use
     * userDataBean.userId instead of userId.
     */
    private String sourceType;
    private String userId;
    /**
     * Read by the gift callback: 1 selects the male prefix for the age entry, and any other value
     * selects the female one.
     */
    public int sex;
    /**
     * Set in initData from the "data" argument; the circle card click listener reads minGroupId
     * and isJoin from it.
     */
    public GetOtherUserDataBean.DataBean data;
    /**
     * Backing list that baseRVAdapter reads by position, so the gift callback clears and refills
     * this same instance rather than replacing it.
     */
    List<PersonalDataGiftBean.DataBean.GiftListBean> giftListBeans = new ArrayList<>();
    BaseRecyclerAdapter baseRVAdapter;
    /**
     * Written only by the online-status callback in initData.
     */
    boolean online;
    private TagAdapter photoAdapter;
    /**
     * Stays null until the gift request returns code 0; the copy button depends on it.
     */
    PersonalDataGiftBean giftBean;
    BaseRecyclerAdapter authAdapter;
    /**
     * Backing list for authAdapter, refilled in place by the badge request.
     */
    List<UserAuth.DataBean> authList = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_personal_data;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException if the host activity is not a
        // PersonalDetailsActivity.
        sourceType = ((PersonalDetailsActivity) context).sourceType;
        userId = ((PersonalDetailsActivity) context).userid;
        sex = ((PersonalDetailsActivity) context).sex;
    }

    @Override
    public final void initData() {
        // Asks for the online state of a single id; only the first entry of the reply is read.
        EasyHttp.get(BaseNetWorkAllApi.getUserOnLine)
                .accessToken(true)
                .timeStamp(true)
                .params("ids", userId.toString())
                .execute(new SimpleCallBack() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed request sets address to an empty string, replacing its initial
                        // field value.
                        online = false;

                        address = "";

                    }

                    @Override
                    public void onSuccess(Object s) {
                        try {

                            // Replies with a code other than 0 leave online and address unchanged;
                            // unparsable JSON is caught below.
                            if (new JSONObject((String) s).getInt("code") == 0) {

                                UserOnlineBean friendBean = new Gson().fromJson((String) s, UserOnlineBean.class);

                                if (friendBean.getData() != null && friendBean.getData().size() > 0) {

                                    // Status 2 counts as offline and every other status as online,
                                    // so 2 gives false and 1 gives true.
                                    if (friendBean.getData().get(0).getOnlinestatus() == 2) {

                                        online = false;

                                    } else {
                                        online = true;
                                    }

                                    // The string concatenation turns a null region into the text
                                    // "null".
                                    address = "" + friendBean.getData().get(0).getRegion();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        data = (GetOtherUserDataBean.DataBean) getArguments().getSerializable("data");

        if (!TextUtils.isEmpty(data.getXingxiang())) {

            // Photo entries are comma separated, so "a.jpg,b.jpg" becomes two items.
            String[] photos = data.getXingxiang().split(",");

            // Copied into an ArrayList because Arrays.asList returns a fixed-size view that cannot
            // grow or shrink.
            photoAdapter = new TagAdapter(requireActivity(), new ArrayList<>(Arrays.asList(photos)));

            // TextUtils.equals treats a null as unequal to "0", so only an exact "0" turns isVip
            // off.
            photoAdapter.isVip = !TextUtils.equals(UserInfoHelper.getUserInfo(requireActivity()).getData().getVipMap().getIsVip(), "0");

            rvPhoto.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));

            rvPhoto.setAdapter(photoAdapter);

        }

        // A null or empty minGroupId hides the whole circle card.
        if (TextUtils.isEmpty(data.minGroupId)) {
            clCircle.setVisibility(View.GONE);

        } else {

            clCircle.setVisibility(View.VISIBLE);

            // %s accepts trendsNum whatever its type, so 5 gives "5条帖子".
            tvCircleDynamic.setText(String.format("%s条帖子", data.trendsNum));

            tvCircleNick.setText(data.minGroupName);

            ImageLoader.loadImage(data.groupHeads, ivCircleCover);

        }
    }

    /**
     * Initial value that the online-status callback overwrites on error or on a code 0 reply with
     * data.
     */
    String address = "未知";

    @Override
    public final void initView() {
        // Four-column grid for the received gifts.
        recyc_liwu_view.setLayoutManager(new GridLayoutManager(getActivity(), 4));


        baseRVAdapter = new BaseRecyclerAdapter(getActivity(), giftListBeans) {


            @Override
            public final void onBind(BaseViewHolder holder, int position) {


                ImageView iv_giftView = holder.getImageView(R.id.iv_giftView);

                TextView tv_giftNum = holder.getTextView(R.id.tv_giftNum);

                // Appending "" turns a null picture into the text "null" before it reaches the
                // loader.
                ImageLoader2.loadImage(PersonalDataFragment.this.getActivity(), giftListBeans.get(position).getPicture() + "", iv_giftView);

                // A gift count of 3 is shown as "x3".
                tv_giftNum.setText("x" + giftListBeans.get(position).getGiftnum());
            }

            @Override
            public final int getLayoutId(int viewType) {
                return R.layout.recy_liwu_item;
            }
        };

        recyc_liwu_view.setAdapter(baseRVAdapter);


        // Four-column grid for the verification badges.
        recyclerviewAuth.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        authAdapter = new BaseRecyclerAdapter(getActivity(), authList) {
            @Override
            public final void onBind(BaseViewHolder holder, int position) {
                holder.getTextView(R.id.tvAuthName).setText(authList.get(position).getAuthName());
                // Status 2 shows the coloured logo; any other status shows the black logo.
                if (2 == authList.get(position).getStatus()) {
                    ImageLoader2.loadIcon(PersonalDataFragment.this.getActivity(), authList.get(position).getLogo(), holder.getImageView(R.id.ivIcon));
                } else {
                    ImageLoader2.loadIcon(PersonalDataFragment.this.getActivity(), authList.get(position).getBlackLogo(), holder.getImageView(R.id.ivIcon));
                }
            }

            @Override
            public final int getLayoutId(int viewType) {
                return R.layout.item_user_auth_layout;
            }
        };

        recyclerviewAuth.setAdapter(authAdapter);


        // When sourceType is null, no userid parameter is added and the request is sent without
        // it.
        HttpParams params = new HttpParams();

        if (sourceType != null) {
            if (sourceType.equals("self")) {
                params.put("userid", userDataBean.userId + "");
            } else {
                params.put("userid", userId + "");
            }
        }
        EasyHttp.post(BaseNetWorkAllApi.APP_getTgiftQiang)
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object s) {
                        hideLoading();
                        // Stops before any view update or activity cast once the host is gone or
                        // finishing.
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        final String response = (String) s;

                        try {

                            // Collects the info grid entries in the order they are added: ID,
                            // gender with age, then each optional field that is present.
                            List<String> infos = new ArrayList<>();

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 0) {
                                giftBean = new Gson().fromJson(response, PersonalDataGiftBean.class);
                                List<PersonalDataGiftBean.DataBean.GiftListBean> giftList = giftBean.getData().getGiftList();

                                giftListBeans.clear();

                                // The ID comes from the host activity's data, not from this
                                // fragment's data field.
                                infos.add("ID:" + ((PersonalDetailsActivity) getActivity()).data.getUsercode());

                                // For example, sex 1 with age 25 gives "男·25岁".
                                if (sex == 1) {
                                    infos.add("男·" + giftBean.getData().getAge() + "岁");

                                } else {
                                    infos.add("女·" + giftBean.getData().getAge() + "岁");
                                }
                                // Each optional field below sets its text view and adds an info
                                // entry only when it is neither null nor empty.
                                if (giftBean.getData().getXueli() != null && !giftBean.getData().getXueli().equals("")) {
                                    tvEducation.setText("学历: " + giftBean.getData().getXueli());
                                    infos.add("学历  " + giftBean.getData().getXueli());
                                }

                                if (giftBean.getData().getAddress() != null && !giftBean.getData().getAddress().equals("")) {
                                    tvAddress.setText("现居: " + giftBean.getData().getAddress());
                                    infos.add("现居  " + giftBean.getData().getAddress());
                                }

                                if (giftBean.getData().getNianshouru() != null && !giftBean.getData().getNianshouru().equals("")) {
                                    tvIncome.setText("年收入: " + giftBean.getData().getNianshouru());
                                    infos.add("年收入  " + giftBean.getData().getNianshouru());
                                }
                                // Only null is checked here, so an empty constellation still adds
                                // an entry with a blank value.
                                if (giftBean.getData().getXingzuo() != null) {
                                    tv_xingzuo.setText("星座：" + giftBean.getData().getXingzuo());
                                    infos.add("星座  " + giftBean.getData().getXingzuo());
                                }
                                if (giftBean.getData().getShengao() != null && !giftBean.getData().getShengao().equals("")) {
                                    tv_shengao.setText("身高：" + giftBean.getData().getShengao());
                                    infos.add("身高  " + giftBean.getData().getShengao());
                                }
                                if (giftBean.getData().getZhiye() != null && !giftBean.getData().getZhiye().equals("")) {
                                    tv_zhiye.setText("职业：" + giftBean.getData().getZhiye());
                                    infos.add("职业  " + giftBean.getData().getZhiye());
                                }

                                // The definition is taken from the host activity's data and gets
                                // its own entry.
                                if (((PersonalDetailsActivity) getActivity()).data != null && !TextUtils.isEmpty(((PersonalDetailsActivity) getActivity()).data.definition)) {
                                    infos.add("属性：" + ((PersonalDetailsActivity) getActivity()).data.definition);
                                }

                                // The account number goes only into tvAccount, not into the info
                                // grid.
                                if (giftBean.getData().getAccountNumber() != null && !giftBean.getData().getAccountNumber().equals("")) {
                                    tvAccount.setText("账号：" + giftBean.getData().getAccountNumber());
                                }


                                // Three columns, with the grid's own vertical scrolling turned
                                // off.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
                                    @Override
                                    public boolean canScrollVertically() {
                                        return false;
                                    }
                                };
                                recy_info.setLayoutManager(gridLayoutManager);

                                // A new InfoAdapter is built on each successful reply, replacing
                                // the previous one.
                                InfoAdapter adapter = new InfoAdapter(infos);

                                recy_info.setAdapter(adapter);

                                tv_ziliaoOne.setText(giftBean.getData().getAge() + "");

                                // Refills the shared gift list after the clear above; the notify
                                // makes the grid re-read it.
                                giftListBeans.addAll(giftList);
                                baseRVAdapter.notifyDataSetChanged();

                                // With no gifts the state layout shows its empty view; otherwise
                                // it is hidden.
                                if (baseRVAdapter.getItemCount() == 0) {
                                    if (stateLayout != null) {
                                        stateLayout.setVisibility(View.VISIBLE);
                                        stateLayout.showEmpty();
                                    }
                                } else {
                                    if (stateLayout != null)
                                        stateLayout.setVisibility(View.GONE);
                                }

                            } else {
                                // For a non-zero code the server's msg is shown; a missing msg
                                // throws JSONException, which is caught below.
                                ToastUtils.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Unlike the success path, this path calls showError without first making
                        // stateLayout visible.
                        hideLoading();
                        if (stateLayout != null)
                            stateLayout.showError();
                    }
                });


        // The badge request sends the id under "userId", while the gift request uses "userid".
        HttpParams authParams = new HttpParams();

        if (sourceType != null) {
            if (sourceType.equals("self")) {
                authParams.put("userId", userDataBean.userId + "");
            } else {
                authParams.put("userId", userId + "");
            }
        }

        // Sent without the accessToken and timeStamp options that the other two requests set.
        EasyHttp.post(BaseNetWorkAllApi.APP_USERAUTHSTATUS)
                .params(authParams)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(Object s) {
                        try {
                            JSONObject jsonObject = new JSONObject((String) s);
                            // optInt returns 0 when "code" is missing, so such a reply is handled
                            // as success.
                            if (jsonObject.optInt("code") == 0) {
                                UserAuth userAuth = new Gson().fromJson((String) s, UserAuth.class);
                                authList.clear();
                                authList.addAll(userAuth.getData());
                                authAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        tvCopyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The clipboard service is fetched before the guard below checks giftBean.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Relies on giftBean, which is only set after the gift request returns code 0;
                // until then there is nothing to copy.
                if (giftBean == null) return;
                clipboard.setText(giftBean.getData().getAccountNumber());
                ToastUtils.showToast("账号已复制");
            }
        });
        clCircle.setOnClickListener(v -> {

            // isJoin 1 opens the join screen through the host activity with request code 10, so
            // the host activity gets the result; any other value opens the circle detail screen.
            if (data.isJoin == 1) {
                requireActivity().startActivityForResult(new Intent(requireActivity(), CircleJoinActivity.class).putExtra("circle_id", data.minGroupId), 10);
            } else {
                startActivity(new Intent(requireActivity(), CircleDetailActivity.class).putExtra("circle_id", data.minGroupId));

            }
        });

    }


}
