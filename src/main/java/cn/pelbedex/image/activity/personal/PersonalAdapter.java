/*
 * Backs the personal menu list with five fixed entries taken from LISTS and ICONS, and runs the
 * clear-cache action for the third entry. getView shows the current cache size beside that entry.
 * Tapping it opens a confirm dialog. Confirming clears app data on a background thread and posts
 * SUCCESS to cleanHandler, which re-reads the size on the handler's thread and redraws the list.
 * The click listeners on the other rows do nothing.
 */
package cn.pelbedex.image.activity.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.utils.DataCleanManager;
import cn.pelbedex.image.widget.MyToast;

public class PersonalAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * LISTS and ICONS are indexed by the same position and must keep equal lengths; getCount looks
     * only at LISTS.
     */
    public static final String[] LISTS = {"我的作品","我的留言","清理缓存","推荐好友下载","版本更新"};
    public static final Integer[] ICONS = {R.mipmap.icon_tj,R.mipmap.icon_tj,R.mipmap.icon_tj,R.mipmap.icon_tj,R.mipmap.icon_tj};
    private Dialog cleanDialog;
    /**
     * Text shown beside the clear-cache row; read once in the constructor and again after each
     * successful clean.
     */
    private String cache_size = "";
    /********************************* 清理缓存  **********************************************/
    public static final int SUCCESS = 10011; //清除成功
    public static final int FAILED = 10012 ; // 清除失败
    /**
     * Created without a Looper argument, so it handles messages on the thread that built the
     * adapter. The cleaning thread posts here so that the size read and notifyDataSetChanged run
     * on that thread, not on the worker.
     */
    @SuppressLint("HandlerLeak")
    private Handler cleanHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Re-measures after cleaning and redraws, so position 2 shows the new size.
                case SUCCESS:
                    // 清除成功
                    cache_size = DataCleanManager.getCacheSize(mContext);
                    PersonalAdapter.this.notifyDataSetChanged();
                    break;
                case FAILED:
                    // 清除失败
                    MyToast.show(mContext, "清除缓存失败！");
                    break;
            }
        }
    };

    public PersonalAdapter(Context context){
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        cache_size = DataCleanManager.getCacheSize(mContext);
    }

    @Override
    public int getCount() {
        return LISTS.length;
    }

    @Override
    public Object getItem(int position) {
        return LISTS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Holder pattern: the child views are looked up only when a row is first inflated, then
        // cached in the view's tag for recycled rows.
        if(convertView == null ){
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.fragment_persional_adapter_item,null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.fragment_personal_adapter_item_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.fragment_personal_adapter_item_name);
            holder.tvOther = (TextView) convertView.findViewById(R.id.fragment_personal_adapter_item_other);
            holder.line = convertView.findViewById(R.id.fragment_personal_adapter_item_bottom_line);
            holder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.fragment_personal_adapter_item_line_layout);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        // Position 2 is the clear-cache row, and only it shows the size text and its extra layout.
        // Every other row hides them explicitly, because a recycled row may still carry the
        // visible state.
        if(position == 2 ){
            holder.tvOther.setVisibility(View.VISIBLE);
            holder.tvOther.setText(cache_size);
            holder.relativeLayout.setVisibility(View.VISIBLE);
        }else{
            holder.tvOther.setVisibility(View.GONE);
            holder.relativeLayout.setVisibility(View.GONE);
        }

        // The divider is hidden under the clear-cache row and under the last row; with five
        // entries that is positions 2 and 4.
        if(position == 2 || position == LISTS.length -1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }

        holder.ivIcon.setImageResource(ICONS[position]);
        holder.tvName.setText(LISTS[position]);

        // A new listener is attached on each bind, so a recycled view acts for the position it now
        // shows.
        convertView.setOnClickListener(new MyOnClickListener(position));
        return convertView;
    }

    /**
     * 清理缓存
     */
    private void cleanCache() {
        // Builds and shows the confirm dialog and keeps it in cleanDialog, so either button or the
        // back key can close it through dismissDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("您确定删除所有的缓存吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cleaning runs off the main thread; the result reaches the list only through
                // cleanHandler.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DataCleanManager.cleanApplicationData(mContext);
                        cleanHandler.sendEmptyMessage(SUCCESS);
                    }
                });
                thread.start();
                dismissDialog();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismissDialog();
            }
        });
        builder.create();
        cleanDialog = builder.show();
        cleanDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                }
                // Returning false leaves the key event to the dialog's own handling after the
                // dismiss.
                return false;
            }
        });
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog(){
        // The null check plus the reset to null make a second call do nothing, for example the
        // back key after a button has already closed the dialog.
        if(cleanDialog!=null&&cleanDialog.isShowing()){
            cleanDialog.dismiss();
            cleanDialog=null;
        }
    }

    private class Holder{
        private ImageView ivIcon ;
        private TextView tvName;
        private TextView tvOther;
        private View line;
        private RelativeLayout relativeLayout;
    }

    private class MyOnClickListener implements View.OnClickListener{

        private int position = 0;

        private MyOnClickListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Only position 2 has an action; clicks on every other position match no case.
            switch (position){
                case 2:
                    cleanCache();
                    break;
            }
        }
    }

}
