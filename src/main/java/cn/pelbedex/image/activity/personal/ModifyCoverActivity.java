/*
 * Lets the user pick which picture of an album becomes its cover, then sends that choice to the
 * server. onCreate reads the album's pictures from the intent extra "albumList", sizes the grid
 * cells, creates a request queue and builds the grid. The adapter marks the picture whose isCover
 * is 1 and records its index. Each tap updates the selection flags and the shared picid and
 * albumId fields. Confirming sends a GET request only when the last tapped index differs from the
 * starting cover index, and the screen closes with RESULT_OK when the server reports errno 0.
 */
package cn.pelbedex.image.activity.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改相册封面
 */
public class ModifyCoverActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView;

    private ModifyCoverAdapter adapter;

    private LayoutInflater mInflater;

    private List<Album> albumList = null;

    private int itemWidth = 0;
    private int itemHeight = 0;

    private int albumId = 0;
    private int picid = 0;

    private RequestQueue requestQueue;

    private ProgressDialog dialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_cover);

        // The cast is unchecked. The adapter constructor iterates this list, so the extra must be
        // read before initView runs.
        albumList = (List<Album>) getIntent().getSerializableExtra("albumList");

        mInflater = LayoutInflater.from(this);
        // Three columns across the screen, so on a 1080 px wide screen each cell is 360 px wide.
        itemWidth = Utils.getScreenWidth(this) / 3;
        // Four rows fill the height left after subtracting 65 dp and the status bar. For example,
        // a 1920 px screen at density 3 (65 dp = 195 px) with a 75 px status bar gives (1920 - 195
        // - 75) / 4 = 412 px.
        itemHeight = (Utils.getScreenHeight(this) - Utils.dip2px(this, 65) - Utils.getStatusBarHeight(this)) / 4;

        requestQueue = NoHttp.newRequestQueue();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (requestQueue != null) {
            // Requests tagged with this activity through setCancelSign are cancelled before the
            // queue is stopped.
            requestQueue.cancelBySign(this);
            requestQueue.stop();
        }
    }

    private void initView() {
        initNavBar("选择封面");
        ibLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvRight.setText("确认");

        gridView = (GridView) findViewById(R.id.activity_modify_cover_gridview);
        // The adapter constructor reads albumList and sets lastPosition and currentPosition, so it
        // must be built after onCreate has read the extra.
        adapter = new ModifyCoverAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_nav_bar_left:
                finish();
                break;
            case R.id.common_nav_bar_right:
                // currentPosition keeps the index of the original cover, while lastPosition
                // follows the latest tap. If nothing was tapped, or the original cover was tapped
                // last, the two match and the screen closes without a request.
                if (currentPosition != lastPosition) {
                    startChangeCover();
                } else {
                    finish();
                }
                break;
        }
    }

    private void startChangeCover() {
        // picid and albumId come from the most recently tapped item. The picture id is appended
        // directly to the URL constant, followed by the album id as a query parameter.
        String url = Api.URL_MODIFY_COVER_PIC + picid + "&albumId=" + albumId;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.setConnectTimeout(NoHttp.getDefaultConnectTimeout());
        request.setReadTimeout(NoHttp.getDefaultReadTimeout());
        // Tagging the request with this activity lets onDestroy cancel it through cancelBySign.
        request.setCancelSign(this);
        // The what code lets onSucceed pick out this response and ignore others.
        requestQueue.add(HttpWhat.NO_HTTP_WHAT_SET_COVER, request, onResponseListener);
    }

    /**
     * Both start at -1, meaning no cover. The adapter constructor sets both to the index of the
     * picture with isCover 1; after that, only changeState moves lastPosition.
     */
    private int currentPosition = -1;
    private int lastPosition = -1;

    private class ModifyCoverAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * Holds one flag per picture, in albumList order; true shows that picture's checkbox as
         * selected.
         */
        private Vector<Boolean> vector = new Vector<Boolean>();

        private ModifyCoverAdapter(Context context) {
            this.mContext = context;
            // If several pictures have isCover 1, the last one sets both indexes, though each of
            // them keeps a true flag.
            for (int i = 0; i < albumList.size(); i++) {
                int isCover = albumList.get(i).getIsCover();
                if (isCover == 1) {
                    lastPosition = i;
                    currentPosition = lastPosition;
                    vector.add(true);
                } else {
                    vector.add(false);
                }
            }
        }

        /**
         * Clears the flag at lastPosition and then flips the tapped one. With lastPosition 2, a
         * tap on 5 sets flag 2 false and flag 5 true. A second tap on 5 first clears flag 5 and
         * then flips it back to true, so it stays selected.
         */
        private void changeState(int position) {
            if (lastPosition != -1) {
                vector.setElementAt(false, lastPosition);
            }
            vector.setElementAt(!vector.elementAt(position), position);
            lastPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return albumList != null && albumList.size() > 0 ? albumList.size() : 0;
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
            if (convertView == null) {
                holder = new Holder();
                convertView = mInflater.inflate(R.layout.modify_cover_adapter_item, null);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.modify_cover_adapter_item_layout);
                holder.ivThumb = (ImageView) convertView.findViewById(R.id.modify_cover_adapter_item_iv);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.modify_cover_adapter_item_checkbox);
                // Cell size is set only when a view is first inflated; recycled views keep those
                // params.
                setLayout(holder.layout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (albumList != null && albumList.size() > 0) {
                Glide.with(mContext)
                        .load(albumList.get(position).getUserAlbumPicThumbnailUrl())
                        .centerCrop()
                        .crossFade()
                        .placeholder(R.mipmap.icon_portrait_default)
                        .error(R.mipmap.icon_portrait_default)
                        .into(holder.ivThumb);
            }

            // A fresh listener is bound on every bind because a recycled view may now show a
            // different position.
            holder.layout.setOnClickListener(new MyOnClickListener(position));

            // The checkbox's selected state mirrors this position's flag.
            if (vector.elementAt(position)) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }

            return convertView;
        }

        private void setLayout(View view) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            view.setLayoutParams(lp);
        }

        private class Holder {
            private ImageView ivThumb;
            private RelativeLayout layout;
            private ImageView checkBox;
        }

        private class MyOnClickListener implements View.OnClickListener {

            private int position = -1;

            private MyOnClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                changeState(position);
                if (albumList != null && albumList.size() > 0) {
                    // These fields feed startChangeCover and always hold the most recently tapped
                    // picture.
                    albumId = albumList.get(position).getUserAlbumID();
                    picid = albumList.get(position).getUserAlbumPicID();
                    Logcat.I("=======所选图片Id=======" + picid);
                }
            }
        }
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            // The dialog is indeterminate and not cancelable. It is reused if one already exists.
            if (dialog == null) {
                dialog = ProgressDialog.show(ModifyCoverActivity.this, "", "封面设置中，请稍后...", true, false);
            }
            dialog.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == HttpWhat.NO_HTTP_WHAT_SET_COVER) {
                // Only a 200 response is parsed; in every case onFinish still closes the dialog.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Logcat.I("=======修改封面返回请求结果=========" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int errNo = object.getInt("errno");
                        String err = object.getString("err");
                        // errno 0 means success. Otherwise the server's err text is shown and the
                        // user stays on the screen to pick again.
                        if (errNo == 0) {
                            MyToast.show(ModifyCoverActivity.this, "修改成功");
                            // RESULT_OK tells the calling screen that the cover changed.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            MyToast.show(ModifyCoverActivity.this, err);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToast.show(ModifyCoverActivity.this, "解析错误");
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            MyToast.show(ModifyCoverActivity.this, "网络错误");
        }

        @Override
        public void onFinish(int what) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // Dropping the reference makes the next onStart create a new dialog.
                dialog = null;
            }
        }
    };
}
