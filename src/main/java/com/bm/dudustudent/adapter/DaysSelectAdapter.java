/*
 * Backs a day picker with two parallel lists: data holds the day numbers and databoo marks which
 * days are highlighted. Both lists are read at the same position, so databoo must be at least as
 * long as data. setDataboo swaps in new marks, which appear once the owner refreshes the view.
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

import java.util.List;

/**
 * 选择日期适配器
 *
 */
public class DaysSelectAdapter extends BaseAdapter {
    Context context;
    List<Integer> data;
    List<Boolean> databoo;
    public void setDataboo( List<Boolean> databoo ) {
        this.databoo = databoo;
    }

    public DaysSelectAdapter( Context context, List<Integer> data, List<Boolean> databoo ) {
        this.context = context;
        this.data = data;
        this.databoo = databoo;
    }

    @Override
    public int getCount() {
        // A size is never negative, so both arms yield data.size(); an empty list gives 0.
        return data.size() > 0 ? data.size() : 0;
    }

    @Override
    public Integer getItem( int position ) {
        // This returns the stored day number, which is -1 for a blank cell.
        return data.get( position );
    }

    @Override
    public long getItemId( int position ) {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder vh;
        if ( convertView == null ) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from( context ).inflate(R.layout.item_selectdata, null );

            vh.text = (TextView) convertView.findViewById( R.id.tv_day );
            vh.dot = (ImageView) convertView.findViewById( R.id.iv_dot );
            convertView.setTag( vh );
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // A value of -1 leaves the cell blank but keeps its place in the list; any other value,
        // such as 7, shows "7".
        if(data.get(position) == -1){
            vh.text.setText("");//设置当前天数强制不显示日期
        }else{
            vh.text.setText(""+String.valueOf(data.get(position)));
        }

        // Both branches set the color and the dot, so a recycled cell never keeps an earlier
        // highlight. A null entry in databoo throws when it is unboxed.
        if(databoo.get(position)){
            vh.text.setTextColor(context.getResources().getColor(android.R.color.white));
            vh.dot.setVisibility(View.VISIBLE);
        }else{
            vh.text.setTextColor(context.getResources().getColor(R.color.data_text_date));
            vh.dot.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView text;
        private ImageView dot;
    }
}
