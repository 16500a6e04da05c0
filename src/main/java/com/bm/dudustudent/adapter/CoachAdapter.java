/*
 * Shows a list of coach beans, with each row giving the coach's name, the coach number after a
 * label, and a delete button. Rows reuse their views through a ViewHolder kept in the view tag,
 * and the text is rewritten on every bind. Pressing delete calls the single Callback if one is
 * set. The call carries no position or id.
 */
package com.bm.dudustudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.bean.CoachListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练列表的适配器
 *
 */
public class CoachAdapter extends BaseAdapter{
    private List<CoachListBean.CoachBean> colCoach = new ArrayList<>();
    private Context context;
    private Callback callback;

    /**
     * The given list is used as is; a null list makes getCount throw on the first layout.
     */
    public CoachAdapter( Context context, List<CoachListBean.CoachBean> col) {
        this.context = context;
        this.colCoach = col;
    }

    public void setCallback( Callback callback ) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return colCoach.size();
    }

    @Override
    public Object getItem( int position ) {
        return null;
    }

    @Override
    public long getItemId( int position ) {
        return 0;
    }

    @Override
    public View getView(final  int position, View convertView, ViewGroup parent ) {
        ViewHolder vh;
        if ( convertView == null ) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from( context ).inflate( R.layout.item_coach_choose, null );
            vh.name = (TextView) convertView.findViewById( R.id.tv_itemcoach_name);
            vh.num = (TextView) convertView.findViewById( R.id.tv_itemcoach_num);
            vh.delete = (Button) convertView.findViewById( R.id.btn_coachitem_delete );
            convertView.setTag( vh );
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.name.setText(colCoach.get(position).getTeaName());
        // String concatenation turns a null teaNo into the text "null" rather than throwing.
        vh.num.setText("教练号："+colCoach.get(position).getTeaNo());
        // The listener is set again on each bind, replacing the one a recycled row carried;
        // without a callback the press does nothing.
        vh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback!=null){
                    callback.callback();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView name;
        private TextView num;
        private Button delete;
    }

    public interface Callback {
        void callback();
    }

}
