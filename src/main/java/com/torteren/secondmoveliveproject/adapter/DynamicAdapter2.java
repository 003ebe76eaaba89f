/*
 * Binds a list of feed posts to RecyclerView rows, each showing the author's avatar, sex icon,
 * frame and medal images, a tag label, text, counters and an image grid. Callers fill the public
 * dataList and set listener; the adapter reads both at bind time, sends more, like and share taps
 * to the listener by position, and opens detail, profile and chat screens itself. The heart button
 * posts to the server and, on success, sets the beckoning flag on every post by that author and
 * rebinds the whole list, so those rows swap the heart for a chat button. The signed-in user id
 * from shared preferences decides whether a row shows the more button or the chat area.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so each holder is cast to DynamicViewHolder in
 * onBindViewHolder.
 */
public final class DynamicAdapter2 extends RecyclerView.Adapter {
    /**
     * Public and mutable: callers replace or append posts here and must call a notify method
     * themselves, except after a successful heart request, which notifies on its own.
     */
    public List<DyNamicListDataBean.DataBean> dataList = new ArrayList<>();
    /**
     * Set once in the constructor and used for inflating, image loading, colors, preferences and
     * starting activities, so it must be able to start activities.
     */
    Context context;

    /**
     * Receives the bound adapter position for taps on the more, like and share controls; the
     * adapter does not change data for these itself.
     */
    public interface OnDynamicClickListener {
        void onMoreClick(int position);
        void onLikeClick(int position);
        void onShareClick(int position);
    }

    /**
     * Called directly from the click handlers without a null check, so it must be set before any
     * of those taps happen.
     */
    public OnDynamicClickListener listener;


    /**
     * Each position gets its own view type, so a holder bound for one position is never reused for
     * a different position.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    /**
     * The id follows the list slot, not the post, so it changes whenever posts are inserted or
     * removed before a row.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * viewType is ignored: every row inflates the same layout, with the constructor's context
     * rather than the parent's.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DynamicViewHolder(LayoutInflater.from(context).inflate(R.layout.recy_hotitem_dongtai, parent, false));
    }

    @Override
    public final int getItemCount() {
        return this.dataList.size();
    }

    /**
     * Every handler set below captures the bind-time index i, so a tap acts on whatever post sits
     * at that index in dataList when it fires.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final DynamicViewHolder holder = (DynamicViewHolder) viewHolder;
        holder.nickname.setText(dataList.get(i).getNick() + "");
        // Read here but used only at the end to pick grid visibility and column count.
        int imageCount = dataList.get(i).getImageList().size();
        ImageLoader.loadImage(dataList.get(i).getPic(), holder.avatarImage);

        // The icon is made visible first because a recycled holder may have hidden it earlier; sex
        // 1 and 2 select icons, any other value hides it.
        holder.sex_image.setVisibility(View.VISIBLE);
        if (dataList.get(i).getSex() == 1) {
            holder.sex_image.setImageResource(R.drawable.man_icon);//男
        } else if (dataList.get(i).getSex() == 2) {
            holder.sex_image.setImageResource(R.drawable.girl_icon);//女
        } else {
            holder.sex_image.setVisibility(View.GONE);
        }

        holder.tvType.setText(dataList.get(i).definition + "");
        LinearLayout recommendLayout = holder.recommendLayout;
        ImageView recommendIcon = holder.recommendIcon;
        TextView tvType = holder.tvType;

        // A null or empty definition hides the whole tag row; any other text is shown and picks
        // its icon, background and text color below.
        String definition = dataList.get(i).definition;
        if (TextUtils.isEmpty(definition)) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            tvType.setText(definition);
            recommendLayout.setVisibility(View.VISIBLE);
            // Four known labels each get their own icon, background and color, with the fourth
            // sharing its style with the default branch.
            switch (definition) {
                case "玩搭子":
                    recommendIcon.setImageResource(R.drawable.ic_tag2);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg2);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_2));
                    break;
                case "聊搭子":
                    recommendIcon.setImageResource(R.drawable.ic_tag4);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg4);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_4));
                    break;
                case "饭搭子":
                    recommendIcon.setImageResource(R.drawable.ic_tag3);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg3);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_3));
                    break;
                case "小众搭子":
                    recommendIcon.setImageResource(R.drawable.ic_tag1);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_1));
                    break;
                // Any unlisted label falls back to the same look as the fourth known label, so new
                // labels still render.
                default:
                    recommendIcon.setImageResource(R.drawable.ic_tag1);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_1));
                    break;
            }

        }

        holder.createTime.setText(dataList.get(i).getFabuTime() + "");
        holder.messageText.setText(dataList.get(i).getMessage() + "");
        holder.likeCount.setText(dataList.get(i).getGivenum() + "");
        holder.tv_pinglunNum.setText(dataList.get(i).getCommentnum() + "");
        holder.shareCount.setText(dataList.get(i).getZhuanfa() + "");
        // Frame and medal images are shown only for non-null, non-empty URLs; otherwise the view
        // is hidden so a stale image does not remain.
        if (dataList.get(i).getToushi() == null || dataList.get(i).getToushi().equals("")) {
            holder.iv_headFram.setVisibility(View.GONE);
        } else {
            holder.iv_headFram.setVisibility(View.VISIBLE);
            ImageLoader2.loadFrame(context, dataList.get(i).getToushi() + "", holder.iv_headFram);
        }

        if (dataList.get(i).getMedal() == null || dataList.get(i).getMedal().equals("")) {
            holder.iv_GuiZU_image.setVisibility(View.GONE);
        } else {
            holder.iv_GuiZU_image.setVisibility(View.VISIBLE);
            ImageLoader2.loadFrame(context, dataList.get(i).getMedal() + "", holder.iv_GuiZU_image);
        }
        // A dzstate of exactly 1 shows the red icon; every other value shows the grey one.
        if (dataList.get(i).getDzstate() == 1) {
            holder.likeIcon.setImageResource(R.drawable.guanzhu_icon_red);
        } else {
            holder.likeIcon.setImageResource(R.drawable.guanzhu_icon_huise);
        }

        // The animated heart is loaded again on each bind, even when the heart layout is hidden
        // just after.
        Glide.with(context)
                .asGif()
                .load(R.drawable.heart_gif)
                .into(holder.ivHeartGif);

        // 控制显示状态
        if (dataList.get(i).getIsBeckoning() == 1) {
            // Heart and chat buttons are mutually exclusive: a beckoning flag of 1 shows chat,
            // anything else shows the heart.
            holder.rlHeart.setVisibility(View.GONE); // 隐藏整个心动布局
            holder.tvChat.setVisibility(View.VISIBLE); // 显示聊天按钮
        } else {
            holder.rlHeart.setVisibility(View.VISIBLE);
            holder.tvChat.setVisibility(View.GONE);
        }


        holder.rlHeart.setOnClickListener(new View.OnClickListener() {

            // Sends the post author's user id to the beckoning endpoint; failures only show the
            // exception message as a toast.
            @Override
            public final void onClick(View view) {
                //心动按钮
                EasyHttp.post(BaseNetWorkAllApi.APP_beckoningGift).params("userid", dataList.get(i).getUserid() + "").execute(new SimpleCallBack<String>() {
                    public final void onError(ApiException exception) {
                        ToastUtils.showToast(exception.getMessage());
                    }

                    // The response is parsed as JSON; a code of 0 means success and any other code
                    // shows the server's msg text.
                    public final void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // The views are switched right away so this row changes even before
                            // the list rebinds.
                            if (json.optInt("code") == 0) {
                                holder.rlHeart.setVisibility(View.GONE);
                                holder.tvChat.setVisibility(View.VISIBLE);
                                // All posts by the same author are marked, e.g. if positions 2 and
                                // 5 share user 42, tapping the heart on 2 also switches 5 to chat
                                // after the rebind.
                                int userIdToUpdate = dataList.get(i).getUserid();
                                for (int index = 0; index < dataList.size(); index++) {
                                    if (userIdToUpdate == dataList.get(index).getUserid()) {
                                        dataList.get(index).setIsBeckoning(1);
                                    }
                                }
                                // Rebinds every row so the other posts by this author pick up the
                                // new flag.
                                notifyDataSetChanged();
                                ToastUtils.showToast("心动成功");
                            } else {
                                ToastUtils.showToast(json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // An unparsable response is only logged; the row keeps its heart
                            // button.
                            e.printStackTrace();
                        }
                    }
                });

            }
        });


        // 设置点击事件
        holder.tvChat.setOnClickListener(new View.OnClickListener() {
            // Opens a chat using the author's tengxuncode and nickname from the bound post.
            @Override
            public void onClick(View view) {
                // 跳转到聊天界面
                ChatActivity.startChat(context, dataList.get(i).getTengxuncode() + "", dataList.get(i).getNick());
            }
        });

        // With no images the grid is hidden; otherwise its column count comes from the image
        // count.
        if (imageCount == 0) {
            holder.imageRecycler.setVisibility(View.GONE);
        } else {
            holder.imageRecycler.setVisibility(View.VISIBLE);

            // Three or more images use three columns, e.g. 4 images fill one full row plus one
            // cell; one or two images use two columns.
            if (imageCount >= 3) {
                holder.imageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            } else {
                holder.imageRecycler.setLayoutManager(new GridLayoutManager(context, 2));
            }

            // A new inner adapter and layout manager are made on every bind, so the grid never
            // reuses another post's images.
            holder.imageRecycler.setAdapter(new BaseRecyclerAdapter(context, dataList.get(i).getImageList()) {
                @Override
                public void onBind(BaseViewHolder baseViewHolder, int imagePosition) {
                    ImageFilterView imageView = (ImageFilterView) baseViewHolder.getView(R.id.circle_image);
                    // Each cell loads its URL by index from the outer post's image list, so that
                    // list must not shrink while the grid is showing.
                    ImageLoader2.loadImage(context, dataList.get(i).getImageList().get(imagePosition), imageView);

                    baseViewHolder.getView(R.id.circle_image).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A grid tap opens the post's detail screen with the same four extras
                            // as the text and row taps below.
                            context.startActivity(new Intent(context, DynamicDetailsActivity.class)
                                    .putExtra("dongtaiId", "" + dataList.get(i).getId())
                                    .putExtra("guizu", dataList.get(i).getMedal())
                                    .putExtra("toushi", dataList.get(i).getToushi())
                                    .putExtra("isBreaking",dataList.get(i).getIsBeckoning())
                            );
                        }
                    });
                }

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.image_look_show_item;
                }
            });

        }

        // A missing stored id gives 0, so then only posts whose user id is 0 count as the
        // signed-in user's own.
        int userId = SharedPreferencesUtils.getInt(context, "userId", 0);
        // Own posts show the more button and hide the chat area; other users' posts do the
        // reverse.
        if (dataList.get(i).getUserid() == userId) {
            holder.rl_moreOnclick.setVisibility(View.VISIBLE);
            holder.chatLayout.setVisibility(View.GONE);
        } else {
            holder.rl_moreOnclick.setVisibility(View.GONE);
            holder.chatLayout.setVisibility(View.VISIBLE);
        }

        // The more button is only visible on own posts, so onMoreClick only receives positions of
        // the signed-in user's posts.
        holder.rl_moreOnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMoreClick(i);
            }
        });

        // The text gets its own listener, so tapping it opens the details instead of being taken
        // by the text view alone.
        holder.messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, DynamicDetailsActivity.class)
                        .putExtra("dongtaiId", "" + dataList.get(i).getId())
                        .putExtra("guizu", dataList.get(i).getMedal())
                        .putExtra("toushi", dataList.get(i).getToushi())
                        .putExtra("isBreaking",dataList.get(i).getIsBeckoning())
                );
            }
        });


        // Tapping anywhere else in the row opens the same detail screen with the post id, medal,
        // frame and beckoning flag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, DynamicDetailsActivity.class)
                        .putExtra("dongtaiId", "" + dataList.get(i).getId())
                        .putExtra("guizu", dataList.get(i).getMedal())
                        .putExtra("toushi", dataList.get(i).getToushi())
                        .putExtra("isBreaking",dataList.get(i).getIsBeckoning())
                );
            }
        });

        // Uses the userId read during this bind, so the self-or-other choice reflects the stored
        // id at bind time.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //自己进入自己的详情页面
                if (dataList.get(i).getUserid() == userId) {
                    // Own profile is opened with only the self marker; another user's profile also
                    // gets that user's id as a string.
                    context.startActivity(new Intent(context, PersonalDetailsActivity.class).putExtra("isSelfOrOther", "self"));
                } else {
                    //去到其他人的详情页面
                    context.startActivity(new Intent(context, PersonalDetailsActivity.class)
                            .putExtra("userid", "" + dataList.get(i).getUserid())
                            .putExtra("isSelfOrOther", "other")
                    );
                }
            }
        });
        //      点赞
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            // Only passes the position on; the like icon and count change only when the listener
            // updates dataList and notifies.
            @Override
            public void onClick(View view) {listener.onLikeClick(i);}});

        //   分享
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            // Passes the position to the listener, which decides how to share the post.
            @Override
            public void onClick(View view) {listener.onShareClick(i);}});
    }

    /**
     * The context is stored without a list; dataList starts empty until the caller fills it.
     */
    public DynamicAdapter2(Context mContext) {
        this.context = mContext;
    }

    /**
     * Looks up every child view once when the row is inflated, so binding only sets values and
     * listeners.
     */
    public final class DynamicViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_moreOnclick;
        final LinearLayout shareLayout;
        LinearLayout recommendLayout;
        /**
         * Looked up from the layout but never read by the adapter.
         */
        private LinearLayout commentLayout, headLayout;
        final RelativeLayout chatLayout;
        TextView nickname, tvType, createTime, messageText, tv_pinglunNum, shareCount;
        RecyclerView imageRecycler;
        ImageFilterView avatarImage;
        LinearLayout likeLayout, llCircle;
        ImageView sex_image, likeIcon, recommendIcon, iv_headFram, iv_GuiZU_image;
        TextView circleName, likeCount;
        final TextView tvChat;
        final RelativeLayout rlHeart;
        final ImageView ivHeartGif;

        /**
         * Every id must exist in the row layout, or the matching field stays null and binding
         * fails when it is used.
         */
        public DynamicViewHolder(View view) {
            super(view);
            iv_headFram = (ImageView) view.findViewById(R.id.iv_headFram);
            iv_GuiZU_image = (ImageView) view.findViewById(R.id.iv_GuiZU_image);
            rl_moreOnclick = (RelativeLayout) view.findViewById(R.id.rl_moreOnclick);
            likeLayout = (LinearLayout) view.findViewById(R.id.ll_dianZan);
            likeIcon = (ImageView) view.findViewById(R.id.iv_isDianZan);
            shareCount = (TextView) view.findViewById(R.id.tv_shareNum);
            tv_pinglunNum = (TextView) view.findViewById(R.id.tv_pinglunNum);
            likeCount = (TextView) view.findViewById(R.id.tv_dianZan);
            commentLayout = (LinearLayout) view.findViewById(R.id.ll_pinglun);
            headLayout = (LinearLayout) view.findViewById(R.id.linyout_hread);
            avatarImage = (ImageFilterView) view.findViewById(R.id.image_heard);
            nickname = (TextView) view.findViewById(R.id.nickname);
            messageText = (TextView) view.findViewById(R.id.message_item);
            imageRecycler = (RecyclerView) view.findViewById(R.id.recyc_image_view);
            // These lookups use the generic findViewById, so the field types set the view types
            // with no explicit casts.
            tvChat = view.findViewById(R.id.tvChat);
            rlHeart = view.findViewById(R.id.rlHeart);
            ivHeartGif = view.findViewById(R.id.ivHeartGif);
            chatLayout = (RelativeLayout) view.findViewById(R.id.rl_chatLL);
            shareLayout = (LinearLayout) view.findViewById(R.id.ll_shareFX);
            sex_image = (ImageView) view.findViewById(R.id.sex_image);
            createTime = (TextView) view.findViewById(R.id.creationtime);
            recommendLayout = (LinearLayout) view.findViewById(R.id.ll_recommend);
            tvType = (TextView) view.findViewById(R.id.tv_recommend);
            recommendIcon = (ImageView) view.findViewById(R.id.iv_reommend);
            llCircle = (LinearLayout) view.findViewById(R.id.ll_circle);
            circleName = (TextView) view.findViewById(R.id.tv_circle_name);
        }
    }


}
