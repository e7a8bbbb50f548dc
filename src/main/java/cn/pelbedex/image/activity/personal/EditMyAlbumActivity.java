/*
 * Lets the user edit an album's text fields and category and pick new pictures for it, then sends
 * the changes to the server. A confirm click compares the form with the values loaded from the
 * intent's AlbumInfo and sends either the info request (through BaseInvoker) or the picture
 * uploads (through a NoHttp queue). Pictures go up one at a time: each response listener starts
 * the upload of the next index until totalIndex is reached. Category names come from the app's
 * cache or, if it is empty, from a WorksTitleParser request, and they fill the list shown by
 * TypeDialog.
 */
package cn.pelbedex.image.activity.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.pelbedex.image.bean.AlbumInfo;
import cn.pelbedex.image.bean.Classify;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.listener.IDialogCallback;
import cn.pelbedex.image.utils.GlideImageLoader;
import cn.pelbedex.image.utils.Logcat;
import cn.pelbedex.image.what.HttpWhat;
import cn.pelbedex.image.widget.MyToast;
import cn.pelbedex.image.widget.TypeDialog;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.yolanda.nohttp.BasicBinary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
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

/**
 * Edits an album's info and adds new pictures to it. The info is saved first, then the pictures
 * are uploaded one by one, and once the info is saved the result is returned as RESULT_OK.
 */
public class EditMyAlbumActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Both request codes are matched only in onActivityResult; IMAGE_ITEM_ADD is the position
     * value that onItemClick treats as the add cell rather than a picture.
     */
    public static final int REQUEST_CODE_SELECT = 100;//同等于选取图片的请求码
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int IMAGE_ITEM_ADD = -1;

    private TypeDialog typeDialog = null;
    /**
     * Caps the total number of pictures: it is given to the adapter and the picker, and
     * onItemClick subtracts the pictures already chosen from it.
     */
    private int maxImgCount = 9;
    /**
     * Starts at -1, which no dialog position equals, so the first pick is always applied.
     */
    private int spinnerIndex = -1;

    private WorksTitleParser parser;
    private List<Classify> mList = null;
    /**
     * Category list handed to TypeDialog. It is cleared and refilled in place, never replaced, so
     * a dialog built earlier keeps the same list object.
     */
    private List<Classify> tempList = new ArrayList<>();
    private LinearLayout llType;
    private TextView tvSpinner;
    private EditText etTitle, etContent, etRegion, etEquipment;
    private ArrayList<ImageItem> selImageList;
    private ImagePickerAdapter adapter;
    private InputMethodManager inputMethodManager;

    private RequestQueue requestQueue;
    private ProgressDialog dialog = null;
    private SubParser subParser = null;
    private MyApplication myApplication;

    /**
     * Hold the last saved values. Confirm compares the form against them and overwrites them when
     * anything differs, so modifyAlbum sends the new text.
     */
    private String title = "";
    private String tag = "";
    private String intro = "";
    private String region = "";
    private String equipment = "";
    /**
     * Stays 0 when no AlbumInfo was passed. It is used both as the id in modifyAlbum and inside
     * each upload URL.
     */
    private int albumid = 0;
    private Map<String, String> map = new HashMap<>();

    /**
     * Index of the last picture to upload, set on confirm as size - 1; the two counters add up the
     * outcomes shown in the final toast.
     */
    private int totalIndex = 0;
    private int uploadSucceed = 0;
    private int uploadError = 0;

    private BaseInvoker invoker = null;
    private AlbumInfo albumInfo = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_album);
        myApplication = MyApplication.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both helpers report back to the listeners declared below: the invoker to
        // onResponseListener, the parser to dataResultCallback.
        invoker = new BaseInvoker(this, onResponseListener);
        parser = new WorksTitleParser(this, dataResultCallback);
        requestQueue = NoHttp.newRequestQueue();

        albumInfo = (AlbumInfo) getIntent().getSerializableExtra("albumInfo");

        // The cached tag list is used when present; only an empty or null cache triggers a
        // request, whose result arrives later in dataResultCallback.
        mList = myApplication.getWorksTag();
        if (mList == null || mList.size() == 0) {
            if (parser != null) {
                parser.startHttp(Api.URL_WORKS_TITLE);
            }
        } else {
            // Drops every category whose name equals the fixed literal, so that entry is never
            // offered in the dialog.
            tempList.clear();
            for (int z = 0; z < mList.size(); z++) {
                Classify map = mList.get(z);
                String tag = map.getName();
                if (!"最新作品".equals(tag)) {
                    tempList.add(map);
                }
            }
        }

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (invoker != null) {
            invoker.onDestory();
        }
        if (parser != null) {
            parser.onDestory();
        }
        if (subParser != null) {
            subParser.onDestory();
        }
        if (requestQueue != null) {
            // Cancels the queued uploads tagged with this activity before stopping the queue, so
            // no upload listener runs after the activity is gone.
            requestQueue.cancelBySign(this);
            requestQueue.stop();
        }
    }

    private void initView() {
        initNavBar("编辑相册");
        ibLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvRight.setText("确认");

        etTitle = (EditText) findViewById(R.id.activity_edit_album_title);
        etContent = (EditText) findViewById(R.id.activity_edit_album_content);
        etRegion = (EditText) findViewById(R.id.activity_edit_album_location);
        etEquipment = (EditText) findViewById(R.id.activity_edit_album_equipment);
        llType = (LinearLayout) findViewById(R.id.activity_edit_album_type_layout);
        tvSpinner = (TextView) findViewById(R.id.activity_edit_album_type);
        llType.setOnClickListener(this);
        tvSpinner.setOnClickListener(this);

        // Without an AlbumInfo the fields stay "", and the form starts empty.
        if (albumInfo != null) {
            albumid = albumInfo.getUserAlbumID();
            title = albumInfo.getUserAlbumName();
            intro = albumInfo.getUserAlbumIntro();
            equipment = albumInfo.getEquipment();
            region = albumInfo.getRegion();
            tag = albumInfo.getUserAlbumTag();

            etTitle.setText(title);
            etContent.setText(intro);
            etRegion.setText(region);
            etEquipment.setText(equipment);
            tvSpinner.setText(tag);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_edit_album_recyclerView);
        // The same list object is kept here and given to the adapter; onActivityResult changes it
        // and passes it back through setImages.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        initImagePicker();
    }

    /**
     * Settings go on the instance returned by ImagePicker.getInstance(); onItemClick later lowers
     * its select limit before each pick.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setCrop(false);        //不进行裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result appends the new pictures: with 2 chosen and 3 returned the list holds 5.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (requestCode == REQUEST_CODE_SELECT) {
                if (data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (data != null && resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (requestCode == REQUEST_CODE_PREVIEW) {
                if (data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                    // The preview screen returns the whole remaining list, so the old list is
                    // cleared first; appending would repeat the pictures that were kept.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_edit_album_type_layout:
            case R.id.activity_edit_album_type:
                if (inputMethodManager != null) {
                    // Hides the keyboard before the dialog opens so it does not cover the choices.
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The dialog is built once and reused; the selection callback sets it back to
                // null, so the next click builds a new one.
                if (typeDialog == null) {
                    typeDialog = new TypeDialog(this, tempList, typeDialogCallback);
                }
                typeDialog.show();
                break;
            case R.id.common_nav_bar_left:
                finish();
                break;
            case R.id.common_nav_bar_right:
                String tempTitle = etTitle.getText().toString();
                String tempIntro = etContent.getText().toString();
                String tempRegion = etRegion.getText().toString();
                String tempEquipment = etEquipment.getText().toString();
                String tempTag = tvSpinner.getText().toString();
                // The two flags choose one of four paths: nothing changed, info only, pictures
                // only, or both.
                boolean changeInfos = false;
                boolean changePics = false;
                // Every field must match its saved value for the info to count as unchanged; with
                // no AlbumInfo, any non-empty field counts as a change.
                if (title.equals(tempTitle) && intro.equals(tempIntro) && region.equals(tempRegion) && equipment.equals(tempEquipment) && tag.equals(tempTag)) {
                    changeInfos = false;
                } else {
                    changeInfos = true;
                    title = tempTitle;
                    intro = tempIntro;
                    region = tempRegion;
                    equipment = tempEquipment;
                    tag = tempTag;
                }
                if (selImageList == null || selImageList.size() == 0) {
                    changePics = false;
                } else {
                    changePics = true;
                    // With 3 pictures totalIndex is 2, so the chain uploads indices 0, 1 and 2.
                    totalIndex = selImageList.size() - 1;
                }
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Whenever the info changed, modifyAlbum runs first, and its response, once saved,
                // chains into the picture upload through isUploadPic. Only picture changes go
                // straight to uploadListFile(0).
                if (changeInfos == false && changePics == false) {
                    finish();
                } else if (changeInfos == true && changePics == false) {
                    // The empty-title check runs after the fields were overwritten, so on the next
                    // confirm the saved title is already "".
                    if ("".equals(title)) {
                        MyToast.show(this, "请输入标题");
                        etTitle.requestFocus();
                        return;
                    }
                    // The same progress dialog is reused until dismissProgressDialog sets it to
                    // null.
                    if (dialog == null) {
                        dialog = ProgressDialog.show(this, "", "相册修改中，请稍后...", true, false);
                    }
                    dialog.show();
                    modifyAlbum();
                } else if (changeInfos == false && changePics == true) {
                    if (dialog == null) {
                        dialog = ProgressDialog.show(this, "", "相册修改中，请稍后...", true, false);
                    }
                    dialog.show();
                    uploadListFile(0);
                } else {
                    // Whenever the info changed, an empty title stops the save before any request
                    // starts.
                    if ("".equals(title)) {
                        MyToast.show(this, "请输入标题");
                        etTitle.requestFocus();
                        return;
                    }
                    Logcat.I("=======信息修改中======");
                    if (dialog == null) {
                        dialog = ProgressDialog.show(this, "", "相册修改中，请稍后...", true, false);
                    }
                    dialog.show();
                    modifyAlbum();
                }
                break;
        }
    }

    private IDialogCallback typeDialogCallback = new IDialogCallback() {
        @Override
        public void onItemClick(int position) {
            // Picking the current position again leaves tag and the label as they are; any pick
            // closes the dialog.
            if (position != spinnerIndex) {
                spinnerIndex = position;
                tag = tempList.get(position).getName();
                tvSpinner.setText(tag);
            }
            // Setting the field to null makes the next click build a new dialog.
            if (typeDialog != null && typeDialog.isShowing()) {
                typeDialog.dismiss();
                typeDialog = null;
            }
        }
    };

    private DataResultCallback<Classify> dataResultCallback = new DataResultCallback<Classify>() {
        @Override
        public void onDataSucceed(List<Classify> list) {
            mList = list;
            // Turns both type views on once the fetched list arrives.
            llType.setEnabled(true);
            tvSpinner.setEnabled(true);
            if (mList != null && mList.size() > 0) {
                // Filters the fetched list with the same rule as onCreate.
                tempList.clear();
                for (int z = 0; z < mList.size(); z++) {
                    Classify map = mList.get(z);
                    String tag = map.getName();
                    if (!"最新作品".equals(tag)) {
                        tempList.add(map);
                    }
                }
            }
        }

        @Override
        public void onDataError(String msg) {

        }
    };

    /**
     * Runs after the info is saved: with no pictures it ends the screen with RESULT_OK, otherwise
     * it starts the upload chain at index 0.
     */
    private void isUploadPic() {
        if (selImageList == null || selImageList.size() <= 0) {
            MyToast.show(this, "相册修改成功");
            dismissProgressDialog();
            setResult(RESULT_OK);
            finish();
        } else {
            uploadListFile(0);
        }
    }

    private void dismissProgressDialog() {
        // Setting dialog to null makes the next save build a new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void modifyAlbum() {
        if (invoker != null) {
            // The map field is reused, so each call overwrites the same keys with the current
            // field values.
            map.put(Api.MODIFY_ALBUM_ID_KEY, String.valueOf(albumid));
            map.put(Api.MODIFY_ALBUM_TITLE_KEY, title);
            map.put(Api.MODIFY_ALBUM_INTRO_KEY, intro);
            map.put(Api.MODIFY_ALBUM_TAG_KEY, tag);
            map.put(Api.MODIFY_ALBUM_REGION_KEY, region);
            map.put(Api.MODIFY_ALBUM_EQUIPMENT_KEY, equipment);
            map.put(Api.MODIFY_ALBUM_SITEID_KEY, Api.MODIFY_ALBUM_SITEID_VALUE);
            invoker.startHttp(Api.URL_MODIFY_ALBUM, HttpWhat.NO_HTTP_WHAT_MODIFY_ALBUM, map);
        }
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only the info request's id is handled here; any other id is ignored.
            if (what == HttpWhat.NO_HTTP_WHAT_MODIFY_ALBUM) {
                String err = "其他错误";
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Logcat.I("=====相册修改成功：======" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // errno 0 gives null and counts as saved; any other errno shows the
                        // server's err text. A missing err key also throws JSONException, which
                        // gives the parse-error message.
                        err = object.getInt("errno") == 0 ? null : object.getString("err");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        err = "解析错误";
                    }
                }
                // Once the album info is saved, the code moves on to picture upload, or finishes
                // if no images were picked. A refused request is shown and closes without
                // RESULT_OK, uploading no picture.
                if (err == null) {
                    isUploadPic();
                } else {
                    MyToast.show(EditMyAlbumActivity.this, err);
                    dismissProgressDialog();
                    finish();
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failed info request saves nothing: it is shown, as a refusal is.
            MyToast.show(EditMyAlbumActivity.this, "网络错误");
            dismissProgressDialog();
            finish();
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /***
     * 上传图片文件
     */
    private void uploadListFile(int index) {
        if (selImageList != null && selImageList.size() > 0) {
            // The picture number in the URL is index + 1: with albumid 7, index 0 is sent as
            // picture 1 of album 7.
            String url = Api.URL_UPLOAD + albumid + Api.UPLOAD_MID_KEY + (index+1);
            if (requestQueue != null) {
                Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
                request.setConnectTimeout(NoHttp.getDefaultConnectTimeout());
                request.setReadTimeout(NoHttp.getDefaultReadTimeout());

                String filePath = selImageList.get(index).path;
                //如果需要上传多个文件，请多次调用这句话。
                BasicBinary binary = new FileBinary(new File(filePath));
                // The form key is numbered the same way as the URL.
                String key = Api.UPLOAD_ALBUMPIC_KEY + (index+1);
                request.add(key, binary);
                request.setCancelSign(this);
                // The index is the request's what value, and each request is tagged with this
                // activity so the final success and onDestroy can cancel the rest.
                requestQueue.add(index, request, new MyOnResponseListener(index));
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The adapter's current list goes to the preview screen, whose result comes back
                // under REQUEST_CODE_PREVIEW.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    private class MyOnResponseListener implements OnResponseListener<String> {
        /**
         * Index of the picture this listener uploaded. It is incremented before the next upload
         * starts, so each new listener gets the following index.
         */
        private int index = 0;

        private MyOnResponseListener(int index) {
            this.index = index;
        }

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // The body is only logged; every call that reaches onSucceed counts as one success.
            String result = response.get();
            if (result != null && !"".equals(result)) {
                Logcat.I("第 " + index + " 张图片上传成功,\n图片地址：\n" + result);
            }
            uploadSucceed++;
            // While indices remain, the next upload starts from here, so at most one picture is in
            // flight at a time.
            if (index < totalIndex) {
                index++;
                uploadListFile(index);
            } else {
                MyToast.show(EditMyAlbumActivity.this, uploadError == 0 ? "相册修改成功" : "上传图片完成：" + uploadSucceed + "张成功," + uploadError + "张失败");
                dismissProgressDialog();
                // Cancels any requests still tagged with this activity before the screen closes.
                if (requestQueue != null) {
                    requestQueue.cancelBySign(EditMyAlbumActivity.this);
                }
                dismissProgressDialog();
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failed image is counted and skipped. The chain still moves on, and it ends with
            // the counts shown and RESULT_OK, so the caller shows what was saved.
            uploadError++;
            // Uses the same advance rule as success, so one failed picture does not stop the
            // pictures after it.
            if (index < totalIndex) {
                index++;
                uploadListFile(index);
            } else {
                MyToast.show(EditMyAlbumActivity.this, "上传图片完成：" + uploadSucceed + "张成功," + uploadError + "张失败");
                dismissProgressDialog();
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onFinish(int what) {

        }
    }
}
