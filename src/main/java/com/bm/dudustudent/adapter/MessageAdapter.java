/*
 * Lists messages by their text and marks unread ones with a red point at the end of the title.
 * Tapping a row removes the point at once, opens MessageDetailActivity with the message id, and
 * then notifies the optional MsgCallback with type 0, the row position and an empty message id.
 * The bean's isRead value is not changed here, so the next bind draws the point again from isRead
 * unless the owner updates the data.
 */
package com.bm.dudustudent.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.personal.MessageDetailActivity;
import com.bm.dudustudent.bean.MessageBean;

import java.util.ArrayList;

/**
 * 类描述：消息的适配器
 */
public class MessageAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<MessageBean.DataBean.ListBean> col = new ArrayList<>();
    private MsgCallback msgCallback;

    public MessageAdapter(Context context, ArrayList<MessageBean.DataBean.ListBean> col) {
        this.context = context;
        this.col = col;
    }

    public void setCallback(MsgCallback msgCallback) {
        this.msgCallback = msgCallback;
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
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder vh;
        // A row is inflated and its views looked up only once; recycled rows get their holder back
        // from the view tag.
        if ( contentView == null ) {
            vh = new ViewHolder();
            contentView = LayoutInflater.from( context ).inflate(R.layout.item_message, null );
            vh.jump = (LinearLayout) contentView.findViewById( R.id.ll_item_message );
            vh.title = (TextView) contentView.findViewById( R.id.tv_msg_title );
            contentView.setTag( vh );
        } else {
            vh = (ViewHolder) contentView.getTag();
        }

        vh.title.setText(col.get(position).getMessages());

        // Only isRead "2" gets the point. setBounds is required because setCompoundDrawables draws
        // a drawable at its bounds, and without them the drawable would have zero size.
        if (col.get(position).getIsRead().equals("2")){
            Drawable d = context.getResources().getDrawable(R.drawable.redpoint);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            vh.title.setCompoundDrawables(null, null, d, null);
        }else {
            // Clearing the drawable here removes a point a recycled row may still show from an
            // earlier unread message.
            vh.title.setCompoundDrawables(null, null, null, null);
        }

        vh.jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is rebuilt on every bind, so the vh it captures is the holder of
                // the row being tapped.
                vh.title.setCompoundDrawables(null, null, null, null);
                Intent i = new Intent(context, MessageDetailActivity.class);
                i.putExtra("id",col.get(position).getId());
                context.startActivity(i);
                if(msgCallback !=null){
                    // The message id argument is always an empty string here, so a receiver
                    // needing the id must look it up by position.
                    msgCallback.call(0,position,"");
                }
            }
        });
        return contentView;
    }

    class ViewHolder {
        private LinearLayout jump;
        private TextView title;
    }

    public interface MsgCallback {
        void call(int type,int position,String msgid);

    }
}
