/*
 * Base for list adapters. It holds the items, plus a LayoutInflater and an AQuery made from the
 * same Context, and answers count, item and id from the list. Subclasses supply getView, using
 * getInflater and aq.
 */
package com.renrilin.zaiganma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.renrilin.zaiganma.utils.Commons;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表、LayoutInflater 和 AQuery
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    protected AQuery aq;
    private List<T> dataList = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.aq = new AQuery(context);
    }

    /**
     * Replaces the data (null counts as empty) and redraws the list.
     */
    public void setDataList(List<T> dataList) {
        // The caller's list is kept, not copied. Later changes made to it show only after the next
        // notifyDataSetChanged.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public Context getContext() {
        return context;
    }

    protected void showTextOrGone(String text, TextView textView) {
        Commons.showTextOrGone(text, textView);
    }
}
