/*
 * A bottom-anchored, full-width dialog that lists the strings of the given array, one row per
 * element, and reports a tapped row's position to the IDialogCallback; a touch outside closes it.
 * The constructor only stores its inputs. onCreate sets the layout and window, then initWidget
 * binds the ListView to an inner adapter that reads the same array.
 */
package cn.pelbedex.image.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.listener.IDialogCallback;

public class CustomDialog extends Dialog {
    private Context mContext;
    private String[] array;
    private ListView mListView;
    private IDialogCallback listener;
    private CustomDialogAdapter adapter;
    public CustomDialog(Context context,String[] array,IDialogCallback listener){
        super(context,R.style.custom_dialog);
        this.setCanceledOnTouchOutside(true);
        this.mContext = context;
        this.array = array;
        this.listener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        // Window settings come after setContentView: gravity pins the window to the bottom edge,
        // width fills the screen and height wraps the list.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.dialog_animation);
        // Must follow setContentView, since findViewById looks the list up in the layout just set.
        initWidget();
    }

    private void initWidget(){
        mListView = (ListView) this.findViewById(R.id.custom_dialog_list);
        adapter = new CustomDialogAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(listener != null){
                // Only the position is passed on; the caller maps it back to its own array, for
                // example position 0 to array[0].
                listener.onItemClick(position);
            }
        }
    };

    /**
     * Reads the outer array directly, so it must be non-null; an empty array shows no rows.
     */
    private class CustomDialogAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return array.length;
        }

        @Override
        public Object getItem(int position) {
            return array[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder ;
            // Recycled rows keep their Holder in the view tag, so the TextView is looked up only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_item, null);
                holder.tvName = (TextView) convertView.findViewById(R.id.custom_dialog_item_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvName.setText(array[position]);
            // the last item is highlighted
            if(position == array.length -1){
                holder.tvName.setTextColor(ContextCompat.getColor(mContext,R.color.tag));
            }else{
                // Both branches set a color because a recycled row may still carry the highlight;
                // with three items, only position 2 gets R.color.tag.
                holder.tvName.setTextColor(ContextCompat.getColor(mContext,R.color.custom_dialog_normal));
            }
            return convertView;
        }
        private class Holder{
            private TextView tvName;
        }
    }
}
