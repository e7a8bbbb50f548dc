/*
 * Lets the user build a photo album post with a title, description, region, equipment, a category,
 * an optional contest to join and up to nine picked images. On start it loads the contest list
 * and, unless the application already holds a non-empty category list, fetches the categories; it
 * also tries to fill the region from the last known location through a reverse-geocoding request.
 * Submitting first creates the album through SubParser, and its success callback supplies the
 * album id and starts uploading the images one at a time, with each request's listener starting
 * the next. After the last image, succeeded or failed, it shows the tally, sends a local
 * broadcast, opens MyAlbumActivity and finishes. onDestroy releases the helpers, cancels the
 * uploads tagged with this activity and stops the queue.
 */
package cn.pelbedex.image.activity.personal;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelbedex.image.MyApplication;
import cn.pelbedex.image.R;
import cn.pelbedex.image.activity.works.WorksTitleParser;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseActivity;
import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.bean.ActivityListBean;
import cn.pelbedex.image.bean.Classify;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.listener.IDialogCallback;
import cn.pelbedex.image.listener.UploadCallback;
import cn.pelbedex.image.utils.GlideImageLoader;
import cn.pelbedex.image.utils.Logcat;
import cn.pelbedex.image.utils.Result;
import cn.pelbedex.image.utils.SharedPreferencesTools;
import cn.pelbedex.image.utils.Utils;
import cn.pelbedex.image.what.HttpWhat;
import cn.pelbedex.image.widget.MyToast;
import cn.pelbedex.image.widget.SelectActivityDialog;
import cn.pelbedex.image.widget.TypeDialog;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.yolanda.nohttp.BasicBinary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitActivity extends BaseActivity implements View.OnClickListener,ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /**
     * Position value that onItemClick treats as the add tile and answers by opening the picker;
     * any other position is taken as an image index to preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes that onActivityResult pairs with the picker's result codes: SELECT results are
     * appended to the list, while PREVIEW results replace it.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private LinearLayout llActivity;
    private TextView tvSelectActivity;
    private EditText etTitle;
    private EditText etContent;
    private EditText etRegion;
    private EditText etEquipment;
    private LinearLayout llType;
    private TextView tvSpinner;
    private TypeDialog typeDialog = null;
    /**
     * The adapter and the picker are both given this limit, and onItemClick lowers the picker's
     * limit to the slots still free.
     */
    private int maxImgCount = 9;//允许选择图片最大数
    private ImagePickerAdapter adapter;
    /**
     * The single list of chosen images. The adapter is handed this same list object, and
     * onActivityResult edits it in place before calling setImages.
     */
    private ArrayList<ImageItem> selImageList;
    /**
     * Indexes tempList, not mList, so it follows the filtered order that the type dialog shows.
     */
    private int spinnerIndex = -1;//-1为未选择
    private List<Classify> mList = null;
    /**
     * Categories offered in the type dialog, which are mList without the entry whose name equals
     * the fixed literal checked in onCreate and onDataSucceed. It is cleared and refilled in
     * place, so a dialog already holding it sees the new entries.
     */
    private List<Classify> tempList = new ArrayList<Classify>();
    private WorksTitleParser parser;
    private ProgressDialog dialog = null;

    /**
     * Creates the album, and its result arrives in uploadCallback.
     */
    private SubParser subParser = null;

    private int id = 0;
    private String title = "";//相册名称
    private String tag = "";//相册分类
    private String intro = "";//相册简介
    private String region = "";//发布地区
    private String equipment = "";//器材

    /**
     * Album id returned by the create call; uploadListFile builds every upload URL from it.
     */
    private int albumid = 0;
    private SelectActivityDialog selectActivityDialog = null;
    private ActivityListBean activityListBean = null;
    /**
     * "0" is also the id of the placeholder entry put first in the contest list, so this default
     * and picking that entry send the same value.
     */
    private String selectActivityId = "0";
    private List<ActivityListBean.RsmBean> selectActivityList = null;
    /**
     * Reused on every submit, where each put overwrites the value from an earlier attempt.
     */
    private Map<String, String> map = new HashMap<String, String>();
    private String createUrl = Api.URL_CREATE_ALBUM;
    /**
     * Used only for image uploads. Each request is tagged with this activity so that uploadNext
     * and onDestroy can cancel them all at once.
     */
    private RequestQueue requestQueue;


    private LocalBroadcastManager localBroadcastManager;
    /**
     * Broadcast sent once all uploads have ended, before MyAlbumActivity opens.
     */
    private Intent intent;

    /**
     * Index of the last image (size minus one), not a count: for three images it is 2.
     */
    private int totalIndex = 0;
    /**
     * Tallies shown in the final toast. Nothing resets them, because the activity finishes after
     * one upload run.
     */
    private int uploadSucceed = 0;
    private int uploadError = 0;
    private String location = "";
    private LocationManager locationManager;
    private String locationProvider;

    private BaseInvoker invoker = null;

    private InputMethodManager inputMethodManager;

    private MyApplication myApplication;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intent = new Intent(Result.ACTION_SUB_TO_MYALBUM);

        myApplication = MyApplication.getInstance();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);


        // Routes the contest list and geocoding responses to onResponseListener, which tells them
        // apart by their what codes.
        invoker = new BaseInvoker(this, onResponseListener);

        parser = new WorksTitleParser(this, dataResultCallback);
        subParser = new SubParser(this, uploadCallback);
        requestQueue = NoHttp.newRequestQueue();
        // initView must run before getLocation and before any category callback, since both write
        // to views that it looks up.
        initView();
        if (invoker != null) {
            invoker.startHttp(Api.URL_JOIN_ACTIVITY_LIST, HttpWhat.NO_HTTP_WHAT_JOIN_ACTIVITY_LIST);
        }
        getLocation();
        // When the application already caches categories they are filtered here; otherwise they
        // are fetched and filtered in dataResultCallback.
        mList = myApplication.getWorksTag();
        if(mList == null || mList.size() == 0){
            if (parser != null) {
                parser.startHttp(Api.URL_WORKS_TITLE);
            }
        }else{
            tempList.clear();
            // Uses the same filter as onDataSucceed, so [A, literal, B] gives a tempList of [A,
            // B].
            for (int i = 0; i < mList.size(); i++) {
                Classify map = mList.get(i);
                String tag = map.getName();
                if (!"最新作品".equals(tag)) {
                    tempList.add(map);
                }
            }
        }

    }

    //-------------------------------------------01 定位--------------------------------------------------------

    /**
     * 获取地理位置，查找当前位置
     */
    private void getLocation() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        // getProviders(true) lists only enabled providers. GPS wins over network, and with neither
        // enabled the method returns and leaves the region as initView set it.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }else{
            return;
        }
        // requestPermissions returns at once, so the lookup below goes ahead without waiting for
        // the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Utils.checkPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) && Utils.checkPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)) {
                String[] mPermissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                ActivityCompat.requestPermissions(this, mPermissionList, Result.PERMISSION_LOCATION);
            }
        }
        //获取Location
        //需要的权限android.Manifest.permission.ACCESS_FINE_LOCATION   or          android.Manifest.permission.ACCESS_COARSE_LOCATION
        Location location = locationManager.getLastKnownLocation(locationProvider);
        // Only the cached last fix is read and no updates are requested, so a device with no
        // recent fix gets the failure hint.
        if (location != null) {
            if (invoker != null) {
                // Latitude comes before longitude in the location parameter, and the reply is
                // parsed in onResponseListener under NO_HTTP_WHAT_LOCATION.
                String url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&output=json&pois=0&location=" + location.getLatitude() + "," + location.getLongitude();
                invoker.startHttp(url, HttpWhat.NO_HTTP_WHAT_LOCATION);
            }
        } else {
            //定位失败
            etRegion.setHint("获取地理位置失败！");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial of the first requested permission is logged, and the location is not
        // looked up again here.
        if (requestCode == Result.PERMISSION_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Logcat.I("====地理位置权限被禁止===");
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (invoker != null) {
            invoker.onDestory();
        }
        if (parser != null) {
            parser.onDestory();
        }
        if (subParser != null) {
            subParser.onDestory();
        }
        // Cancels the uploads tagged in uploadListFile, then stops the queue before the activity
        // goes away.
        if (requestQueue != null) {
            requestQueue.cancelBySign(this);
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void initView() {
        initNavBar("发布");
        ibLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        llActivity = (LinearLayout) findViewById(R.id.activity_sub_join_layout);
        tvSelectActivity = (TextView) findViewById(R.id.activity_sub_join_list);
        etTitle = (EditText) findViewById(R.id.activity_sub_title);
        etContent = (EditText) findViewById(R.id.activity_sub_content);
        etRegion = (EditText) findViewById(R.id.activity_sub_location);
        etEquipment = (EditText) findViewById(R.id.activity_sub_equipment);
        llType = (LinearLayout) findViewById(R.id.activity_sub_type_layout);
        tvSpinner = (TextView) findViewById(R.id.activity_sub_type);

        llActivity.setOnClickListener(this);
        tvSelectActivity.setOnClickListener(this);
        llType.setOnClickListener(this);
        tvSpinner.setOnClickListener(this);

        // Equipment and region are prefilled, and the region comes from the address that the
        // geocoding reply saved on an earlier visit.
        etEquipment.setText(Utils.getEquipment());
        location = SharedPreferencesTools.getLocationAddr(this);
        etRegion.setText(location);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_sub_recyclerView);
        selImageList = new ArrayList<>();
        // The adapter gets the same list object that onActivityResult edits.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);


        initImagePicker();
    }


    private void initImagePicker() {
        // These settings persist on the shared picker instance, and onItemClick changes the select
        // limit again before each launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setCrop(false);                           //不进行裁剪
        imagePicker.setSaveRectangle(true);                   //裁剪后图片是否是矩形，否者跟随裁剪框变化
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended because the limit was set to the free slots. Preview results
        // replace the whole list because images may have been deleted there.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_nav_bar_left:
                finish();
                break;
            case R.id.common_nav_bar_right:
                // Fields are read before validation, so the stored values are those at the last
                // tap on submit.
                title = etTitle.getText().toString();
                intro = etContent.getText().toString();
                region = etRegion.getText().toString();
                boolean hasNoSelected = false;
                if (selImageList == null || selImageList.size() == 0) {
                    hasNoSelected = true;
                }
                equipment = etEquipment.getText().toString();
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Checks run in order: title, then category, then images. The first one that fails
                // shows a toast and leaves the switch, so no request is sent.
                if ("".equals(title)) {
                    MyToast.show(this, "请输入标题");
                    etTitle.requestFocus();
                    break;
                }

                if (spinnerIndex == -1) {
                    MyToast.show(this, "请选择分类");
                    break;
                }
                if (hasNoSelected) {
                    MyToast.show(this,"请选择您要上传的图片");
                    break;
                }
                // spinnerIndex indexes tempList, so index 1 over [A, B] sends B's name as the tag.
                tag = tempList.get(spinnerIndex).getName();

                map.put(Api.CREATE_ALBUM_NAME_KEY, title);
                map.put(Api.CREATE_ALBUM_SELECT_ID_KEY, selectActivityId);
                // Site id is fixed, and selectActivityId stays "0" unless a contest was picked.
                map.put(Api.CREATE_ALBUM_SITEID_KEY, "1");
                map.put(Api.CREATE_ALBUM_INTRO_KEY, intro);
                map.put(Api.CREATE_ALBUM_REGION_KEY, region);
                map.put(Api.CREATE_ALBUM_EQUIPMENT_KEY, equipment);
                map.put(Api.CREATE_ALBUM_TAG_KEY, tag);//相册分类
                if (subParser != null) {
                    // This only creates the album; the images go up once uploadCallback receives
                    // the id.
                    subParser.startCreateAlbum(createUrl, map);
                }
                break;
            case R.id.activity_sub_join_layout:
            case R.id.activity_sub_join_list:
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The dialog is dropped after each pick, so the next tap rebuilds it with
                // selectActivityList as loaded by then, which may still be null.
                if (selectActivityDialog == null) {
                    selectActivityDialog = new SelectActivityDialog(this, selectActivityList, selectActivityIDialogCallback);
                }
                selectActivityDialog.show();
                break;
            case R.id.activity_sub_type_layout:
            case R.id.activity_sub_type:
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Rebuilt after each pick, but it shares tempList, so categories that arrive later
                // still show up.
                if (typeDialog == null) {
                    typeDialog = new TypeDialog(this, tempList, typeDialogCallback);
                }
                typeDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 返回作品分类列表回调方法
     */
    private DataResultCallback<Classify> dataResultCallback = new DataResultCallback<Classify>() {
        @Override
        public void onDataSucceed(List<Classify> list) {
            // Stores the list and enables the category controls; a null or empty list leaves
            // tempList unchanged.
            mList = list;
            llType.setEnabled(true);
            tvSpinner.setEnabled(true);
            if (mList != null && mList.size() > 0) {
                tempList.clear();
                for (int i = 0; i < mList.size(); i++) {
                    Classify map = mList.get(i);
                    String tag = map.getName();
                    if (!"最新作品".equals(tag)) {
                        tempList.add(map);
                    }
                }
            }
        }

        @Override
        public void onDataError(String message) {

        }
    };
    /**
     * 返回创建相册信息回调方法
     */
    private UploadCallback uploadCallback = new UploadCallback() {
        @Override
        public void onUploadSucceed(int albumid) {
            // The id is stored before uploadListFile builds any URL from it.
            SubmitActivity.this.albumid = albumid;
            //创建相册成功，开始上传图片
            if (dialog == null) {
                // One indeterminate, non-cancelable dialog covers the whole upload chain, and
                // uploadNext dismisses it at the end.
                dialog = ProgressDialog.show(SubmitActivity.this, "", "图片上传中，请稍后...", true, false);
            }
            dialog.show();
            if (selImageList != null && selImageList.size() > 0) {
                // For three images totalIndex becomes 2, and uploading starts at index 0.
                totalIndex = selImageList.size() - 1;
            }

            uploadListFile(0);
        }

        @Override
        public void onUploadError(String message) {
            // The album was not created, so no upload starts.
            MyToast.show(SubmitActivity.this, "创建相册失败！");
        }
    };

    /**
     * 选择参加比赛对话框回调
     */
    private IDialogCallback selectActivityIDialogCallback = new IDialogCallback() {
        @Override
        public void onItemClick(int position) {
            // position counts from the placeholder at 0, and picking the current id leaves the
            // label as it is.
            if (selectActivityList != null && selectActivityList.size() > 0) {
                String tempId = selectActivityList.get(position).getActivityid();
                if (!tempId.equals(selectActivityId)) {
                    selectActivityId = tempId;
                    tvSelectActivity.setText(selectActivityList.get(position).getActivitysubject());
                }
            }
            // Nulled so that the next tap builds a fresh dialog.
            if (selectActivityDialog != null && selectActivityDialog.isShowing()) {
                selectActivityDialog.dismiss();
                selectActivityDialog = null;
            }
        }
    };
    /**
     * 分类对话框回调
     */
    private IDialogCallback typeDialogCallback = new IDialogCallback() {
        @Override
        public void onItemClick(int position) {
            // Re-picking the current entry changes nothing, and position indexes tempList.
            if (position != spinnerIndex) {
                spinnerIndex = position;
                tag = tempList.get(position).getName();
                tvSpinner.setText(tag);
            }
            if (typeDialog != null && typeDialog.isShowing()) {
                typeDialog.dismiss();
                typeDialog = null;
            }
        }
    };

    private void uploadListFile(int index) {
        if (selImageList != null && selImageList.size() > 0) {
            // Sends only the image at index. The numbers in the URL and the form key are 1-based,
            // so index 0 goes as 1. With an empty list or no queue nothing is sent and no listener
            // runs.
            String url = Api.URL_UPLOAD + albumid + Api.UPLOAD_MID_KEY + (index + 1);
            if (requestQueue != null) {
                Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
                request.setConnectTimeout(NoHttp.getDefaultConnectTimeout());
                request.setReadTimeout(NoHttp.getDefaultReadTimeout());
                String filePath = selImageList.get(index).path;
                BasicBinary binary = new FileBinary(new File(filePath));
                // Progress events use index plus NO_HTTP_WHAT_UPLOAD as their what, and
                // mOnUploadListener ignores all of them.
                binary.setUploadListener(index + HttpWhat.NO_HTTP_WHAT_UPLOAD, mOnUploadListener);
                String key = Api.UPLOAD_ALBUMPIC_KEY + (index + 1);
                request.add(key, binary);
                // The tag lets uploadNext and onDestroy cancel these requests by this activity.
                request.setCancelSign(this);
                // The request's what is the index, and a new listener holding that index decides
                // what comes next.
                requestQueue.add(index, request, new MyOnResponseListener(index));
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                // The picker allows only the free slots: with 9 maximum and 4 chosen, 5 more can
                // be picked.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // Preview gets the adapter's images and the tapped position, and its result
                // replaces selImageList.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * 上传监听器，可以看到上传进度，开始，停止，出错等信息。
     */
    private OnUploadListener mOnUploadListener = new OnUploadListener() {

        // Every callback here is empty, so per-file progress is never shown and the dialog stays
        // indeterminate.
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onCancel(int what) {
            // 这里对于取消，不需要额外的操作。

        }

        @Override
        public void onProgress(int what, int progress) {
        }

        @Override
        public void onFinish(int what) {
        }

        @Override
        public void onError(int what, Exception exception) {

        }
    };

    /**
     * 回调接口
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        // Shared by the contest list and geocoding requests sent through invoker.
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == HttpWhat.NO_HTTP_WHAT_LOCATION) {
                //当前位置
                int responseCode = response.getHeaders().getResponseCode();
                if (responseCode == 200) {
                    String result = response.get();
                    if (result != null && !"".equals(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int status = object.getInt("status");
                            if (status == 0) {
                                JSONObject obj1 = object.getJSONObject("result");
                                if (obj1.has("formatted_address")) {
                                    String region = obj1.getString("formatted_address");
                                    SharedPreferencesTools.setLocationAddr(SubmitActivity.this,region);
                                    etRegion.setText(region);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the field keeps its value.
                            e.printStackTrace();
                        }
                    }
                }
            } else if (what == HttpWhat.NO_HTTP_WHAT_JOIN_ACTIVITY_LIST) {
                int code = response.responseCode();
                if (code == 200) {
                    String result = response.get();
                    Gson gson = new Gson();
                    activityListBean = gson.fromJson(result, ActivityListBean.class);
                    // On errno 0 a placeholder with id "0" is put at position 0, so the dialog's
                    // first row means no contest and matches the default selectActivityId.
                    if (activityListBean != null && activityListBean.getErrno() == 0) {
                        selectActivityList = activityListBean.getRsm();
                        ActivityListBean.RsmBean temp = new ActivityListBean.RsmBean();
                        temp.setActivityid("0");
                        temp.setActivitysubject("不参加比赛");
                        selectActivityList.add(0,temp);
                    }
                }
            }

        }

        @Override
        public void onFinish(int what) {
            // Closes the progress dialog if one is showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

            // Sets the location failure hint for any failed request on this listener.
            etRegion.setHint("获取地理位置失败！");
        }
    };

    /**
     * One listener per upload request, whose index tells which image replied. Success and failure
     * both move the chain on, so one failed image does not stop the rest.
     */
    private class MyOnResponseListener implements OnResponseListener<String> {
        private int index = 0;

        private MyOnResponseListener(int index) {
            this.index = index;
        }

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // The reply body is only logged, and nothing else reads it.
            String result = response.get();
            if (result != null && !"".equals(result)) {
                Logcat.I("第 " + index + " 张图片上传成功,\n图片地址：\n" + result);
            }
            uploadSucceed++;
            uploadNext();
        }

        /** Uploads the next picture, or after the last one, succeeded or not, reports and opens My albums. */
        private void uploadNext() {
            // Advances this listener's own index and hands it to uploadListFile, which makes a new
            // listener for that image. With totalIndex 2 the indexes go 0, 1, 2, and then the else
            // branch runs.
            if (index < totalIndex) {
                index++;
                uploadListFile(index);
            } else {
                // Last step: show the tally, close the dialog, cancel any tagged leftovers,
                // broadcast, open the album list and finish.
                MyToast.show(SubmitActivity.this, "上传图片完成：" + uploadSucceed + "张成功," + uploadError + "张失败");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (requestQueue != null) {
                    requestQueue.cancelBySign(SubmitActivity.this);
                }
                if (localBroadcastManager != null) {
                    if (intent != null) {
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }
                // This local intent shadows the broadcast field used just above.
                Intent intent = new Intent(SubmitActivity.this, MyAlbumActivity.class);
                startActivity(intent);
                SubmitActivity.this.finish();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Counted as a failure, after which the chain goes on just as it does after a success.
            uploadError++;
            uploadNext();
        }

        @Override
        public void onFinish(int what) {
        }
    }
}
