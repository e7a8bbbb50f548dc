/*
 * A bottom-anchored, full-width dialog that lists the given activity beans through
 * SelectActivityAdapter; tapping a row passes its position to the IDialogCallback, and a touch
 * outside closes it. Its height is fixed at construction to a third of Utils.getScreenHeight, and
 * onCreate applies it to the window before initWidget binds the list.
 */
package cn.pelbedex.image.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.activity.personal.SelectActivityAdapter;
import cn.pelbedex.image.bean.ActivityListBean;
import cn.pelbedex.image.listener.IDialogCallback;
import cn.pelbedex.image.utils.Utils;

import java.util.List;

public class SelectActivityDialog extends Dialog {
    private Context mContext;
    private ListView mListView;
    private SelectActivityAdapter adapter;
    private IDialogCallback listener;
    private List<ActivityListBean.RsmBean> mLists;
    private int height=0;
    public SelectActivityDialog(Context context,List<ActivityListBean.RsmBean> lists,IDialogCallback listener){
        super(context,R.style.custom_dialog);
        this.setCanceledOnTouchOutside(true);
        this.mContext = context;
        this.mLists =lists;
        this.listener = listener;
        // Integer division truncates: a height of 1920 gives 640, and 2000 gives 666.
        height = Utils.getScreenHeight(mContext)/3;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        // Unlike CustomDialog, the height is fixed rather than wrapping the content, so long lists
        // scroll inside this third of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,height);
        getWindow().setWindowAnimations(R.style.dialog_animation);
        initWidget();
    }

    private void initWidget(){
        mListView = (ListView) this.findViewById(R.id.custom_dialog_list);
        adapter = new SelectActivityAdapter(mContext,mLists);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(listener != null){
                // Only the position is reported; it indexes the same list given to the
                // constructor.
                listener.onItemClick(position);
            }
        }
    };

}
