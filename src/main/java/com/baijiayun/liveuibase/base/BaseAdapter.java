/*
 * Adapts a list of items to ListView rows that share one layout. getView inflates a row only when
 * no convertView is offered, wrapping it in a ViewHolder that stores itself in the row's tag, and
 * otherwise reuses the holder from that tag. Subclasses fill each row in convert, and setNewData
 * swaps the list and refreshes the view.
 */
package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter of items shown in rows of one layout; convert fills a row.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    private final int layoutId;
    /**
     * The list is kept as given, not copied, so outside changes show after the next
     * notifyDataSetChanged.
     */
    private List<T> data = new ArrayList<>();

    public BaseAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        this.layoutId = layoutId;
        setNewData(data);
    }

    public abstract void convert(ViewHolder helper, T item, int position);

    public void setNewData(List<T> data) {
        // null becomes an empty list, so getCount returns 0 instead of throwing.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse relies on convertView's tag being a ViewHolder. That holds for rows this adapter
        // made, because the ViewHolder constructor sets the tag.
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
