/*
 * Fetches the student's progress for the stored student number and fills four subject labels from
 * the first four entries of the reply. Each entry's result code picks the label text. A waiting
 * entry (code "4") also gets an arrow and, depending on its student status code, a click listener
 * that opens one of three order-and-exam screens with that entry's order number. col links reply
 * index i to the label on screen, so initView must run before okStuPro.
 */
package com.bm.dudustudent.activity.myorder;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.activity.order.NoReceiveOrderAndExamActivity;
import com.bm.dudustudent.activity.order.OrderingAndExamActivity;
import com.bm.dudustudent.activity.order.ReceivedOrderAndExamActivity;
import com.bm.dudustudent.bean.StuProBean;
import com.bm.dudustudent.databinding.ActivityStudentcarproBinding;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class StudentCarProActivity extends NfmomoAc {
    private ImageView iv_nfmomo_leftbtn;
    private TextView tv_top_title;

    private ActivityStudentcarproBinding binding;

    /**
     * Indexes 0 to 3 map to subOne through subFour, and reply entry i is always written to
     * col.get(i).
     */
    private ArrayList<TextView> col = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil.setContentView sets the layout and returns the binding whose labels
        // initView collects.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_studentcarpro);
        initView();
        okStuPro();
    }

    private void initView() {
        tv_top_title = (TextView) fvb(R.id.tv_top_title);
        iv_nfmomo_leftbtn = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        tv_top_title.setText("学车进度");

        // Clearing first guarantees col holds just these four labels in this order.
        col.clear();
        col.add(binding.subOne);
        col.add(binding.subTwo);
        col.add(binding.subThree);
        col.add(binding.subFour);

        initClick();
    }

    /**
     * 学习进度
     */
    protected void okStuPro() {
        OkHttpUtils.post(Urls.stuPro)//
                .tag(this)//
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .execute(new ResultCallback<StuProBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, StuProBean bean, Request request, Response response) {
                        if (Block.verifyBean(StudentCarProActivity.this, bean)) {
                            // The count is fixed at four, so the reply must carry at least four
                            // entries or get(i) throws; entries past the fourth are ignored.
                            for (int i = 0; i < 4; i++) {
                                // A copy of i that the click listeners capture, because the loop
                                // variable itself changes. For example, tapping the third label
                                // reads getData().get(2) at click time.
                                final int finalI = i;
                                // Result "1" shows 已通过 (passed), "2" shows 未通过 (not passed) and
                                // "4" shows 等待结果 (awaiting result); any other value leaves the
                                // label text unchanged.
                                if (bean.getData().get(i).getResult().equals("1")) {
                                    col.get(i).setText("已通过");
                                } else if (bean.getData().get(i).getResult().equals("2")) {
                                    col.get(i).setText("未通过");
                                } else if (bean.getData().get(i).getResult().equals("4")) {
                                    col.get(i).setText("等待结果");
                                    Drawable d = getResources().getDrawable(R.drawable.more);
                                    // setCompoundDrawables draws nothing unless bounds are set, so
                                    // the bounds are sized to the drawable's minimum width and
                                    // height.
                                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                                    col.get(i).setCompoundDrawables(null, null, d, null);
                                    // Only waiting entries become clickable. Statuses "10", "20"
                                    // and "30" open NoReceiveOrderAndExamActivity,
                                    // ReceivedOrderAndExamActivity and OrderingAndExamActivity
                                    // respectively; any other status gets the arrow but no
                                    // listener.
                                    if (bean.getData().get(i).getStatusStu().equals("10")) {
                                        col.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(StudentCarProActivity.this, NoReceiveOrderAndExamActivity.class);
                                                intent.putExtra("id", bean.getData().get(finalI).getOrderNo());
                                                startActivity(intent);
                                            }
                                        });
                                    } else if (bean.getData().get(i).getStatusStu().equals("20")) {
                                        col.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(StudentCarProActivity.this, ReceivedOrderAndExamActivity.class);
                                                intent.putExtra("id", bean.getData().get(finalI).getOrderNo());
                                                startActivity(intent);
                                            }
                                        });
                                    } else if (bean.getData().get(i).getStatusStu().equals("30")) {
                                        col.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(StudentCarProActivity.this, OrderingAndExamActivity.class);
                                                intent.putExtra("id", bean.getData().get(finalI).getOrderNo());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Only the back button is wired here, because the subject labels receive their listeners from
     * the progress reply.
     */
    private void initClick() {
        iv_nfmomo_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
