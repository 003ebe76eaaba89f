/*
 * Shows a list of strings, one per cell, each set as the text of the cell's single label. The list
 * is held by reference, so changes the caller makes appear only after the adapter is notified.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;

import java.util.List;

/** The info grid: one label per cell, in list order. */
public class InfoAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<String> infos;

    public InfoAdapter(List<String> infos) {
        this.infos = infos;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, which is why the constructor takes no Context.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.getTextView(R.id.tv_info).setText(infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
