/*
 * Supplies seven weekday label cells, Sunday first, each showing its character in one fixed colour
 * with the dot indicator hidden.
 */
package com.bm.dudustudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;

import java.util.ArrayList;
import java.util.List;

public class WeekSelectAdapter extends BaseAdapter
{
    Context	context;
    /**
     * The constructor fills this in display order, so index 0 is "日" and index 6 is "六".
     */
    List<String> data=new ArrayList<>();
    public WeekSelectAdapter(Context context)
    {
        this.context = context;
        data.add("日");
        data.add("一");
        data.add("二");
        data.add("三");
        data.add("四");
        data.add("五");
        data.add("六");
    }

    @Override
    public int getCount()
    {
        // Fixed at 7 to match data; shrinking data would send getItem and getView out of range.
        return 7;
    }

    @Override
    public String getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent)
    {
        ViewHolder vh;
        if (contentView == null) {
            vh = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.item_selectdata, null);
            vh.text=(TextView) contentView.findViewById(R.id.tv_day);
            vh.dot=(ImageView) contentView.findViewById(R.id.iv_dot);
            contentView.setTag(vh);
        }else	{
            vh = (ViewHolder) contentView.getTag();
        }
        vh.text.setText(data.get(position));
        // Every cell gets the same colour and a hidden dot, so no day is highlighted.
        vh.text.setTextColor(context.getResources().getColor(R.color.data_text_week));
        vh.dot.setVisibility(View.GONE);
        return contentView;
    }
    /**
     * Caches the label and dot views in the cell's tag.
     */
    class ViewHolder {
        private TextView text;
        private ImageView dot;
    }
}
