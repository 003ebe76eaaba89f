/*
 * Base adapter that keeps row data in list and leaves layout choice and binding to subclasses.
 * BaseViewHolder caches each row's views, so onBind can look them up by id cheaply.
 */
package com.torteren.secondmoveliveproject.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** One row per element of list, inflated from getLayoutId and filled by onBind. */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    /**
     * getItemCount reads this list live, so whoever changes it must notify the adapter.
     */
    public List list;

    public BaseRecyclerAdapter(Context context, List<?> list) {
        this.context = context;
        // The caller's list is kept by reference, not copied. A null list becomes an empty one, so
        // getItemCount returns 0.
        this.list = list == null ? new ArrayList<>() : list;
    }

    /**
     * viewType comes from getItemViewType, which is 0 for every row unless a subclass overrides
     * it.
     */
    public abstract int getLayoutId(int viewType);

    public abstract void onBind(BaseViewHolder holder, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
