/*
 * Binds each coach in a caller-supplied list to a row with avatar, name, accepted-order count,
 * rating, years and a delete button. getView inflates a row once, keeps its child views in a
 * Holder stored as the view tag, and rebinds data and click listeners on every call. Row taps open
 * TeachDetailes. Delete taps are only reported through DeleteCallback, so the receiver must change
 * the list and refresh the adapter.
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

import java.util.ArrayList;
import java.util.List;

public class TeachDeleteAdapter extends BaseAdapter
{
    private Context mcontext;
    /**
     * The constructor replaces this empty list with the caller's own list, so later edits the
     * caller makes appear after notifyDataSetChanged.
     */
    private List<CoachListBean.CoachBean> col=new ArrayList<>();
    /**
     * Null until setDeleteCallback runs, so delete taps before then do nothing.
     */
    private DeleteCallback deleteCallback;

    public TeachDeleteAdapter(Context mcontext,List<CoachListBean.CoachBean> col)
    {
        this.mcontext=mcontext;
        this.col=col;
    }
    public void setDeleteCallback(DeleteCallback deleteCallback)
    {
        this.deleteCallback=deleteCallback;
    }

    @Override
    public int getCount()
    {
        return col.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position, and getItemId returns 0 for every position; rows read
        // their beans from col directly.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        if(convertView==null)
        {
            holder=new Holder();
            convertView= LayoutInflater.from(mcontext).inflate(R.layout.itme_teachdelete,null);
            holder.img_head_teach= (CircleImageView) convertView.findViewById(R.id.img_head_teach);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_num= (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_comment= (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_age= (TextView) convertView.findViewById(R.id.tv_age);
            holder.item= (LinearLayout) convertView.findViewById(R.id.ll_save_item);
            holder.delete= (Button) convertView.findViewById(R.id.btn_item_delete);
            convertView.setTag(holder);
        }else
        {
            holder= (Holder) convertView.getTag();
        }
        // Loads Urls.baseUrl followed by the coach's relative headUrl; the placeholder stays until
        // the load finishes.
        Glide.with(mcontext)
                .load(Urls.baseUrl+col.get(position).getHeadUrl())
                .placeholder(R.drawable.pic)
                .dontAnimate()
                .into(holder.img_head_teach);
        holder.tv_name.setText(col.get(position).getTeaName());
        // orderNum must be non-null because isEmpty is called on it; "12" shows "已接12单" and an
        // empty string shows "已接0单".
        if(!col.get(position).getOrderNum().isEmpty())
        {

            holder.tv_num.setText("已接"+col.get(position).getOrderNum()+"单");
        }else
        {
            holder.tv_num.setText("已接0单");
        }

        holder.tv_comment.setText(col.get(position).getGoodRat());
        // An empty teaAge shows "0年" and "3" shows "3年"; a null value would throw here.
        if(col.get(position).getTeaAge().isEmpty())
        {
            holder.tv_age.setText("0年");
        }else
        {
            holder.tv_age.setText(col.get(position).getTeaAge()+"年");
        }
        // Reattached on every bind so that a recycled row acts on this call's position, not the
        // one it was first built for.
        holder.item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty teaNo makes the tap do nothing; otherwise the detail screen gets extra
                // "tag" set to "0" and the teaNo as "id".
                if(!col.get(position).getTeaNo().isEmpty())
                {
                    Intent i=new Intent(mcontext, TeachDetailes.class);
                    i.putExtra("tag","0");
                    i.putExtra("id",col.get(position).getTeaNo());
                    mcontext.startActivity(i);
                }

            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(deleteCallback!=null)
                {
                    // Sends the position as text, so 2 becomes "2", together with the bean's id
                    // rather than its teaNo; nothing is removed from col here.
                    deleteCallback.deleteCallback(String.valueOf(position),col.get(position).getId());
                }
            }
        });
        return convertView;
    }
    public interface DeleteCallback
    {
        void deleteCallback(String position, String id);
    }
    /**
     * Child-view cache, made once per inflated row and kept in that row's tag.
     */
    private class Holder
    {
        private CircleImageView img_head_teach;
        private TextView tv_name;
        private TextView tv_num;
        private TextView tv_comment;
        private TextView tv_age;
        private LinearLayout item;
        private Button delete;

    }
}
