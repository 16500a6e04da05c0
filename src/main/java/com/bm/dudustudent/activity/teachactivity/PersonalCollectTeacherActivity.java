/*
 * Lists the student's collected coaches, fetched page by page from Urls.teacherlist with isVip
 * fixed to "2", and lets rows be deleted. Each delete tap in TeachDeleteAdapter comes back through
 * its callback to okDeleteTeacher. That method asks the server to remove the coach and drops the
 * row from col only after the reply is accepted. Refresh and load-more share okTeacherList and its
 * nextPage counter, as in the other coach lists.
 */
package com.bm.dudustudent.activity.teachactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.NfmomoAc;
import com.bm.dudustudent.adapter.TeachDeleteAdapter;
import com.bm.dudustudent.bean.BaseBean;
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

public class PersonalCollectTeacherActivity extends NfmomoAc {
    private ImageView iv_nfmomo_leftbtn;
    private String stuNo;
    private XListView lv_teach_list;
    /**
     * Page to request next. It starts at 1, returns to 1 on refresh, and advances only when a page
     * has rows.
     */
    private int nextPage = 1;
    private int pageSize = 10;
    private TextView tv_top_title;
    /**
     * Backing list shared with the adapter. Paging appends to it and deletion removes from it.
     */
    private List<CoachListBean.CoachBean> col = new ArrayList<>();
    private TeachDeleteAdapter teachShowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachshow);
        // The adapter is built before initView because initList attaches it to the list. The
        // delete callback is wired here, before any row can fire it.
        teachShowAdapter = new TeachDeleteAdapter(PersonalCollectTeacherActivity.this, col);
        teachShowAdapter.setDeleteCallback(new TeachDeleteAdapter.DeleteCallback() {
            @Override
            public void deleteCallback(String position, String id) {
                okDeleteTeacher(position, id);
            }
        });
        initView();
        okTeacherList();

    }

    /**
     * Sends the coach id with the student number and removes the row only after the server
     * accepts. position arrives as a string and is parsed as the index into col, so it must still
     * match that row's index when the reply comes.
     */
    private void okDeleteTeacher(final String position, String id) {

        PostRequest request = OkHttpUtils.post(Urls.deleteCoach).
                tag(PersonalCollectTeacherActivity.this)
                .params("stuNo", stuNo)
                .params("id", id);
        request.execute(new ResultCallback<BaseBean>(PersonalCollectTeacherActivity.this, loading) {
            @Override
            public void onResponse(boolean isFromCache, BaseBean bean, Request request, Response response) {
                if (Block.verifyBean(PersonalCollectTeacherActivity.this, bean)) {
                    col.remove(Integer.parseInt(position));
                    teachShowAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        stuNo = SpUtil.getString(this, SpUtil.STUDENTNUM, "");
        initFvb();
        initClick();
        initList(lv_teach_list);
        tv_top_title.setText("收藏教练");
    }

    private void okTeacherList() {
        PostRequest request = OkHttpUtils.post(Urls.teacherlist).
                tag(this)
                .params("stuNo", stuNo)
                .params("isVip", "2")
                .params("pageNum", String.valueOf(nextPage))
                .params("numPerPage", String.valueOf(pageSize));
        request.execute(new ResultCallback<CoachListBean>(this, loading) {
            @Override
            public void onResponse(boolean isFromCache, CoachListBean bean, Request request, Response response) {
                if (Block.verifyBean(PersonalCollectTeacherActivity.this, bean)) {
                    // A reply for page 1, from the first load or a refresh, replaces the list
                    // rather than extending it.
                    if (nextPage == 1) {
                        col.clear();
                        teachShowAdapter.notifyDataSetChanged();
                    }
                    // An empty page leaves nextPage unchanged, so load-more repeats that page.
                    // Example: after page 1 has rows, nextPage is 2. If page 2 is empty it stays
                    // 2.
                    if (bean.getData().size() != 0) {
                        col.addAll(bean.getData());
                        teachShowAdapter.notifyDataSetChanged();
                        nextPage++;
                    }
                }
            }
        });
    }


    private void initList(XListView xlist) {
        xlist.setAdapter(teachShowAdapter);
        xlist.setPullRefreshEnable(true);
        xlist.setPullLoadEnable(true);

        xlist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                nextPage = 1;
                okTeacherList();
                // Called as soon as the request is sent, so the indicators stop before the reply
                // arrives.
                onLoad();
            }

            @Override
            public void onLoadMore() {
                okTeacherList();
                onLoad();
            }
        });
    }

    public void onLoad() {
        lv_teach_list.stopRefresh();
        lv_teach_list.stopLoadMore();
        lv_teach_list.setRefreshTime("刚刚");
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
        lv_teach_list = (XListView) fvb(R.id.lv_teach_list);
        tv_top_title = (TextView) fvb(R.id.tv_top_title);
        iv_nfmomo_leftbtn = (ImageView) fvb(R.id.iv_nfmomo_leftbtn);
    }
}
