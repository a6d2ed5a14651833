package com.baijiayun.liveuibase.base;

import android.view.View;

/**
 * A list row's view, kept in its tag.
 */
public class ViewHolder {
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }
}
