/*
 * Builds the list rows for orders whose sub-status is "60" or "70", using the item_order_list2
 * layout. getView inflates a row once and caches its child views in a ViewHolder kept as the
 * view's tag. On every call, for a new or a recycled view, it rewrites the row from the bean at
 * that position: subject, duration and amount text, the unread dot and the VIP badge. Each of four
 * pairs of sub-status and order type ("60" or "70" with "1" or "2") sets its own title, time label
 * and value, icon, line colour, state text and click handler. Each handler opens a different order
 * activity with the order number.
 */
package com.bm.dudustudent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.order.CancelExamOrderActivity;
import com.bm.dudustudent.activity.order.CancelOrderActivity;
import com.bm.dudustudent.activity.order.FinishOrderAndExamActivity;
import com.bm.dudustudent.activity.order.FinishOrderAndPracticeActivity;
import com.bm.dudustudent.bean.MyOrderBean;

import java.util.ArrayList;

public class OrderAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * The constructor stores the caller's list itself rather than a copy, so later changes the
     * caller makes to it are drawn on the next refresh.
     */
    private ArrayList<MyOrderBean.DataBean.OrderBean> col2 = new ArrayList<>();

    public OrderAdapter2(Context context, ArrayList<MyOrderBean.DataBean.OrderBean> col2){
        this.context=context;
        this.col2=col2;
    }

    @Override
    public int getCount() {
        // The row count is the list size, and getView reads the bean at each position straight
        // from this list.
        return col2.size();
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

        // The holder is final so that the anonymous click listeners below can capture it and hide
        // the red dot on this exact row view.
        final ViewHolder holder;
        if (null==convertView){
            holder=new ViewHolder();
            // The row is inflated with a null parent, so its root gets layout params from the list
            // rather than the layout_* values in its XML.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_order_list2,null);
            holder.title=( TextView) convertView.findViewById(R.id.iv_item_war_title);
            holder.state=(TextView)convertView.findViewById(R.id.tv_order_state);
            holder.timetitle=(TextView)convertView.findViewById(R.id. tv_item_timetitle);
            holder.icon=(ImageView)convertView.findViewById(R.id.iv_item_war_icon);
            holder.  line=convertView.findViewById(R.id.v_war_line);
            holder.  jump=(LinearLayout)convertView.findViewById(R.id.ll_war_jumpdetail);
            holder.subject=(TextView)convertView.findViewById(R.id.tv_orderitem2_subject);
            holder.detail=(TextView)convertView.findViewById(R.id.tv_orderitem2_detail);
            holder.  time=(TextView)convertView.findViewById(R.id.tv_orderitem2_time);
            holder.red=(ImageView)convertView.findViewById(R.id.tv_order_red);
            holder.vip=(ImageView)convertView.findViewById(R.id.iv_vip);
            // The holder stored as the tag lets recycled views skip every findViewById call in the
            // else branch.
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        holder.subject.setText(col2.get(position).getSubjectDesc());
        // An empty amount is shown as zero, so a bean with lengthStr "X" and amount "" reads
        // "共X,共计0元". With amount "150" it reads "共X,共计150元".
        if(col2.get(position).getAmount().isEmpty()){
            holder.detail.setText("共"+col2.get(position).getLengthStr()+",共计0元");
        }else{
            holder.detail.setText("共"+col2.get(position).getLengthStr()+",共计"+col2.get(position).getAmount()+"元");
        }
        // Only the exact string "1" counts as read and hides the dot. Any other value shows it.
        if(col2.get(position).getIsRead().equals("1")){
            holder.red.setVisibility(View.GONE);
        }else{
            holder.red.setVisibility(View.VISIBLE);
        }
        // Sub-status "60" with order type "1" is styled with the practice title, the practice
        // time, the practice icon and the green line.
        if(col2.get(position).getStatusSub().equals("60")&&col2.get(position).getOrderType().equals("1")){
            holder.title.setText("预约练车");
            holder.timetitle.setText("练车时间:");
            holder.time.setText(col2.get(position).getOperDateText());
            holder.icon.setImageResource(R.drawable.item_war_piactice);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.war_green));
            // The listener is replaced on every bind, so a recycled row opens the order at its
            // current position, captured through the final position parameter.
            holder.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.red.setVisibility(View.GONE);//点击后不再显示红点
                    Intent intent=new Intent(context, FinishOrderAndPracticeActivity.class);
                    // Both finished-order activities get tag "0" with the order number under "id".
                    // OrderAdapter3 sends "1" to its own detail activities.
                    intent.putExtra("tag","0");
                    intent.putExtra("id",col2.get(position).getOrderNo());
                    context.startActivity(intent);
                }
            });
            holder.state.setText("已完成");
        }else if(col2.get(position).getStatusSub().equals("60")&&col2.get(position).getOrderType().equals("2")){
            if(col2.get(position).getIsEscorted().equals("1")){
                holder.title.setText("约考(需要教练陪同)");
            }else{
                holder.title.setText("约考(不需要教练陪同)");
            }
            holder.timetitle.setText("考试时间:");
            holder.time.setText(col2.get(position).getTestTimeText());
            holder.icon.setImageResource(R.drawable.item_war_exam);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.war_purple));
            holder.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.red.setVisibility(View.GONE);//点击后不再显示红点
                    Intent intent=new Intent(context,FinishOrderAndExamActivity.class);
                    intent.putExtra("id",col2.get(position).getOrderNo());
                    intent.putExtra("tag","0");
                    context.startActivity(intent);
                }
            });
            holder.state.setText("已完成");
        }else if(col2.get(position).getStatusSub().equals("70")&&col2.get(position).getOrderType().equals("1")){
            holder.title.setText("预约练车:");
            holder.timetitle.setText("练车时间:");
            holder.time.setText(col2.get(position).getOperDateText());
            holder.icon.setImageResource(R.drawable.item_war_piactice);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.war_green));
            holder.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.red.setVisibility(View.GONE);//点击后不再显示红点
                    // Cancelled orders open their activity with only the order number under "id",
                    // and no "tag" extra.
                    Intent intent=new Intent(context,CancelOrderActivity.class);
                    intent.putExtra("id",col2.get(position).getOrderNo());
                    context.startActivity(intent);
                }
            });
            holder.state.setText("已取消");
        }else if(col2.get(position).getStatusSub().equals("70")&&col2.get(position).getOrderType().equals("2")){
            if(col2.get(position).getIsEscorted().equals("1")){
                holder.title.setText("约考(需要教练陪同)");
            }else{
                holder.title.setText("约考(不需要教练陪同)");
            }
            holder.timetitle.setText("考试时间:");
            holder.time.setText(col2.get(position).getTestTimeText());
            holder.icon.setImageResource(R.drawable.item_war_exam);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.war_purple));
            holder.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.red.setVisibility(View.GONE);//点击后不再显示红点
                    Intent intent=new Intent(context,CancelExamOrderActivity.class);
                    intent.putExtra("id",col2.get(position).getOrderNo());
                    context.startActivity(intent);
                }
            });
            holder.state.setText("已取消");
        }
        // A non-VIP badge is made INVISIBLE rather than GONE, so it keeps its space in the row.
        // The red dot above uses GONE and frees its space.
        if(col2.get(position).getIsVip().equals("1")){
            holder.vip.setVisibility(View.VISIBLE);
        }else{
            holder.vip.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }





    /**
     * Caches one row's child views. The line view is only ever recoloured, green for practice and
     * purple for exam.
     */
    class ViewHolder {

        private TextView title,timetitle,state,subject,time,detail;
        private ImageView icon,red,vip;
        private LinearLayout jump;
        private View line;//要改变颜色
    }
}
