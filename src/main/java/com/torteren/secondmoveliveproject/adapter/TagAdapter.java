/*
 * Fills one item_photo cell per photo url held by the base adapter. At every bind, the public
 * isVip flag decides whether the lock label shows or the url is loaded into the image.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.content.Context;
import android.view.View;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;

import java.util.ArrayList;

/** A user's photos in a row; only a VIP viewer sees them, others see a lock in their place. */
public class TagAdapter extends BaseRecyclerAdapter {
    /**
     * Read at every bind, so after changing it the caller must notify the adapter before the shown
     * cells switch.
     */
    public boolean isVip;

    public TagAdapter(Context context, ArrayList<String> photos) {
        super(context, photos);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_photo;
    }

    @Override
    public void onBind(BaseViewHolder holder, int position) {
        holder.getView(R.id.tv_lock).setVisibility(isVip ? View.GONE : View.VISIBLE);
        if (isVip) {
            ImageLoader2.loadImage(context, (String) list.get(position), holder.getImageView(R.id.iv_photo));
        }
    }
}
