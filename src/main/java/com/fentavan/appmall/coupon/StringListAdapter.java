package com.fentavan.appmall.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavan.appmall.R;

import java.util.List;

/**
 * ListView adapter showing one string per row.
 */
public class StringListAdapter extends BaseAdapter{
    private Context context;
    private List<String> items;

    public StringListAdapter(Context context, List<String> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and getItem then returns null.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Every call inflates a new row view; the passed convertView is replaced.
        convertView = View.inflate(context, R.layout.item_string, null);
        TextView tv = convertView.findViewById(R.id.name);
        tv.setText(items.get(i));

        return convertView;
    }
}
