/*
 * Binds a list of address beans to rows, each with a check box, the address text and a delete
 * button, and reports taps to two optional listeners set by the owner. Each time a row is bound,
 * its box is set from the bean's isVip field, where "1" means checked. Tapping the row or the box
 * checks it and passes the bean's longitude, latitude, address and position to Callback. The
 * delete button passes the bean's id and position to DeleteCallback. The adapter holds the
 * caller's list itself, so changes to that list appear once the view is refreshed.
 */
package com.bm.dudustudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.bean.AddressExplanationSubjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表的适配器
 *
 */
public class AddressAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument; a null argument makes getCount
     * throw.
     */
    private List<AddressExplanationSubjectBean.DataBean.AddressBean> colAddress = new ArrayList<>();
    private Context context;
    private DeleteCallback deleteCallback;
    private Callback callback;
    private Integer choosePosition;

    public void setDeleteCallback( DeleteCallback deleteCallback ) {
        this.deleteCallback = deleteCallback;
    }

    public AddressAdapter( Context context, List<AddressExplanationSubjectBean.DataBean.AddressBean> col, Integer choosePosition ) {
        this.context = context;
        this.colAddress = col;
        this.choosePosition = choosePosition;
    }

    public void setCallback( Callback callback ) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return colAddress.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so owners must read beans from
     * the list they passed in, using the position given to the callbacks.
     */
    @Override
    public Object getItem( int position ) {
        return null;
    }

    @Override
    public long getItemId( int position ) {
        return 0;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent ) {
        ViewHolder vh;
        // A row is inflated and its views looked up only once; recycled rows get their holder back
        // from the view tag.
        if ( convertView == null ) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from( context ).inflate( R.layout.item_location_address, null );
            vh.cb = (CheckBox) convertView.findViewById( R.id.cb_item_address );
            vh.tv_location_address = (TextView) convertView.findViewById( R.id.tv_location_address );
            vh.rl_item_address = (RelativeLayout) convertView.findViewById( R.id.rl_item_address );
            vh.btn_addressitem_delete = (Button) convertView.findViewById( R.id.btn_addressitem_delete );
            convertView.setTag( vh );
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv_location_address.setText(colAddress.get(position).getAddress());
        final CheckBox cb = vh.cb;
        // Both branches are needed because a recycled row keeps the checked state of the position
        // it last showed; setting the state on every bind stops that state from leaking.
        if (colAddress.get(position).getIsVip().equals("1")) {
            cb.setChecked(true);
        }else {
            cb.setChecked(false);
        }

        // Listeners are replaced on every bind so that the captured position and cb match the
        // row's current position, not the one it was first built for.
        vh.rl_item_address.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The check is only visual until the list is rebound; the next getView call resets
                // the box from isVip, so the owner must update the data to make the choice last.
                cb.setChecked( true );
                if ( callback != null ) {
                    callback.callback( colAddress.get( position ).getLongit(), colAddress.get( position ).getLatit(), colAddress.get( position ).getAddress(), position );
                }
            }
        } );
        vh.cb.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                cb.setChecked( true );
                if ( callback != null ) {
                    callback.callback( colAddress.get( position ).getLongit(), colAddress.get( position ).getLatit(), colAddress.get( position ).getAddress(), position );
                }
            }
        } );
        vh.btn_addressitem_delete.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if ( deleteCallback != null ) {
                    deleteCallback.deleteCallback( colAddress.get( position ).getId(), position );
                }
            }
        } );


        return convertView;
    }

    class ViewHolder {
        private CheckBox cb;
        private TextView tv_location_address;
        private RelativeLayout rl_item_address;
        private Button btn_addressitem_delete;
    }

    public interface Callback {
        /**
         * pos is declared as Object and receives the int position boxed as an Integer, so
         * implementers must cast it back.
         */
        void callback( String longit, String latit, String address, Object pos );

    }

    public interface DeleteCallback {
        void deleteCallback( String id, int position );
    }
}
