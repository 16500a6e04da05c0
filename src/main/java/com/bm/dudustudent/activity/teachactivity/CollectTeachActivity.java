/*
 * Shows a paged, pull-to-refresh list of coaches fetched from Urls.teacherlist for the stored
 * student number. The launching intent's tag sets the title and the isVip filter sent with each
 * request, and the same tag is passed to the adapter. Refresh and load-more share okTeacherList,
 * which keeps its place through nextPage and fills the shared list col behind the adapter.
 */
package com.bm.dudustudent.activity.teachactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.adapter.CollectTeachAdapter;
import com.bm.dudustudent.bean.CoachListBean;
import com.bm.dudustudent.utils.Block;
import com.bm.dudustudent.utils.ResultCallback;
import com.bm.dudustudent.utils.SpUtil;
import com.bm.dudustudent.utils.Urls;
import com.bm.dudustudent.view.XListView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class CollectTeachActivity extends NfmomoAc {

    private ImageView iv_nfmomo_leftbtn;
    private TextView tv_top_title;
    private String stuNo;
    /**
     * Mode from the launching intent: "0" and "2" list collected coaches with isVip "2", while "1"
     * lists coaches for VIP selection with isVip "1".
     */
    private String tag;
    private String isVip;
    private XListView lv_teach_collect;
    /**
     * Page to request next. It starts at 1 and advances only after a non-empty page arrives.
     */
    private int nextPage = 1;
    private int pageSize = 10;
    private List<CoachListBean.CoachBean> col = new ArrayList<>();

    private CollectTeachAdapter collectTeachAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collectteach);
        initView();
        okTeacherList();
    }

    private void initView() {
        // Requires a "tag" string extra, read first because initList hands it to the adapter. Any
        // other tag value leaves isVip null and the title unchanged.
        tag = getIntent().getExtras().getString("tag");
        stuNo = SpUtil.getString(this, SpUtil.STUDENTNUM, "");
        initFvb();
        initClick();
        initList(lv_teach_collect);
        if (tag.equals("0")) {
            tv_top_title.setText("收藏教练");
            isVip = "2";
        } else if (tag.equals("1")) {
            tv_top_title.setText("VIP选择教练");
            isVip = "1";
        } else if (tag.equals("2")) {
            tv_top_title.setText("收藏教练");
            isVip = "2";
        }
    }


    private void okTeacherList() {
        PostRequest request = OkHttpUtils.post(Urls.teacherlist).
                tag(this)
                .params("stuNo", stuNo)
                .params("isVip", isVip)
                .params("pageNum", String.valueOf(nextPage))
                .params("numPerPage", String.valueOf(pageSize));
        request.execute(new ResultCallback<CoachListBean>(this, loading) {
            @Override
            public void onResponse(boolean isFromCache, CoachListBean bean, Request request, Response response) {
                if (Block.verifyBean(CollectTeachActivity.this, bean)) {
                    // nextPage is checked when the reply arrives. Page 1 comes from the first load
                    // or a refresh, so the old rows are dropped before the new ones are added.
                    if (nextPage == 1) {
                        col.clear();
                        collectTeachAdapter.notifyDataSetChanged();
                    }
                    // An empty page leaves nextPage unchanged, so the next load-more asks for the
                    // same page again. Example: after pages 1 and 2, nextPage is 3. A refresh sets
                    // it to 1, the reply replaces the list with page 1, and nextPage becomes 2.
                    if (bean.getData().size() != 0) {
                        col.addAll(bean.getData());
                        collectTeachAdapter.notifyDataSetChanged();
                        nextPage++;
                    }
                }
            }
        });
    }

    private void initList(XListView xlist) {
        collectTeachAdapter = new CollectTeachAdapter(this, tag, col);
        xlist.setAdapter(collectTeachAdapter);
        xlist.setPullRefreshEnable(true);
        xlist.setPullLoadEnable(true);

        xlist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                nextPage = 1;
                okTeacherList();
                // onLoad runs right after the request is sent, so the pull indicators stop without
                // waiting for the reply.
                onLoad();
            }

            @Override
            public void onLoadMore() {
                okTeacherList();
                onLoad();
            }
        });
    }

    /**
     * Ends both the refresh and load-more indicators and sets the refresh label to "just now".
     */
    public void onLoad() {
        lv_teach_collect.stopRefresh();
        lv_teach_collect.stopLoadMore();
        lv_teach_collect.setRefreshTime("刚刚");
    }

    private void initClick() {
        iv_nfmomo_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFvb() {
        iv_nfmomo_leftbtn = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
        lv_teach_collect = (XListView) fvb(R.id.lv_teach_collect);
        tv_top_title = (TextView) fvb(R.id.tv_top_title);
    }
}
