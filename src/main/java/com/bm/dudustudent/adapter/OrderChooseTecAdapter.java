/*
 * Lists coaches with an avatar, name, order count, rating and years of teaching, one row per
 * CoachBean. The tag passed to the constructor picks one of two modes. With tag "2" a row tap
 * opens TeachDetailes with tag "0" and the choose button is hidden. With any other tag the row
 * opens TeachDetailes with that same tag, and the choose button reports the coach's id through the
 * Callback. The Callback must be set with setCallback before a tap for it to be reached, since a
 * null callback makes the tap do nothing.
 */
package com.bm.dudustudent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.teachactivity.TeachDetailes;
import com.bm.dudustudent.bean.CoachListBean;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class OrderChooseTecAdapter extends BaseAdapter {
    private Context mcontext;
    /**
     * Compared with equals in getView, so it must not be null. Only "2" changes the mode.
     */
    private String tag;
    private List<CoachListBean.CoachBean> col;
    private Callback callback;
    public interface Callback {
        /**
         * Receives the coach's getId value, not the getTeaNo value that the row tap passes to
         * TeachDetailes.
         */
        void callback(String id);
    }
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    public OrderChooseTecAdapter(Context context, String tag, List<CoachListBean.CoachBean> col){
        this.mcontext=context;
        this.tag=tag;
        this.col=col;
    }
    @Override
    public int getCount() {

        return col.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // The row is inflated without a parent, so the list supplies its layout params instead
            // of the XML root.
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.itme_teachchoose, null);
            holder.img_head_teach = (CircleImageView)convertView.findViewById(R.id.img_head_teach);
            holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
            holder.tv_comment = (TextView)convertView.findViewById(R.id.tv_comment);
            holder.tv_age = (TextView)convertView.findViewById(R.id.tv_age);
            holder.item = (LinearLayout)convertView.findViewById(R.id.ll_save_item);
            holder.choose = (Button)convertView.findViewById(R.id.btn_item_choose);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The avatar URL is Urls.baseUrl followed by the coach's relative head path. The pic
        // drawable shows while loading, and dontAnimate turns off Glide's fade.
        Glide.with(mcontext)
                .load(Urls.baseUrl + col.get(position).getHeadUrl())
                .dontAnimate()
                .placeholder(R.drawable.pic)
                .into(holder.img_head_teach);
        holder.tv_name.setText(col.get(position).getTeaName());
        // With an order count of 12 this reads "已接12单", and a teaching age of 3 reads "3年".
        holder.tv_num.setText("已接" + col.get(position).getOrderNum() + "单");
        holder.tv_comment.setText(col.get(position).getGoodRat());
        holder.tv_age.setText(col.get(position).getTeaAge() + "年");
        if(tag.equals("2")){
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mcontext,TeachDetailes.class);
                    intent.putExtra("id",col.get(position).getTeaNo());
                    intent.putExtra("tag","0");
                    mcontext.startActivity(intent);
                }
            });
            // The empty listener overwrites any callback listener left on a recycled view from the
            // other mode, so a hidden button can't fire a stale callback.
            holder.choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            holder.choose.setVisibility(View.GONE);
        }else{
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mcontext,TeachDetailes.class);
                    // The constructor's tag is forwarded as is, so TeachDetailes sees the same
                    // mode the list was built with.
                    intent.putExtra("tag",tag);
                    intent.putExtra("id",col.get(position).getTeaNo());
                    mcontext.startActivity(intent);
                }
            });
            // An isDraw value of "1" greys the button and gives it a no-op listener. That replaces
            // any callback handler left from a recycled row, so the grey button does nothing.
            if(col.get(position).getIsDraw().equals("1")){//1是不接  0是接
                holder.choose.setBackground( mcontext.getResources().getDrawable(R.drawable.shape_button_grey));
                holder.choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }else {
                // Any isDraw value other than "1" gets the normal background and a live handler.
                holder.choose.setBackground( mcontext.getResources().getDrawable(R.drawable.shape_button));
                holder.choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.callback(col.get(position).getId());
                            }
                    }
                });
            }
        }
        return convertView;
    }
    private class Holder {
        private CircleImageView img_head_teach;
        private TextView tv_name,tv_num,tv_comment,tv_age;
        private LinearLayout item;
        private Button choose;
    }
}
