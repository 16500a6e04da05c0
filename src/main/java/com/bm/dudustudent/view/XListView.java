/*
 * Grows an inflated header with the finger while the list is at its top and, on release past a
 * density-scaled threshold, holds it open and calls onRefresh; the footer starts onLoadMore when
 * tapped or when a scroll stops with it in view. The flags refreshing and loadingMore keep the two
 * from overlapping, and each stays set until the screen calls the matching stop method, which
 * resets its hint and progress.
 */
package com.bm.dudustudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.dudustudent.R;

/**
 * A list that refreshes when pulled down past its header and loads more from its footer: tapping
 * the footer, or scrolling to it, calls onLoadMore. The screen ends both with stopRefresh and
 * stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * May stay null; both callbacks are then skipped but the busy state is still entered.
     */
    private IXListViewListener listener;
    private final View headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    private final View headerProgress;
    private final View footerContent;
    private final TextView footerHint;
    private final View footerProgress;
    // Header height past which a release refreshes.
    private final int threshold;
    private boolean refreshEnable = true;
    private boolean loadEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no touch position is known yet; it is reset on every release.
     */
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
        // Header and footer are added as non-selectable extras, so they count in getCount and
        // positions but not as data rows.
        addHeaderView(header, null, false);
        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        footerContent = footer.findViewById(R.id.xlistview_footer_content);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // 60dp in pixels, e.g. 120 on a density 2.0 screen.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        // The list listens to its own scrolling; a caller's setOnScrollListener would replace this
        // listener and stop scroll-triggered loading.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerProgress.setVisibility(View.GONE);
            headerHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerProgress.setVisibility(View.GONE);
            footerHint.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private int headerHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContent.getLayoutParams();
        // Negative heights from an upward drag are clamped to zero.
        params.height = Math.max(height, 0);
        headerContent.setLayoutParams(params);
    }

    private void startLoadMore() {
        // A load never starts during a refresh or while disabled, and a second request waits for
        // stopLoadMore.
        if (loadEnable && !loadingMore && !refreshing) {
            loadingMore = true;
            footerProgress.setVisibility(View.VISIBLE);
            footerHint.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the previous event, so a 40 px move grows the header by 20 px.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Once the header is showing, upward moves shrink it as well; from zero only a
                // downward move opens it.
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    // The header follows the finger at half speed.
                    setHeaderHeight(headerHeight() + (int) (deltaY / 2));
                    headerHint.setText(headerHeight() > threshold ? "松开刷新数据" : "下拉刷新");
                    // Pins the header at the top while it grows.
                    setSelection(0);
                }
                break;
            // Every action other than down or move is treated as a release.
            default:
                lastY = -1;
                if (refreshEnable && !refreshing && headerHeight() > 0) {
                    // Past the threshold, and with no load running, the header is held at the
                    // threshold height until stopRefresh; otherwise it collapses.
                    if (headerHeight() > threshold && !loadingMore) {
                        refreshing = true;
                        setHeaderHeight(threshold);
                        headerProgress.setVisibility(View.VISIBLE);
                        headerHint.setText("正在刷新...");
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Always passes the event on, so normal scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll by the user that ends at the footer loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes header and footer, so with 10 rows the footer sits at position 11,
            // the last one.
            startLoadMore();
        }
    }

    /**
     * Required by OnScrollListener; loading reacts to idle states only.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
    }
}
