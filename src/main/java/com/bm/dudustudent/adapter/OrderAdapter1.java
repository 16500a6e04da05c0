/*
 * Binds a list of order beans to list rows, choosing title, state text, time label, icon, colour
 * bar and which controls show from each order's status-sub code paired with its order type.
 * getView inflates a row or reuses a recycled one through a ViewHolder kept in the view's tag,
 * then rebinds every click listener on each call so handlers read the current position from the
 * shared orders list. Tapping the row opens a detail screen picked by the same status/type pair,
 * and the action button opens teacher selection or payment. The location icon opens a map, first
 * querying the coach's status through okCoachStatus when the order's status-sub is "20".
 */
package com.bm.dudustudent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.MultipleLocationActivity;
import com.bm.dudustudent.activity.mainmodule.SlidingMapActivity;
import com.bm.dudustudent.activity.myorder.SelectPayActivity;
import com.bm.dudustudent.activity.myorder.SelectTeacherActivity;
import com.bm.dudustudent.activity.order.ForPayOrderAndExamActivity;
import com.bm.dudustudent.activity.order.ForPayOrderAndPracticeActivity;
import com.bm.dudustudent.activity.order.NoReceiveOrderAndExamActivity;
import com.bm.dudustudent.activity.order.NoReceiveOrderAndPracticeActivity;
import com.bm.dudustudent.activity.order.OrderingAndExamActivity;
import com.bm.dudustudent.activity.order.OrderingAndPracticeActivity;
import com.bm.dudustudent.activity.order.ReceivedOrderAndExamActivity;
import com.bm.dudustudent.activity.order.ReceivedOrderAndPracticeActivity;
import com.bm.dudustudent.bean.Address;
import com.bm.dudustudent.bean.CoachStatusBean;
import com.bm.dudustudent.bean.MyOrderBean;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps no per-row state of its own; everything shown is read from orders at bind time, so a row
 * always reflects the bean at its current position.
 */
public class OrderAdapter1 extends BaseAdapter {
    private Context context;
    /**
     * The empty initial list is overwritten by the constructor, so the adapter holds the caller's
     * list itself; changes the caller makes to it appear after notifyDataSetChanged().
     */
    private ArrayList<MyOrderBean.DataBean.OrderBean> orders = new ArrayList<>();

    public OrderAdapter1(Context context, ArrayList<MyOrderBean.DataBean.OrderBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // Row count follows the list size, so a null list passed to the constructor would throw
        // here on the first layout.
        return orders.size();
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
        final ViewHolder vh;
        // Child lookups happen only when a row is first inflated; reused rows fetch the cached
        // holder from the tag, avoiding repeated findViewById calls while scrolling.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_order_list1, null);
            vh.title = (TextView) convertView.findViewById(R.id.iv_item_war_title);
            vh.state = (TextView) convertView.findViewById(R.id.tv_order_state);
            vh.icon = (ImageView) convertView.findViewById(R.id.iv_item_war_icon);
            vh.location = (ImageView) convertView.findViewById(R.id.iv_order_location);
            vh.line = convertView.findViewById(R.id.v_war_line);
            vh.jump = (LinearLayout) convertView.findViewById(R.id.ll_war_jumpdetail);
            vh.itemBtn = (LinearLayout) convertView.findViewById(R.id.ll_item_btn);
            vh.btn = (Button) convertView.findViewById(R.id.btn_item);
            vh.subject = (TextView) convertView.findViewById(R.id.tv_orderitem_subject);
            vh.time = (TextView) convertView.findViewById(R.id.tv_orderitem_time);
            vh.red = (ImageView) convertView.findViewById(R.id.tv_order_red);
            vh.vip = (ImageView) convertView.findViewById(R.id.iv_vip);
            vh.timetitle = (TextView) convertView.findViewById(R.id.tv_time_title);
            vh.carType = (TextView) convertView.findViewById(R.id.cartype);

            // The holder must be stored before the view is returned, because the else branch
            // relies on getTag() returning it for every recycled view.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        //科目
        vh.subject.setText(orders.get(position).getSubjectDesc());

        // The unread dot shows for any value other than exactly "1", including an empty string; a
        // null isRead would throw here.
        if (orders.get(position).getIsRead().equals("1")) {
            vh.red.setVisibility(View.GONE);
        } else {
            vh.red.setVisibility(View.VISIBLE);
        }

        // The car type comes from the saved preference under SpUtil.CARTYPE, so every row shows
        // the same text whatever order it holds.
        vh.carType.setText(SpUtil.getString(context, SpUtil.CARTYPE, ""));

        // The icon is only visible in the status "20" and "30" branches, so only those orders
        // reach this handler. Status "20" defers to okCoachStatus, which picks the map screen
        // after a network call; any other status opens the sliding map directly.
        vh.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orders.get(position).getStatusSub().equals("20")) {
                    okCoachStatus(position);
                } else {
                    // If either coordinate string is empty, the user gets a toast and no screen
                    // opens; both values must be present to build the Address.
                    if (orders.get(position).getStartLatit().isEmpty() || orders.get(position).getStartLongit().isEmpty()) {
                        Toast.makeText(context, "位置信息不完整", Toast.LENGTH_SHORT).show();
                    } else {
                        Address myaddress = new Address();
                        myaddress.setAddress(orders.get(position).getStartAdd());
                        myaddress.setLatitude(orders.get(position).getStartLatit());
                        myaddress.setLongitude(orders.get(position).getStartLongit());
                        Intent i = new Intent(context, SlidingMapActivity.class);
                        // The map screens receive the teacher number under "no", not the order
                        // number used by the other screens.
                        i.putExtra("no", orders.get(position).getTeaNo());
                        i.putExtra("address", myaddress);
                        context.startActivity(i);
                    }
                }
            }
        });

        // The chain matches exact strings for both fields, so status "10" with order type "1"
        // lands here and status "10" with type "2" in the next branch. Each branch sets the title,
        // state, time label and text, button row, icon, bar colour and location icon itself. That
        // way a recycled row, such as one that showed a "40" practice order with its pay button,
        // is fully overwritten when rebound to a "20" order.
        if (orders.get(position).getStatusSub().equals("10") && orders.get(position).getOrderType().equals("1")) { //未接单，订单类型：1练车、2约考
            vh.title.setText("预约练车");
            vh.state.setText("未接单");
            vh.timetitle.setText("练车时间:");
            vh.time.setText(orders.get(position).getOperDateText());
            // Only not-yet-accepted practice orders and the two awaiting-payment branches show the
            // button row; every other branch sets it GONE.
            vh.itemBtn.setVisibility(View.VISIBLE);
            vh.btn.setText("接单查询");
            vh.icon.setImageResource(R.drawable.item_war_piactice);
            vh.line.setBackgroundColor(context.getResources().getColor(R.color.war_green));
            vh.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.red.setVisibility(View.GONE);
                    Intent i = new Intent(context, NoReceiveOrderAndPracticeActivity.class);
                    // Detail screens get the order number under "id", while the teacher and
                    // payment screens get the bean's id under "id" and the order number under
                    // "no".
                    i.putExtra("id", orders.get(position).getOrderNo());
                    context.startActivity(i);
                }
            });
            vh.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens teacher selection for an order nobody has accepted yet, passing both
                    // identifiers.
                    Intent i = new Intent(context, SelectTeacherActivity.class);
                    i.putExtra("id", orders.get(position).getId());
                    i.putExtra("no", orders.get(position).getOrderNo());
                    context.startActivity(i);
                }
            });

            // The map icon is hidden until an order has been accepted.
            vh.location.setVisibility(View.GONE);
        } else if (orders.get(position).getStatusSub().equals("10") && orders.get(position).getOrderType().equals("2")) {
            //isEscorted：1需要教练陪同，其余不需要
            if (orders.get(position).getIsEscorted().equals("1")) {
                // The state label depends on escort: with a coach the order is shown as not yet
                // accepted; without one it is shown as not yet arranged.
                vh.title.setText("约考(需要教练陪同)");
                vh.state.setText("未接单");
            } else {
                vh.title.setText("约考(不需要教练陪同)");
                vh.state.setText("未安排");
            }
            vh.timetitle.setText("考试时间:");
            vh.time.setText(orders.get(position).getTestTimeText());
            vh.itemBtn.setVisibility(View.GONE);
            vh.btn.setText("");
            vh.icon.setImageResource(R.drawable.item_war_exam);
            vh.line.setBackgroundColor(context.getResources().getColor(R.color.war_purple));
            vh.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.red.setVisibility(View.GONE);
                    Intent i = new Intent(context, NoReceiveOrderAndExamActivity.class);
                    i.putExtra("id", orders.get(position).getOrderNo());
                    context.startActivity(i);
                }
            });
            // The handler does nothing, but assigning it replaces any pay or select-teacher
            // handler left on a recycled button. The button row is GONE here anyway.
            vh.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            vh.location.setVisibility(View.GONE);
        } else if (orders.get(position).getStatusSub().equals("20") && orders.get(position).getOrderType().equals("1")) {
            vh.title.setText("预约练车");
            vh.state.setText("已接单");
            vh.timetitle.setText("练车时间:");
            vh.time.setText(orders.get(position).getOperDateText());
            // This branch keeps the old button listener, but the button row is GONE, so it cannot
            // be tapped.
            vh.itemBtn.setVisibility(View.GONE);
            vh.btn.setText("");
            vh.icon.setImageResource(R.drawable.item_war_piactice);
            vh.line.setBackgroundColor(context.getResources().getColor(R.color.war_green));
            vh.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.red.setVisibility(View.GONE);
                    Intent i = new Intent(context, ReceivedOrderAndPracticeActivity.class);
                    i.putExtra("id", orders.get(position).getOrderNo());
                    context.startActivity(i);
                }
            });
            // Once an order is accepted the location icon shows, and its handler goes through
            // okCoachStatus because the status is "20".
            vh.location.setVisibility(View.VISIBLE);
        } else if (orders.get(position).getStatusSub().equals("20") && orders.get(position).getOrderType().equals("2")) {
            if (orders.get(position).getIsEscorted().equals("1")) {
                vh.title.setText("约考(需要教练陪同)");
                vh.state.setText("已接单");
            } else {
                vh.title.setText("约考(不需要教练陪同)");
                vh.state.setText("已安排");
            }
            vh.timetitle.setText("考试时间:");
            vh.time.setText(orders.get(position).getTestTimeText());
            vh.itemBtn.setVisibility(View.GONE);
            vh.btn.setText("");
            vh.icon.setImageResource(R.drawable.item_war_exam);
            vh.line.setBackgroundColor(context.getResources().getColor(R.color.war_purple));
            vh.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.red.setVisibility(View.GONE);
                    Intent i = new Intent(context, ReceivedOrderAndExamActivity.class);
                    i.putExtra("id", orders.get(position).getOrderNo());
                    context.startActivity(i);
                }
            });
            // Accepted exam orders also show the map icon, so they reach the coach-status query as
            // well.
            vh.location.setVisibility(View.VISIBLE);
        } else if (orders.get(position).getStatusSub().equals("30") && orders.get(position).getOrderType().equals("1")) {
            vh.title.setText("预约练车");
            vh.state.setText("在执行");
            vh.timetitle.setText("练车时间:");
            vh.time.setText(orders.get(position).getOperDateText());
            vh.itemBtn.setVisibility(View.GONE);
            vh.btn.setText("");
            vh.icon.setImageResource(R.drawable.item_war_piactice);
            vh.line.setBackgroundColor(context.getResources().getColor(R.color.war_green));
            vh.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.red.setVisibility(View.GONE);
                    Intent i = new Intent(context, OrderingAndPracticeActivity.class);
                    i.putExtra("id", orders.get(position).getOrderNo());
                    context.startActivity(i);
                }
            });
            // In-progress practice orders show the map icon, but their status is "30", so the
            // handler opens the sliding map without the coach-status query.
            vh.location.setVisibility(View.VISIBLE);
        } else if (orders.get(position).getStatusSub().equals("30") && orders.get(position).getOrderType().equals("2")) {
            // In-progress exam orders use a single title with no escort variant, unlike the "10"
            // and "20" exam branches.
            vh.title.setText("约考");
            vh.state.setText("在执行");
            vh.timetitle.setText("考试时间:");
            vh.time.setText(orders.get(position).getTestTimeText());
            vh.itemBtn.setVisibility(View.GONE);
            vh.btn.setText("");
            vh.icon.setImageResource(R.drawable.item_war_exam);
            vh.line.setBackgroundColor(context.getResources().getColor(R.color.war_purple));
            vh.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.red.setVisibility(View.GONE);
                    Intent i = new Intent(context, OrderingAndExamActivity.class);
                    i.putExtra("id", orders.get(position).getOrderNo());
                    context.startActivity(i);
                }
            });
            vh.location.setVisibility(View.VISIBLE);
        } else if (orders.get(position).getStatusSub().equals("40") && orders.get(position).getOrderType().equals("1")) {
            vh.title.setText("预约练车");
            vh.state.setText("待付款");
            vh.timetitle.setText("练车时间:");
            vh.time.setText(orders.get(position).getOperDateText());
            vh.itemBtn.setVisibility(View.VISIBLE);
            // Awaiting payment is the second state that shows the button, now labelled for
            // payment, with a handler reassigned below.
            vh.btn.setText("付款");
            vh.icon.setImageResource(R.drawable.item_war_piactice);
            vh.line.setBackgroundColor(context.getResources().getColor(R.color.war_green));
            vh.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.red.setVisibility(View.GONE);
                    Intent i = new Intent(context, ForPayOrderAndPracticeActivity.class);
                    i.putExtra("id", orders.get(position).getOrderNo());
                    context.startActivity(i);
                }
            });
            vh.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The payment screen gets the bean's id, the order number and the amount under
                    // "money", all read when tapped, not when bound.
                    Intent i = new Intent(context, SelectPayActivity.class);
                    i.putExtra("id", orders.get(position).getId());
                    i.putExtra("no", orders.get(position).getOrderNo());
                    i.putExtra("money", orders.get(position).getAmount());
                    context.startActivity(i);
                }
            });
            // Orders awaiting payment hide the map icon, like unaccepted ones.
            vh.location.setVisibility(View.GONE);
        } else if (orders.get(position).getStatusSub().equals("40") && orders.get(position).getOrderType().equals("2")) {
            vh.title.setText("约考");
            vh.state.setText("待付款");
            vh.timetitle.setText("考试时间:");
            vh.time.setText(orders.get(position).getTestTimeText());
            vh.itemBtn.setVisibility(View.VISIBLE);
            vh.btn.setText("付款");
            vh.icon.setImageResource(R.drawable.item_war_exam);
            vh.line.setBackgroundColor(context.getResources().getColor(R.color.war_purple));
            vh.jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.red.setVisibility(View.GONE);
                    Intent i = new Intent(context, ForPayOrderAndExamActivity.class);
                    i.putExtra("id", orders.get(position).getOrderNo());
                    context.startActivity(i);
                }
            });
            // Same payment handler as the practice branch; only the detail screen opened by the
            // row differs.
            vh.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, SelectPayActivity.class);
                    i.putExtra("id", orders.get(position).getId());
                    i.putExtra("no", orders.get(position).getOrderNo());
                    i.putExtra("money", orders.get(position).getAmount());
                    context.startActivity(i);
                }
            });
            vh.location.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the badge's space, so non-VIP rows keep the same layout
        // as VIP ones.
        if (orders.get(position).getIsVip().equals("1")) {
            vh.vip.setVisibility(View.VISIBLE);
        } else {
            vh.vip.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Runs only from the location handler for status "20" orders. It posts the order's id to the
     * coach-status endpoint and opens one of two map screens when the reply arrives. position is
     * re-read inside the callback, so it indexes whatever the list holds at that position when the
     * response comes back.
     */
    private void okCoachStatus(final int position) {
        // Tagging with the adapter instance groups these requests, so OkHttpUtils can cancel them
        // by that tag.
        OkHttpUtils.post(Urls.coachstatus).tag(this)
                .params("id", orders.get(position).getId())
                .execute(new ResultCallback<CoachStatusBean>(context, null) {
                    @Override
                    public void onResponse(boolean isFromCache, CoachStatusBean info, Request request, Response response) {
                        // Nothing opens unless Block.verifyBean accepts the response; a rejected
                        // or failed reply leaves the user on the list.
                        if (Block.verifyBean(context, info)) {
                            //教练状态为 2 时打开多点定位页，否则打开普通地图页
                            if (info.getData().equals("2")) {
                                // The coordinate check runs only after the reply, so an order with
                                // an incomplete location still makes the request before the toast
                                // appears.
                                if (orders.get(position).getStartLatit().isEmpty() || orders.get(position).getStartLongit().isEmpty()) {
                                    Toast.makeText(context, "位置信息不完整", Toast.LENGTH_SHORT).show();
                                } else {
                                    Address myaddress = new Address();
                                    myaddress.setAddress(orders.get(position).getStartAdd());
                                    myaddress.setLatitude(orders.get(position).getStartLatit());
                                    myaddress.setLongitude(orders.get(position).getStartLongit());
                                    // Same extras as the sliding map, so both screens receive the
                                    // teacher number and start address in the same form.
                                    Intent i = new Intent(context, MultipleLocationActivity.class);
                                    i.putExtra("no", orders.get(position).getTeaNo());
                                    i.putExtra("address", myaddress);
                                    context.startActivity(i);
                                }
                            } else {
                                if (orders.get(position).getStartLatit().isEmpty() || orders.get(position).getStartLongit().isEmpty()) {
                                    Toast.makeText(context, "位置信息不完整", Toast.LENGTH_SHORT).show();
                                } else {
                                    Address myaddress = new Address();
                                    myaddress.setAddress(orders.get(position).getStartAdd());
                                    myaddress.setLatitude(orders.get(position).getStartLatit());
                                    myaddress.setLongitude(orders.get(position).getStartLongit());
                                    Intent i = new Intent(context, SlidingMapActivity.class);
                                    i.putExtra("no", orders.get(position).getTeaNo());
                                    i.putExtra("address", myaddress);
                                    context.startActivity(i);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * One holder per inflated row, created in getView and reached through the view's tag. Fields
     * are set once at inflation and rewritten with content on every bind.
     */
    class ViewHolder {
        private TextView title;
        private TextView carType;
        private TextView state;
        private ImageView icon;
        private ImageView location;
        private LinearLayout jump;
        private LinearLayout itemBtn;
        private Button btn;
        private View line;
        private TextView subject;
        private TextView time;
        private TextView timetitle;
        /**
         * The unread dot: a tap on the row hides it, but the next bind sets it again from
         * getIsRead().
         */
        private ImageView red;
        /**
         * The VIP badge, toggled between VISIBLE and INVISIBLE at the end of every bind.
         */
        private ImageView vip;
    }
}
