/*
 * Lists coaches with an avatar, name, order count, rating and years of teaching, and handles taps
 * according to the tag given at construction. Every row opens TeachDetailes with the coach's teaNo
 * as "id". In tag "2" mode the choose button is hidden. In any other mode the button is shown, and
 * for coaches whose isDraw is not "1" it returns the coach's name, number and id to the hosting
 * screen with result code 305, then closes that screen. The context is cast to NfmomoAc for that
 * step, so it must be one whenever a choose button can be pressed.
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
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.teachactivity.TeachDetailes;
import com.bm.dudustudent.bean.CoachListBean;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 类描述：教练列表item适配器
 *
 */
public class CollectTeachAdapter extends BaseAdapter {


    private Context mcontext;
    /**
     * This is the caller's own list; a null list makes getCount throw.
     */
    private List<CoachListBean.CoachBean> col;
    private String tag;


    /**
     * tag sets the row mode. "2" hides the choose button and opens details with tag "0". Any other
     * value shows the button and passes tag on as the details tag. A null tag throws on the first
     * bind.
     */
    public CollectTeachAdapter(Context context, String tag, List<CoachListBean.CoachBean> coachList) {
        mcontext = context;
        this.tag = tag;
        this.col = coachList;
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
        // A row is inflated and its views looked up only once; recycled rows get their Holder back
        // from the view tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.itme_teachchoose, null);

            holder.img_head_teach = (CircleImageView) convertView.findViewById(R.id.img_head_teach);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            holder.item = (LinearLayout) convertView.findViewById(R.id.ll_save_item);
            holder.choose = (Button) convertView.findViewById(R.id.btn_item_choose);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        // The avatar URL is Urls.baseUrl with the bean's headUrl appended; the pic drawable shows
        // until the image loads, and dontAnimate turns off Glide's fade-in.
        Glide.with(mcontext).load(Urls.baseUrl+col.get(position).getHeadUrl()).dontAnimate().placeholder(R.drawable.pic).into(holder.img_head_teach);
        holder.tv_name.setText(col.get(position).getTeaName());
        // For an order count of 12 the text reads 已接12单.
        holder.tv_num.setText("已接" + col.get(position).getOrderNum() + "单");
        holder.tv_comment.setText(col.get(position).getGoodRat());
        // An empty teaAge shows 0年, and a value of 5 shows 5年; a null teaAge throws here because
        // isEmpty is called on it.
        if(col.get(position).getTeaAge().isEmpty()){
            holder.tv_age.setText("0年");
        }else{
            holder.tv_age.setText(col.get(position).getTeaAge()+"年");
        }



        // tag is fixed for the adapter's lifetime, so every row takes the same branch and recycled
        // rows never switch modes.
        if(tag.equals("2")){
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mcontext, TeachDetailes.class);
                    intent.putExtra("id",col.get(position).getTeaNo());
                    intent.putExtra("tag","0");
                    mcontext.startActivity(intent);
                }
            });
            holder.choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.choose.setVisibility(View.GONE);
        }else{
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mcontext, TeachDetailes.class);
                    // The adapter's own tag is forwarded unchanged, unlike tag "2" mode, which
                    // always sends "0".
                    intent.putExtra("tag",tag);
                    intent.putExtra("id",col.get(position).getTeaNo());
                    mcontext.startActivity(intent);
                }
            });
            holder.choose.setVisibility(View.VISIBLE);
            // A do-nothing listener is set for isDraw "1" because a recycled row may still carry
            // the selecting listener from another coach, and that listener would otherwise still
            // fire under the grey button.
            if (col.get(position).getIsDraw().equals("1")){
                holder.choose.setBackground(mcontext.getResources().getDrawable(R.drawable.shape_button_grey));
                holder.choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }else{
                holder.choose.setBackground(mcontext.getResources().getDrawable(R.drawable.shape_button));
                holder.choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result intent carries name as teaName, num as teaNo and id as the
                        // bean's id; the screen that started the host receives them with result
                        // code 305.
                        Intent i = new Intent();
                        i.putExtra("name", col.get(position).getTeaName());
                        i.putExtra("num",  col.get(position).getTeaNo());
                        i.putExtra("id", col.get(position).getId());
                        ((NfmomoAc) mcontext).setResult(305,i);
                       ((NfmomoAc) mcontext).finish();
                    }
                });
            }
        }


        return convertView;
    }

    private class Holder {
        private CircleImageView img_head_teach;
        private TextView tv_name;
        private TextView tv_num;
        private LinearLayout item;
        private TextView tv_comment;
        private TextView tv_age;
        private Button choose;
    }
}
