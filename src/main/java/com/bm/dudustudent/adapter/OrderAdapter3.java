/*
 * Builds the list rows for orders with sub-status "50", showing the subject, a total amount, an
 * unread dot, a VIP badge and an evaluate button. As in OrderAdapter2, getView inflates
 * item_order_list3 once per recycled view, caches children in a ViewHolder tag and refreshes every
 * field on each call. Order type "1" gets the practice styling and order type "2" the exam
 * styling. Each type opens its own detail activity with tag "1" when the row is tapped. Both types
 * route the button to NoEvaluateActivity.
 */
package com.bm.dudustudent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.myorder.NoEvaluateActivity;
import com.bm.dudustudent.activity.order.ForJudgeAndExamOrderActivity;
import com.bm.dudustudent.activity.order.ForJudgeAndPracticeOrderActivity;
import com.bm.dudustudent.bean.MyOrderBean;

import java.util.ArrayList;

public class OrderAdapter3 extends BaseAdapter {

    private Context context;
    /**
     * The constructor keeps a reference to the caller's list rather than a copy, and getCount and
     * getView both index into it.
     */
    private ArrayList<MyOrderBean.DataBean.OrderBean> col3 = new ArrayList<>();
    public OrderAdapter3(Context context, ArrayList<MyOrderBean.DataBean.OrderBean> col3){
        this.context=context;
        this.col3=col3;
    }
    @Override
    public int getCount() {
        return col3.size();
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


        // The holder is final so the row click handler can capture it and hide this row's dot when
        // tapped.
        final ViewHolder holder;
        if (null==convertView){
            holder=new ViewHolder();
            // Inflating with a null parent ignores the root's XML layout_* params, and the list
            // assigns its own.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_order_list3,null);
            holder.title=( TextView) convertView.findViewById(R.id.iv_item_war_title);
            holder.timetitle=(TextView)convertView.findViewById(R.id.tv_time_title);
            holder.state=(TextView)convertView.findViewById(R.id.tv_order_state);
            holder.icon=(ImageView)convertView.findViewById(R.id.iv_item_war_icon);
            holder.line=convertView.findViewById(R.id.v_war_line);
            holder.jump=(LinearLayout)convertView.findViewById(R.id.ll_war_jumpdetail);
            holder.judge=(Button)convertView.findViewById(R.id.btn_item);
            holder.subject=(TextView)convertView.findViewById(R.id. tv_orderitem3_subject);
            holder.money=(TextView)convertView.findViewById(R.id.tv_orderitem3_money);
            holder.time=(TextView)convertView.findViewById(R.id.tv_orderitem3_time);
            holder.red=(ImageView)convertView.findViewById(R.id.tv_order_red);
            holder.vip=(ImageView)convertView.findViewById(R.id.iv_vip);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        holder.subject.setText(col3.get(position).getSubjectDesc());
        // An empty amount string shows "共计0元". An amount of "80" shows "共计80元".
        if(col3.get(position).getAmount().isEmpty()){
            holder.money.setText("共计0元");
        }else{
            holder.money.setText("共计"+col3.get(position).getAmount()+"元");
        }
        // The dot hides only when isRead is exactly "1".
        if(col3.get(position).getIsRead().equals("1")){
            holder.red.setVisibility(View.GONE);
        }else{
            holder.red.setVisibility(View.VISIBLE);
        }
        // Sub-status "50" with type "1" is a practice order. Its time comes from getOperDateText.
        if(col3.get(position).getStatusSub().equals("50")&&col3.get(position).getOrderType().equals("1")){
            holder.title.setText("预约练车");
            holder.timetitle.setText("练车时间:");
            holder.time.setText(col3.get(position).getOperDateText());
            holder.icon.setImageResource(R.drawable.item_war_piactice);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.war_green));
            // The row handler is reassigned on each bind, so a recycled view always targets the
            // order at its current position.
            holder.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.red.setVisibility(View.GONE);//点击后不再显示红点
                    Intent intent=new Intent(context, ForJudgeAndPracticeOrderActivity.class);
                    // Tag "1" is sent with the order number under "id". The finished-order rows in
                    // OrderAdapter2 send "0".
                    intent.putExtra("tag","1");
                    intent.putExtra("id",col3.get(position).getOrderNo());
                    context.startActivity(intent);
                }
            });
            // The evaluate button hides no dot. It sends the bean's getId under "id" and the order
            // number under "no", while the row click sends the order number under "id".
            holder.judge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, NoEvaluateActivity.class);
                    intent.putExtra("id",col3.get(position).getId());
                    intent.putExtra("no",col3.get(position).getOrderNo());
                    context.startActivity(intent);
                }
            });
            holder.state.setText("待评价");
        }else if(col3.get(position).getStatusSub().equals("50")&&col3.get(position).getOrderType().equals("2")){
            // For exam orders only isEscorted equal to "1" selects the escorted title. Any other
            // value selects the unescorted one.
            if(col3.get(position).getIsEscorted().equals("1")){
                holder.title.setText("约考(需要教练陪同)");
            }else{
                holder.title.setText("约考(不需要教练陪同)");
            }
            holder.timetitle.setText("考试时间:");
            holder.time.setText(col3.get(position).getTestTimeText());
            holder.icon.setImageResource(R.drawable.item_war_exam);
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.war_purple));
            holder.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.red.setVisibility(View.GONE);//点击后不再显示红点
                    Intent intent=new Intent(context,ForJudgeAndExamOrderActivity.class);
                    intent.putExtra("id",col3.get(position).getOrderNo());
                    intent.putExtra("tag","1");
                    context.startActivity(intent);
                }
            });
            // The exam branch sets the same evaluate handler as the practice branch, with the same
            // two extras.
            holder.judge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, NoEvaluateActivity.class);
                    intent.putExtra("id",col3.get(position).getId());
                    intent.putExtra("no",col3.get(position).getOrderNo());
                    context.startActivity(intent);
                }
            });
            holder.state.setText("待评价");
        }

        // A non-VIP badge is INVISIBLE, so it keeps its layout space, while the dot uses GONE.
        if(col3.get(position).getIsVip().equals("1")){
            holder.vip.setVisibility(View.VISIBLE);
        }else{
            holder.vip.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    /**
     * Caches one row's child views. Compared with OrderAdapter2 it adds the judge button and shows
     * the amount alone in money.
     */
    class ViewHolder {

        private TextView title,timetitle,state,subject,time,money;
        private ImageView icon,red,vip;
        private LinearLayout jump;
        private Button judge;
        private View line;//要改变颜色
    }
}
