/*
 * Shows the album pictures passed in through the intent in a three-column grid, lets the user tick
 * any number of them, and on the confirm button sends one GET request that deletes every ticked
 * picture at once. The adapter, the item click listener and getSelectPicId share mSelectMap, which
 * is keyed by list position, so ticks survive view recycling. The request runs on a queue owned by
 * this activity and tagged with it, so onDestroy can cancel it. The response listener shows a
 * progress dialog while the request runs and, once the reply parses, sets RESULT_OK and closes the
 * screen.
 */
package cn.pelbedex.image.activity.personal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelbedex.image.R;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseActivity;
import cn.pelbedex.image.bean.Album;
import cn.pelbedex.image.utils.Logcat;
import cn.pelbedex.image.utils.Utils;
import cn.pelbedex.image.what.HttpWhat;
import cn.pelbedex.image.widget.MyToast;

import com.bumptech.glide.Glide;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @name DeleteAlbumPicActivity  删除相册图片
 */

public class DeleteAlbumPicActivity extends BaseActivity implements View.OnClickListener{

    private GridView gridView;

    private DeletePicAdapter adapter;

    /** 相册图片数据源 */
    private List<Album> albumList = null;

    /** 页面数据填充 */
    private LayoutInflater mInflater;

    /** 填充的Item宽度 */
    private int itemWidth = 0;

    /** Item高度 */
    private int itemHeight = 0;

    /** 记录选中的图片ID */
    private String selectPicId = "";

    /** 图片删除--网络请求队列 */
    private RequestQueue requestQueue;

    /** 图片删除---进度对话框 */
    private ProgressDialog dialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delete_album_pic);

        // The list arrives as a Serializable extra under "albumList"; if it is absent, albumList
        // stays null and the adapter reports zero items.
        albumList = (List<Album>) getIntent().getSerializableExtra("albumList");

        mInflater = LayoutInflater.from(this);

        // 填充的Item宽度
        itemWidth = Utils.getScreenWidth(this) / 3;
        // Item高度
        itemHeight = (Utils.getScreenHeight(this) - Utils.dip2px(this, 65.0F) - Utils.getStatusBarHeight(this)) / 4;

        requestQueue = NoHttp.newRequestQueue();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // This matches the setCancelSign(this) in startDelete, so a pending delete is dropped
            // when the screen goes away and its listener no longer runs against a finished
            // activity.
            requestQueue.cancelBySign(this);
            requestQueue.stop();
        }
    }

    private void initView(){
        initNavBar("删除图片");
        ibLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvRight.setText("确认");

        gridView = (GridView)findViewById(R.id.activity_delete_album_pic_gridview);
        adapter = new DeletePicAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(onItemClickListener);
    }

    /** 记录选中的图片 */
    private Map<Integer, Boolean> mSelectMap = new HashMap<>();

    private class DeletePicAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return albumList != null && albumList.size() > 0 ? albumList.size():0;
        }

        /**
         * Every position is set to false up front, so getView and getSelectPicId find a flag for
         * each index from 0 to size-1.
         */
        private DeletePicAdapter() {
            if (albumList != null && albumList.size() > 0) {
                for (int i = 0; i <  albumList.size(); i++) {
                    mSelectMap.put(i, false);
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return albumList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // This is the holder pattern: child views are looked up once per inflated row and kept
            // in the tag for reuse.
            if (convertView == null) {
                holder = new Holder();
                convertView = mInflater.inflate(R.layout.delete_pic_adapter_item, null);

                holder.layout = (RelativeLayout)convertView.findViewById(R.id.delete_pic_adapter_item_layout);
                holder.ivThumb = (ImageView)convertView.findViewById(R.id.delete_pic_adapter_item_iv);
                holder.checkBox = (CheckBox)convertView.findViewById(R.id.delete_pic_adapter_item_checkbox);

                // 设置布局参数
                setLayout(holder.layout);

                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }

            if (albumList != null && albumList.size() > 0) {
                // 获取图片的url
                String url = albumList.get(position).getUserAlbumPicThumbnailUrl();
                // The thumbnail is center-cropped into the cell, and the default portrait icon
                // shows while it loads and if loading fails.
                Glide.with(DeleteAlbumPicActivity.this)
                        .load(url)
                        .centerCrop()
                        .crossFade()
                        .placeholder(R.mipmap.icon_portrait_default)
                        .error(R.mipmap.icon_portrait_default)
                        .into(holder.ivThumb);
            }

            // 记录用户选中的图片
            if (mSelectMap.get(position)) {
                // A recycled row still shows the tick of the item it last displayed, so the box is
                // set from mSelectMap on every bind, in both branches.
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            return convertView;
        }

        /**
         * 设置布局参数
         * @param view
         */
        private void setLayout(View view){
            // This gives the row's root layout the fixed cell size computed in onCreate.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            view.setLayoutParams(lp);
        }

        /**
         * 容器类
         */
        private class Holder{
            private RelativeLayout layout;

            private ImageView ivThumb;

            private CheckBox checkBox;
        }

        private class MyOnClickListener implements View.OnClickListener{
            /** 记录当前点击的可见项Item索引 */
            private int position = -1;

            private MyOnClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                if (albumList != null && albumList.size() > 0) {

                }
            }
        }
    }

    /** 用户删除选择的监听器 */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, android.view.View view, int position, long id) {
            // The tap flips the visible box and the map entry together, so what the user sees
            // matches what getSelectPicId later reads.
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.delete_pic_adapter_item_checkbox);
            // 记录当前选中框的选择状态
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                mSelectMap.put(position, false);
            } else {
                checkBox.setChecked(true);
                mSelectMap.put(position, true);
            }
        }
    };

    /**
     * 获取用户选中的图片ID，以"@@"分隔
     * @return 选中的图片ID串
     */
    private String getSelectPicId(){
        // It walks positions in order and appends each ticked picture's ID, with "@@" placed only
        // between IDs. For example, positions 0 and 2 ticked with IDs 15 and 42 give "15@@42", and
        // no ticks give "".
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);

        for (int i = 0; i < albumList.size(); i++){
            // 查看图片是否被选中
            if (mSelectMap.get(i)) {
                int id = albumList.get(i).getUserAlbumPicID();
                if (sb.length() > 0)
                    sb.append("@@");
                sb.append(id);
            }
        }

        Logcat.I("图片id:" + sb.toString());
        return sb.toString();
    }

    /**
     * 开始删除
     */
    private void startDelete(){
        // 获取图片ID
        selectPicId = getSelectPicId();
        // An empty ID string means nothing is ticked, so the user gets a prompt and no request is
        // sent.
        if (selectPicId == null || "".equals(selectPicId)) {
            MyToast.show(this, "请选择所需要删除的图片");
            return;
        }

        // The joined IDs go straight onto the end of the URL constant, so one GET covers the whole
        // selection.
        String url = Api.URL_BATCH_DELETE_PIC + selectPicId;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.setConnectTimeout(NoHttp.getDefaultConnectTimeout());
        request.setReadTimeout(NoHttp.getDefaultReadTimeout());
        // The sign lets onDestroy cancel this request through cancelBySign.
        request.setCancelSign(this);
        requestQueue.add(DELETE_WHAT, request, onResponseListener);
    }

    /** 删除请求标识 */
    private static final int DELETE_WHAT = HttpWhat.NO_HTTP_WHAT_DELETE_PIC;

    /** 图片删除网络请求监听器 */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // The dialog is created only once per request; it is indeterminate and cannot be
            // cancelled by the user, so it stays until onFinish dismisses it.
            if (dialog == null)
                dialog = ProgressDialog.show(DeleteAlbumPicActivity.this, "", "图片删除中，请稍后...", true, false);
            dialog.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == DELETE_WHAT) {
                // Only an HTTP 200 body is parsed; any other code that reaches here leaves the
                // screen open with no message.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Logcat.I("=======返回请求结果=========" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int errNo = object.getInt("errno");
                        String err = object.getString("err");
                        // An errno of 0 means success; otherwise the server's err text is shown.
                        // In both cases the caller receives RESULT_OK and the screen closes.
                        if (errNo == 0) {
                            MyToast.show(DeleteAlbumPicActivity.this, "删除成功");
                        } else {
                            MyToast.show(DeleteAlbumPicActivity.this, err);
                        }
                        setResult(RESULT_OK);
                        // 结束当前Activity
                        finish();
                    } catch (JSONException e) {
                        // When the reply cannot be parsed, the screen stays open, so the user can
                        // press confirm again.
                        e.printStackTrace();
                        MyToast.show(DeleteAlbumPicActivity.this, "解析错误");
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // On a network failure only a toast is shown; the selection is kept for another try.
            MyToast.show(DeleteAlbumPicActivity.this, "网络错误");
        }

        @Override
        public void onFinish(int what) {
            // onFinish runs after success and after failure. Clearing the field makes the next
            // onStart create a fresh dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The left nav button leaves without deleting anything, and the right one, labelled in
        // initView, starts the delete.
        switch (view.getId()){
            case R.id.common_nav_bar_left:
                finish();
                break;
            case R.id.common_nav_bar_right:
                startDelete();
                break;
            default:
                break;
        }
    }
}
