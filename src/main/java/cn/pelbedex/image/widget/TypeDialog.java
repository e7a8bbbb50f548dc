/*
 * A bottom-anchored, full-width dialog that lists Classify entries through SubSipnnerAdapter and
 * passes a tapped row's position to the IDialogCallback; a touch outside closes it. The
 * constructor fixes the window height at a third of Utils.getScreenHeight. onCreate applies that
 * height after setting the layout, and initWidget then binds the list.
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
import cn.pelbedex.image.activity.personal.SubSipnnerAdapter;
import cn.pelbedex.image.bean.Classify;
import cn.pelbedex.image.listener.IDialogCallback;
import cn.pelbedex.image.utils.Utils;

import java.util.List;

public class TypeDialog  extends Dialog {
    private Context mContext;
    private ListView mListView;
    private SubSipnnerAdapter adapter;
    private IDialogCallback listener;
    private List<Classify> mLists;
    private int height=0;
    public TypeDialog(Context context,List<Classify> lists,IDialogCallback listener){
        super(context,R.style.custom_dialog);
        this.setCanceledOnTouchOutside(true);
        this.mContext = context;
        this.mLists =lists;
        this.listener = listener;
        // Computed once at construction with integer division, for example 1920 / 3 = 640.
        height = Utils.getScreenHeight(mContext)/3;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        // Sets a fixed height instead of wrapping the content, so the list scrolls within that
        // third when its rows do not fit.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,height);
        getWindow().setWindowAnimations(R.style.dialog_animation);
        initWidget();
    }

    private void initWidget(){
        mListView = (ListView) this.findViewById(R.id.custom_dialog_list);
        adapter = new SubSipnnerAdapter(mContext,mLists);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(listener != null){
                // The position indexes the mLists passed to the constructor.
                listener.onItemClick(position);
            }
        }
    };
}
