/*
 * Binds each seat applicant to one row of recy_wheatapplyfor_item, showing a 1-based number,
 * avatar, name, ID and sex icon. The accept and reject buttons appear only when the activity's
 * isAnchor flag is set. Each bind attaches a RejectApplicantListener and an
 * InviteApplicantListener that capture the row's position. Row contents are read from the
 * activity's applyList, not from the list handed to the base class.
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
 * Adapter for the voice room seat applicant list.
 */
final class ApplicantAdapter extends BaseRecyclerAdapter {
    /**
     * The owning activity supplies the applicant list and the anchor flag, and it serves as the
     * image-loading context.
     */
    final VoiceRoomMasterActivity activity;

    ApplicantAdapter(VoiceRoomMasterActivity activity, Context context, List applyList) {
        super(context, applyList);
        this.activity = activity;
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.recy_wheatapplyfor_item;
    }

    @Override
    public final void onBind(BaseViewHolder holder, final int position) {
        // Position 0 is shown as "1", so numbering starts at one.
        holder.getTextView(R.id.tv_itemNum).setText((position + 1) + "");
        View anchorButtons = holder.getView(R.id.ll_isAnchorBt);
        // GONE, not INVISIBLE, so non-anchors get no empty space where the accept and reject
        // buttons would be.
        if (this.activity.isAnchor) {
            anchorButtons.setVisibility(View.VISIBLE);
        } else {
            anchorButtons.setVisibility(View.GONE);
        }
        TextView consentView = holder.getTextView(R.id.tv_consent);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.head_image_mine);
        TextView nameView = holder.getTextView(R.id.tv_NamePM);
        ImageView imageView = holder.getImageView(R.id.iv_SexPM);
        TextView idView = holder.getTextView(R.id.tv_IDPM);
        // Concatenating with "" turns a null pic or name into the text "null".
        ImageLoader2.loadImage(this.activity, this.activity.applyList.get(position).getPic() + "", simpleDraweeView);
        nameView.setText(this.activity.applyList.get(position).getName() + "");
        idView.setText("ID:" + this.activity.applyList.get(position).getTXuserId());
        // A null or empty sex clears the icon. "1" and "2" select man_icon and
        // girl_icon, and any other value selects the default icon.
        if (!(this.activity.applyList.get(position).getSex() == null || this.activity.applyList.get(position).getSex().equals(""))) {
            if (this.activity.applyList.get(position).getSex().equals("1")) {
                imageView.setImageResource(R.drawable.man_icon);
            } else if (this.activity.applyList.get(position).getSex().equals("2")) {
                imageView.setImageResource(R.drawable.girl_icon);
            } else {
                imageView.setImageResource(R.drawable.sex_icon_moren);
            }
        } else {
            imageView.setImageDrawable(null);
        }
        // The listeners are rebuilt on every bind, so a recycled row always acts on the position
        // it currently shows.
        holder.getTextView(R.id.tv_jujueShang).setOnClickListener(new RejectApplicantListener(this, position));
        consentView.setOnClickListener(new InviteApplicantListener(this, position));
    }
}
