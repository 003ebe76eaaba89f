/*
 * Shows a list of comments as RecyclerView rows, each with avatar, nickname, sex icon, like count
 * and state, time, text, and a nested list of replies. The constructor reads the logged-in user's
 * id from the local user database once. onBindViewHolder compares each comment's user id with it
 * to show or hide the delete control. Like, content, avatar and delete taps are passed to the
 * public OnCommentActionListener with the row position, so the owner must assign it before any
 * tap. The reply-count box opens CommentReplyActivity directly with the comment's details as
 * extras.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.DatabaseHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoMaster;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBeanDao;
import com.torteren.secondmoveliveproject.activity.dongtai.CommentReplyActivity;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.DynamicPingLunBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public final class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    Context context;
    /**
     * Filled by the owner, who must notify the adapter after changing it; its size is the row
     * count, so an empty list shows no rows.
     */
    public List<DynamicPingLunBean.DataBean> dataList = new ArrayList<>();
    private BaseRecyclerAdapter hfAdapter;
    /**
     * Set by the owner; the four tap handlers in onBindViewHolder call it with the row's bound
     * position.
     */
    public OnCommentActionListener listener;
    /**
     * Stays 0 when no stored user has States equal to 1, so the delete control then appears only
     * on comments whose user id is 0.
     */
    private int currentUserId;

    public CommentAdapter(Context context) {
        this.context = context;
        // The user database is opened, queried and closed once per adapter, on the thread that
        // constructs it.
        DatabaseHelper devOpenHelper = new DatabaseHelper(context, "USER_DATA_BEAN");
        DaoMaster daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        // 查询当前登录用户（States == 1）
        List<UserDataBean> user = daoMaster.newSession().userDataBeanDao.queryBuilder().where(UserDataBeanDao.Properties.States.eq(1)).build().list();
        devOpenHelper.close();
        // Only the first matching row is used; an empty result leaves currentUserId at its
        // default.
        if (user != null && user.size() > 0) {
            currentUserId  = user.get(0).userId;
        }

    }

    @Override
    public final CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(this.context).inflate(R.layout.pinglun_comm_item_cssj, parent, false));
    }

    @Override
    public final int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public final void onBindViewHolder(CommentViewHolder holder, final int position) {
        // The delete control shows only on comments written by the logged-in user. Both branches
        // are needed because recycled holders keep the visibility from their last row.
        if (currentUserId == dataList.get(position).getUserId()) {
            holder.deleteText.setVisibility(View.VISIBLE);
        } else {
            holder.deleteText.setVisibility(View.GONE);
        }

        //头像
        ImageLoader2.loadImage(this.context, "" + this.dataList.get(position).getPic(), holder.heard_image);
        //名字
        holder.comm_name.setText("" + this.dataList.get(position).getNick());
        //性别
        if (this.dataList.get(position).getSex() == 1) {
            holder.iv_sex.setImageResource(R.drawable.ic_article_man);
        } else if(this.dataList.get(position).getSex() == 2) {
            holder.iv_sex.setImageResource(R.drawable.ic_article_woman);
        }else {
            holder.iv_sex.setImageResource(R.drawable.sex_icon_moren);
        }
        //点赞数
        holder.tv_pinglunDZNum.setText("" + this.dataList.get(position).getNum());
        //是否点赞
        if (this.dataList.get(position).getDzstate() == 1) {
            holder.iv_pinglDZ.setImageResource(R.drawable.ic_circle_like);
        } else {
            holder.iv_pinglDZ.setImageResource(R.drawable.ic_circle_no_like);
        }
        //时间
        holder.tv_pinluntime.setText("" + this.dataList.get(position).getCreatetime());


        //信息
        holder.comm_count.setText("" + this.dataList.get(position).getNeirong());
        // For 2 replies the box reads "共2条回复". For 5 it is first set to "共5条回复", then overwritten
        // with "查看更多", because more than 3 replies shows the shorter label. Both cases leave the
        // box visible.
        int replyCount = this.dataList.get(position).getHfcount();
        if (replyCount > 0) {
            holder.commentSizeBox.setText("共" + replyCount + "条回复");
            holder.commentSizeBox.setVisibility(View.VISIBLE);
            if (replyCount > 3) {
                holder.commentSizeBox.setText("查看更多");
            }
        } else {// 隐藏查看更多回复
            holder.commentSizeBox.setVisibility(View.GONE);
        }
        // With zero replies both the count box and the reply area are hidden, so the row shows no
        // reply section at all.
        if (replyCount == 0) {// 隐藏回复区域
            holder.commentLayout.setVisibility(View.GONE);
        } else {//不隐藏
            holder.commentLayout.setVisibility(View.VISIBLE);
        }

        // Every extra except time is sent as a string by concatenating with an empty string. Time
        // is passed as getCreatetime returns it.
        holder.commentSizeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Log.e("===点击", "===1===");
                context.startActivity(
                        (new Intent(context, CommentReplyActivity.class))
                                .putExtra("pinglunDZNum", "" + dataList.get(position).getNum())
                                .putExtra("dzstate", "" + dataList.get(position).getDzstate())
                                .putExtra("commentid", "" + dataList.get(position).getId())
                                .putExtra("time", dataList.get(position).getCreatetime())
                );
            }
        });
        // Each bind gives the nested list a new vertical layout manager and a new adapter over
        // this comment's replies. The hfAdapter field therefore refers only to the most recently
        // bound row.
        holder.discussRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The anonymous subclass supplies the reply row layout and binding. The base class is
        // given the reply list it is built with.
        this.hfAdapter =             new BaseRecyclerAdapter(this.context, this.dataList.get(position).getHfList()) {
            @Override
            public final int getLayoutId(int viewType) {
                return R.layout.pinglun_huifu_item;
            }


            @Override
            public final void onBind(BaseViewHolder holder, int hfPosition) {
                // Each reply is read through the outer dataList at the captured comment position.
                // A full-width colon is added after the replier's nickname, so a nickname "A"
                // shows as "A：".
                holder.getTextView(R.id.tv_nicheng_HF).setText(
                        CommentAdapter.this.dataList.get(position).getHfList().get(hfPosition).getHfnick() + "：");
                holder.getTextView(R.id.tv_neirong_HF).setText(
                        "" + CommentAdapter.this.dataList.get(position).getHfList().get(hfPosition).getHfneirong());
            }
        };
        holder.discussRecycler.setAdapter(this.hfAdapter);
        // Refreshes the newly attached reply adapter so it draws this comment's replies rather
        // than any earlier state.
        this.hfAdapter.notifyDataSetChanged();

        // Handles taps on the whole like area, not just the heart icon. The owner is expected to
        // change the like state and refresh the row.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                listener.onLikeClick(position);
            }
        });

        // Taps on the comment text go to the listener, which can use them to start a reply.
        holder.comm_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                listener.onContentClick(position);
            }
        });

        holder.heard_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                listener.onAvatarClick(position);
            }
        });

        // The handler is set on every row, but taps can only happen while the control is visible,
        // that is, on the user's own comments.
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                listener.onDeleteClick(position);
            }
        });
    }

    public interface OnCommentActionListener {
        void onLikeClick(int position);
        void onAvatarClick(int position);
        void onContentClick(int position);
        void onDeleteClick(int position);
    }

    /**
     * Looks up each child view once when the row is inflated, so onBindViewHolder only sets
     * values. A recycled holder keeps the views it found first.
     */
    public final class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView tv_pinglunDZNum;
        TextView deleteText;
        ImageView iv_pinglDZ;
        LinearLayout likeLayout;
        RecyclerView discussRecycler;
        TextView comm_name;
        SimpleDraweeView heard_image;
        TextView comm_count;
        ImageView iv_sex;
        TextView tv_pinluntime;
        CheckBox commentSizeBox;
        LinearLayout commentLayout;
        private LinearLayout layout;



        public CommentViewHolder(View itemview) {
            super(itemview);
            this.tv_pinglunDZNum = (TextView) itemview.findViewById(R.id.tv_pinglunDZNum);
            this.iv_pinglDZ = (ImageView) itemview.findViewById(R.id.iv_pinglDZ);
            this.likeLayout = (LinearLayout) itemview.findViewById(R.id.ll_pinglunDZ);
            this.discussRecycler = (RecyclerView) itemview.findViewById(R.id.discuss_recyc);
            this.comm_name = (TextView) itemview.findViewById(R.id.comm_name);
            this.heard_image = (SimpleDraweeView) itemview.findViewById(R.id.heard_image);
            this.comm_count = (TextView) itemview.findViewById(R.id.comm_count);
            this.iv_sex = (ImageView) itemview.findViewById(R.id.iv_sex);
            // The reply-count control is a CheckBox, used only for its text and click handling
            // here.
            this.commentSizeBox = (CheckBox) itemview.findViewById(R.id.commt_size);
            this.commentLayout = (LinearLayout) itemview.findViewById(R.id.commt_linyout);
            this.layout = (LinearLayout) itemview.findViewById(R.id.linyout);
            this.tv_pinluntime = (TextView) itemview.findViewById(R.id.tv_pinluntime);
            this.deleteText = (TextView) itemview.findViewById(R.id.tv_del);


        }
    }
}
