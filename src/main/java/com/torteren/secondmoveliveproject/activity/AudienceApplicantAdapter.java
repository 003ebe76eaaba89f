/*
 * Fills each row of the seat apply list from the activity's applyList: number, avatar, name, ID
 * and sex icon, plus the approve and reject buttons. The activity supplies isAnchor, which decides
 * whether those buttons show, and it is also the context for image loading. Each row's buttons get
 * listeners that hold this adapter and the row's position.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;

import java.util.List;

/**
 * Adapter for the seat apply list. It reads rows directly from activity.applyList, so every change
 * to that list must be followed by a notify call.
 */
final class AudienceApplicantAdapter extends BaseRecyclerAdapter {
    /**
     * The source of isAnchor and applyList. Both are read anew on every bind, so a change there
     * shows on the next rebind.
     */
    final VoiceRoomNewAudienceActivity activity;

    /**
     * The list goes to BaseRecyclerAdapter. onBind itself never reads it, only activity.applyList.
     */
    AudienceApplicantAdapter(VoiceRoomNewAudienceActivity voiceRoomNewAudienceActivity, Context context, List list) {
        super(context, list);
        this.activity = voiceRoomNewAudienceActivity;
    }

    @Override
    public final int getLayoutId(int viewType) {
        // Every row uses the same layout, whatever viewType is.
        return R.layout.recy_wheatapplyfor_item;
    }

    @Override
    public final void onBind(BaseViewHolder holder, int position) {
        // Row numbers are shown one-based, so position 0 displays 1.
        holder.getTextView(R.id.tv_itemNum).setText(position + 1 + "");
        View ll_isAnchorBt = holder.getView(R.id.ll_isAnchorBt);
        // The approve and reject buttons show only when isAnchor is true.
        if (this.activity.isAnchor) {
            ll_isAnchorBt.setVisibility(View.VISIBLE);
        } else {
            ll_isAnchorBt.setVisibility(View.GONE);
        }
        TextView tv_consent = holder.getTextView(R.id.tv_consent);
        // The cast needs head_image_mine to be a SimpleDraweeView in that layout.
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.head_image_mine);
        TextView tv_NamePM = holder.getTextView(R.id.tv_NamePM);
        ImageView iv_sexPM = holder.getImageView(R.id.iv_SexPM);
        TextView tv_IDPM = holder.getTextView(R.id.tv_IDPM);
        // Appending an empty string turns a null picture or name into the text "null".
        ImageLoader2.loadImage(this.activity, this.activity.applyList.get(position).getPic() + "", imageView);
        tv_NamePM.setText(this.activity.applyList.get(position).getName() + "");
        // A null TX user id shows as "ID:null".
        tv_IDPM.setText("ID:" + this.activity.applyList.get(position).getTXuserId());
        // A null or empty sex clears the icon. "1" and "2" pick the two sex icons, and any other
        // value picks the default.
        if (!(this.activity.applyList.get(position).getSex() == null || this.activity.applyList.get(position).getSex().equals(""))) {
            if (this.activity.applyList.get(position).getSex().equals("1")) {
                iv_sexPM.setImageResource(R.drawable.man_icon);
            } else if (this.activity.applyList.get(position).getSex().equals("2")) {
                iv_sexPM.setImageResource(R.drawable.girl_icon);
            } else {
                iv_sexPM.setImageResource(R.drawable.sex_icon_moren);
            }
        } else {
            iv_sexPM.setImageDrawable(null);
        }
        // Both listeners capture the position at bind time. They stay correct because each list
        // change rebinds all rows.
        holder.getTextView(R.id.tv_jujueShang).setOnClickListener(new AudienceRejectApplicantListener(this, position));
        // tv_consent gets the invite listener and tv_jujueShang the reject listener, each built
        // with this adapter and the position.
        tv_consent.setOnClickListener(new AudienceInviteApplicantListener(this, position));
    }
}
