package com.torteren.secondmoveliveproject.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
    final VoiceRoomMasterActivity activity;

    /**
     * onBind reads its rows from activity.applyList rather than the list given to super. Both must
     * be the same list, or the rows and the item count drift apart.
     */
    ApplicantAdapter(VoiceRoomMasterActivity activity, Context context, List applyList) {
        super(context, applyList);
        this.activity = activity;
    }

    @Override
    public final int getLayoutId(int i) {
        return R.layout.recy_wheatapplyfor_item;
    }

    @Override
    public final void onBind(BaseViewHolder baseViewHolder, final int i) {
        // The row number is 1-based: position 0 shows "1".
        baseViewHolder.getTextView(R.id.tv_itemNum).setText((i + 1) + "");
        LinearLayout linearLayout = (LinearLayout) baseViewHolder.getView(R.id.ll_isAnchorBt);
        // The reject and consent buttons are shown only when the activity is the anchor.
        if (this.activity.isAnchor) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        TextView consentView = baseViewHolder.getTextView(R.id.tv_consent);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) baseViewHolder.getView(R.id.head_image_mine);
        TextView nameView = baseViewHolder.getTextView(R.id.tv_NamePM);
        ImageView imageView = baseViewHolder.getImageView(R.id.iv_SexPM);
        TextView idView = baseViewHolder.getTextView(R.id.tv_IDPM);
        // Concatenating with "" turns a null pic or name into the text "null" instead of throwing.
        ImageLoader2.loadImage(this.activity, this.activity.applyList.get(i).getPic() + "", simpleDraweeView);
        nameView.setText(this.activity.applyList.get(i).getName() + "");
        idView.setText("ID:" + this.activity.applyList.get(i).getTXuserId());
        // A null or empty sex clears the icon. "1" and "2" select man_icon and
        // girl_icon, and any other value selects the default icon.
        if (!(this.activity.applyList.get(i).getSex() == null || this.activity.applyList.get(i).getSex().equals(""))) {
            if (this.activity.applyList.get(i).getSex().equals("1")) {
                imageView.setImageResource(R.drawable.man_icon);
            } else if (this.activity.applyList.get(i).getSex().equals("2")) {
                imageView.setImageResource(R.drawable.girl_icon);
            } else {
                imageView.setImageResource(R.drawable.sex_icon_moren);
            }
        } else {
            imageView.setImageDrawable(null);
        }
        // Both listeners capture the position at bind time. notifyDataSetChanged after a removal
        // rebinds the later rows so their positions shift down.
        baseViewHolder.getTextView(R.id.tv_jujueShang).setOnClickListener(new com.torteren.secondmoveliveproject.activity.RejectApplicantListener(this, i));
        consentView.setOnClickListener(new com.torteren.secondmoveliveproject.activity.InviteApplicantListener(this, i));
    }
}
