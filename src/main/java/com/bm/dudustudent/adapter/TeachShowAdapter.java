/*
 * Shows each coach of a caller-supplied list as a row with avatar, name, accepted-order count,
 * rating and years, with no delete control. getView inflates itme_teachshow once per row, caches
 * the child views in a Holder kept as the view tag, and rebinds text, avatar and the tap listener
 * on every call. The constructor keeps the caller's list reference, so the caller changes that
 * list and then notifies the adapter.
 */
package com.bm.dudustudent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.teachactivity.TeachDetailes;
import com.bm.dudustudent.bean.CoachListBean;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class TeachShowAdapter extends BaseAdapter
{
    private Context mcontext;
    /**
     * There is no default list here, so the list passed in must be non-null before getCount runs.
     */
    private List<CoachListBean.CoachBean> col;

    public TeachShowAdapter(Context mcontext, List<CoachListBean.CoachBean> col)
    {
        this.mcontext=mcontext;
        this.col=col;
    }
    @Override
    public int getCount()
    {
        return col.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position; rows index col directly.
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
            convertView= LayoutInflater.from(mcontext).inflate(R.layout.itme_teachshow,null);
            holder.img_head_teach= (CircleImageView) convertView.findViewById(R.id.img_head_teach);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_num= (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_comment= (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_age= (TextView) convertView.findViewById(R.id.tv_age);
            holder.item= (LinearLayout) convertView.findViewById(R.id.ll_save_item);
            convertView.setTag(holder);
        }else
        {
            holder= (Holder) convertView.getTag();
        }
        // The avatar URL is Urls.baseUrl plus the relative headUrl, and the placeholder shows
        // until the image loads.
        Glide.with(mcontext)
                .load(Urls.baseUrl+col.get(position).getHeadUrl())
                .placeholder(R.drawable.pic)
                .dontAnimate()
                .into(holder.img_head_teach);
        holder.tv_name.setText(col.get(position).getTeaName());
        // There is no empty check here: "5" shows "已接5单", while an empty orderNum shows "已接单" with
        // no digit.
        holder.tv_num.setText("已接"+col.get(position).getOrderNum()+"单");
        holder.tv_comment.setText(col.get(position).getGoodRat());
        // An empty teaAge falls back to "0年", and "3" becomes "3年".
        if(col.get(position).getTeaAge().isEmpty())
        {
            holder.tv_age.setText("0年");
        }else
        {
            holder.tv_age.setText(col.get(position).getTeaAge()+"年");
        }
        // Rebound on each call so that a recycled row opens the coach now at this position.
        holder.item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty teaNo leaves the tap inert; otherwise TeachDetailes receives "tag" set
                // to "0" and the teaNo as "id".
                if(!col.get(position).getTeaNo().isEmpty())
                {
                    Intent i=new Intent(mcontext, TeachDetailes.class);
                    i.putExtra("tag","0");
                    i.putExtra("id",col.get(position).getTeaNo());
                    mcontext.startActivity(i);
                }

            }
        });
        return convertView;
    }

    /**
     * View cache for one row, reached through that row's tag.
     */
    private  class Holder
    {
        private CircleImageView img_head_teach;
        private TextView tv_name;
        private TextView tv_num;
        private TextView tv_comment;
        private TextView tv_age;
        private LinearLayout item;
    }
}
