/*
 * Lists the coaches who have accepted the order identified by the "id" extra and lets the student
 * pick one. okReceivedCoach refills the list shared with the adapter and switches between the list
 * and an empty-state refresh view. It runs on create, on pull-to-refresh and when that view is
 * tapped. Picking a coach in the adapter calls okChooseCoach, which on a verified reply sets
 * result 305 and closes the screen.
 */
package com.bm.dudustudent.activity.myorder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.adapter.OrderChooseTecAdapter;
import com.bm.dudustudent.bean.BaseBean;
import com.bm.dudustudent.bean.CoachListBean;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.XListView;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 选择教练界面
 */
public class SelectTeacherActivity extends NfmomoAc implements View.OnClickListener {

    private ImageView iv_nfmomo_leftbtn;
    private TextView tv_top_title;

    private XListView lv_sele_teacher;

    private OrderChooseTecAdapter collectTeachAdapter;

    private LinearLayout img_refresh;

    /**
     * Both start empty and are overwritten from the extras in initView before any request reads
     * keyId.
     */
    private String keyId = "", orderNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectteacher);
        // initView must run before the first request, because it sets keyId and creates the
        // adapter that the response handler notifies.
        initView();
        okReceivedCoach();
    }

    /**
     * Shared by reference with the adapter, so responses mutate it in place and then notify the
     * adapter instead of replacing the list.
     */
    private List<CoachListBean.CoachBean> col = new ArrayList<>();

    private void initList() {
        collectTeachAdapter = new OrderChooseTecAdapter(this, "0", col);
        collectTeachAdapter.setCallback(new OrderChooseTecAdapter.Callback() {
            @Override
            public void callback(String id) {
                okChooseCoach(id);
            }
        });
        lv_sele_teacher.setAdapter(collectTeachAdapter);
        lv_sele_teacher.setPullRefreshEnable(true);
        // 设置是否加载更多
        lv_sele_teacher.setPullLoadEnable(false);
        lv_sele_teacher.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // onLoad runs right after the request is queued, so the pull indicator stops
                // without waiting for the reply.
                okReceivedCoach();
                onLoad();
            }

            @Override
            public void onLoadMore() {
                okReceivedCoach();
                onLoad();
            }
        });
    }

    /**
     * 停止刷新，关闭加载
     */
    public void onLoad() {
        lv_sele_teacher.stopRefresh();
        lv_sele_teacher.stopLoadMore();
        lv_sele_teacher.setRefreshTime("刚刚");
    }

    /**
     * 选择教练
     */
    private void okChooseCoach(String coachId) {
        // Sends the stored student number, the order's keyId and the chosen coach id. Result code
        // 305 is set before finish so that a caller that used startActivityForResult receives it.
        OkHttpUtils.post(Urls.choosecoach)//
                .tag(this)//
                .params("stuNo", SpUtil.getString(this, SpUtil.STUDENTNUM, ""))
                .params("id", keyId)
                .params("teacherid", coachId)
                .execute(new ResultCallback<BaseBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseBean bean, Request request, Response response) {
                        if (Block.verifyBean(SelectTeacherActivity.this, bean)) {
                            setResult(305);
                            finish();
                        }
                    }
                });
    }

    /**
     * 查看订单已接收的教练列表
     */
    private void okReceivedCoach() {
        OkHttpUtils.post(Urls.receivedCoachList)//
                .tag(this)//
                .params("id", keyId)
                .execute(new ResultCallback<CoachListBean>(this, loading) {
                    @Override
                    public void onResponse(boolean isFromCache, CoachListBean bean, Request request, Response response) {
                        if (Block.verifyBean(SelectTeacherActivity.this, bean)) {
                            // Cleared before the size check, so an empty reply also drops coaches
                            // shown earlier. With zero coaches the adapter is not notified; the
                            // list is hidden and the refresh view shown instead.
                            col.clear();
                            if (bean.getData().size() != 0) {
                                col.addAll(bean.getData());
                                collectTeachAdapter.notifyDataSetChanged();
                                img_refresh.setVisibility(View.GONE);
                                lv_sele_teacher.setVisibility(View.VISIBLE);
                            } else {
                                img_refresh.setVisibility(View.VISIBLE);
                                lv_sele_teacher.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void initView() {
        // Same precondition as the other order screens: the Intent must carry extras, or
        // getExtras() returns null here.
        keyId = getIntent().getExtras().getString("id");
        orderNo = getIntent().getExtras().getString("no");
        initFvb();
        iv_nfmomo_leftbtn.setOnClickListener(this);
        img_refresh.setOnClickListener(this);

        tv_top_title.setText("教练选择");

        initList();
    }

    private void initFvb() {
        iv_nfmomo_leftbtn = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        lv_sele_teacher = (XListView) fvb(R.id.lv_sele_teacher);
        tv_top_title = (TextView) fvb(R.id.tv_top_title);
        img_refresh = (LinearLayout) fvb(R.id.img_refresh);
    }

    @Override
    public void onClick(View v) {
        // The list's pull-to-refresh and this empty-state view both end in the same
        // okReceivedCoach request.
        switch (v.getId()) {
            case R.id.iv_nfmomo_leftbtn:
                finish();
                break;
            case R.id.img_refresh:
                okReceivedCoach();
                break;
        }
    }
}
