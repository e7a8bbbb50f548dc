/*
 * Shows the user's profile page with nickname, round avatar, cache size and a logout button, and
 * routes each tap to login, album, password change, sharing, cache clearing or an avatar change.
 * onCreate builds a BaseInvoker that reports to onResponseListener, registers a local broadcast
 * receiver and requests the user info. The reply is saved through SharedPreferencesTools, and
 * setUserInfo always redraws from that saved copy. An avatar change takes either a camera shot
 * written to a timestamped file under external storage or a gallery pick. onActivityResult turns
 * the result into a file path, rotates camera shots by their EXIF angle on a worker thread when
 * needed, and postAvatarImage uploads the file.
 */
package cn.pelbedex.image.activity.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseFragment;
import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.bean.UserInfo;
import cn.pelbedex.image.listener.HttpListener;
import cn.pelbedex.image.listener.IDialogCallback;
import cn.pelbedex.image.utils.CallServer;
import cn.pelbedex.image.utils.DataCleanManager;
import cn.pelbedex.image.utils.Result;
import cn.pelbedex.image.utils.ShareView;
import cn.pelbedex.image.utils.SharedPreferencesTools;
import cn.pelbedex.image.what.HttpWhat;
import cn.pelbedex.image.widget.CustomDialog;
import cn.pelbedex.image.widget.GlideCircleTransform;
import cn.pelbedex.image.widget.MyToast;

import com.bumptech.glide.Glide;
import com.yolanda.nohttp.BasicBinary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message codes that cleanHandler switches on once a cache wipe has run on its worker thread.
     */
    public static final int SUCCESS = 50011;
    public static final int FAILED = 50012;
    private LayoutInflater mInflater;
    private View rootView;
    private LinearLayout llInfo;
    private TextView tvNick;
    private TextView tvIntro;
    private ImageView ivAvatar;
    private LinearLayout llAlbum;
    private LinearLayout llModify;
    private LinearLayout llShare;
    private LinearLayout llCache;
    private TextView tvCache;
    private Button btnLogout;
    private Dialog cleanDialog;
    /**
     * Text last returned by DataCleanManager.getCacheSize and shown in tvCache.
     */
    private String cacheSize = "";
    /**
     * Login state as last read by setUserInfo, or set false by a successful logout. Each click
     * checks it, and the broadcast receiver compares it with the saved state to decide whether a
     * redraw is needed.
     */
    private boolean isLogin = false;
    /**
     * One progress dialog shared by the logout request callbacks and the upload listener. Each
     * side creates it lazily and nulls it after dismissing, so the next use builds a fresh one.
     */
    private ProgressDialog logoutDialog = null;
    private BaseInvoker invoker = null;
    private UserInfo userInfo;
    /**
     * Built on the first tap of the info row while logged in. It is nulled after any choice, so
     * the next tap builds a new one.
     */
    private Dialog customDialog = null;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult alongside
     * Result.MY_TO_LOGIN.
     */
    public static final int PHOTO = 60002;
    public static final int CAMERA = 60003;
    /**
     * Set by fromCamera before the capture starts and read back in the CAMERA branch of
     * onActivityResult. It stays empty until a capture has been started.
     */
    private String cameraPicPath = "";
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver = null;
    /**
     * Progress dialog for the camera path. Either upload callback or the save-failure branch
     * dismisses it and nulls it.
     */
    private ProgressDialog dialog = null;

    /**
     * The invoker must exist before getUserInfo runs, because getUserInfo does nothing while it is
     * null. The receiver is registered here and unregistered in onDestroy, so it lives as long as
     * the fragment rather than its view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        invoker = new BaseInvoker(getActivity(), onResponseListener);
        registerUpdateReceiver();
        getUserInfo();
    }

    // 获取当前用户信息
    private void getUserInfo() {
        // Only asks the server when a login is saved. The reply arrives in onResponseListener
        // under NO_HTTP_WHAT_USER_INFO.
        if (SharedPreferencesTools.isLogin(getActivity())) {
            if (invoker != null) {
                invoker.startHttp(Api.URL_USER_INFO, HttpWhat.NO_HTTP_WHAT_USER_INFO);
            }
        }
    }

    // 注册广播接收
    private void registerUpdateReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Result.ACTION_UPDATE_STATUS);
        // On every ACTION_UPDATE_STATUS broadcast the cache size is re-read. The profile is
        // redrawn only when the saved login state differs from isLogin. For example, isLogin false
        // with a login now saved triggers setUserInfo, while a matching state leaves the view as
        // it is.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Result.ACTION_UPDATE_STATUS)) {
                    cacheSize = DataCleanManager.getCacheSize(getActivity());
                    tvCache.setText(cacheSize);
                    boolean temp = SharedPreferencesTools.isLogin(getActivity());
                    if (temp != isLogin) {
                        setUserInfo();
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Releases the invoker and removes the receiver registered in onCreate, so no later
        // broadcast reaches this fragment.
        super.onDestroy();
        if (invoker != null) {
            invoker.onDestory();
        }
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getActivity());
        // rootView is kept across view recreations. Android refuses to add a view that still has a
        // parent, so the old parent must let go of it before it is returned again. This also means
        // initView, and with it the listener setup, runs only once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_personal, null);
            initView();
        }
        return rootView;
    }

    // 初始化view
    private void initView() {
        // Finds every row, wires all clicks to this fragment, shows the current cache size and
        // draws the profile for the first time.
        if (rootView != null) {
            llInfo = (LinearLayout) rootView.findViewById(R.id.fragment_my_info_layout);
            tvNick = (TextView) rootView.findViewById(R.id.fragment_my_nick);
            tvIntro = (TextView) rootView.findViewById(R.id.fragment_my_intro);
            ivAvatar = (ImageView) rootView.findViewById(R.id.fragment_my_avatar);
            llAlbum = (LinearLayout) rootView.findViewById(R.id.fragment_my_album_layout);
            llModify = (LinearLayout) rootView.findViewById(R.id.fragment_my_modify_layout);
            llShare = (LinearLayout) rootView.findViewById(R.id.fragment_my_share_layout);
            llCache = (LinearLayout) rootView.findViewById(R.id.fragment_my_cache_layout);
            tvCache = (TextView) rootView.findViewById(R.id.fragment_my_cache);
            btnLogout = (Button) rootView.findViewById(R.id.fragment_my_logout);
            llInfo.setOnClickListener(this);
            llAlbum.setOnClickListener(this);
            llModify.setOnClickListener(this);
            llShare.setOnClickListener(this);
            llCache.setOnClickListener(this);
            btnLogout.setOnClickListener(this);
            cacheSize = DataCleanManager.getCacheSize(getActivity());
            tvCache.setText(cacheSize);
            setUserInfo();
        }
    }

    // 设置用户个人信息
    private void setUserInfo() {
        // Reads the login state afresh and caches it in isLogin. When logged in, the UserInfo is
        // reloaded from SharedPreferencesTools, replacing whatever the userInfo field held. A null
        // or empty avatar URL shows the default icon; otherwise the URL is loaded with that icon
        // as placeholder and error image. The logout button is visible only when logged in.
        isLogin = SharedPreferencesTools.isLogin(getActivity());
        if (isLogin) {
            userInfo = SharedPreferencesTools.getUserInfo(getActivity());
            tvNick.setText(userInfo.getNickName());
            String avatar = userInfo.getAvatarMedium();
            if (avatar == null || "".equals(avatar)) {
                Glide.with(getActivity()).load(R.mipmap.icon_personal).transform(new GlideCircleTransform(getActivity())).crossFade().into(ivAvatar);
            } else {
                Glide.with(getActivity()).load(avatar).transform(new GlideCircleTransform(getActivity())).crossFade().placeholder(R.mipmap.icon_personal).error(R.mipmap.icon_personal).into(ivAvatar);
            }
            btnLogout.setVisibility(View.VISIBLE);
        } else {
            tvNick.setText("立即登录/注册");
            Glide.with(getActivity()).load(R.mipmap.icon_personal).transform(new GlideCircleTransform(getActivity())).crossFade().into(ivAvatar);
            btnLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The info, album and password rows need a login. Without one they open LoginActivity
        // through startActivityFromFragment with MY_TO_LOGIN, so the result comes back to this
        // fragment's onActivityResult. Share and cache act either way. Logout only sends the
        // request; local state is cleared when the server answers errno 0.
        switch (v.getId()) {
            case R.id.fragment_my_info_layout:
                if (isLogin) {
                    // Reuses the chooser while it still exists. Its callback nulls it after a
                    // choice.
                    if (customDialog == null) {
                        customDialog = new CustomDialog(getActivity(), new String[]{"使用相机拍照", "选择照片", "取消"}, mIDialogCallback);
                    }
                    customDialog.show();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivityFromFragment(this, intent, Result.MY_TO_LOGIN);
                }
                break;
            case R.id.fragment_my_album_layout:
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), MyAlbumActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivityFromFragment(this, intent, Result.MY_TO_LOGIN);
                }
                break;
            case R.id.fragment_my_modify_layout:
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), ModifyPasswordActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivityFromFragment(this, intent, Result.MY_TO_LOGIN);
                }
                break;
            case R.id.fragment_my_share_layout:
                new ShareView(getActivity(), getString(R.string.app_name), Api.URL).startShare();
                break;
            case R.id.fragment_my_cache_layout:
                cleanCache();
                break;
            case R.id.fragment_my_logout:
                if (invoker != null) {
                    invoker.startHttp(Api.URL_LOGOUT, HttpWhat.NO_HTTP_WHAT_LOGOUT);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login the userInfo extra is stored, but setUserInfo then reloads the
        // user from SharedPreferencesTools and redraws.
        if (requestCode == Result.MY_TO_LOGIN && resultCode == Activity.RESULT_OK) {
            userInfo = (UserInfo) data.getSerializableExtra("userinfo");
            setUserInfo();
        } else if (requestCode == PHOTO && resultCode == Activity.RESULT_OK) {
            // A gallery pick returns a URI. The content resolver is asked for it, and the first
            // row is scanned for the MediaStore DATA column, whose value is the file path to
            // upload. If no such column exists, nothing is uploaded and no message is shown.
            Uri uri = data.getData();
            String uriPath = uri.toString();
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getColumnName(i).equals(MediaStore.Images.Media.DATA)) {
                        String srcpath = cursor.getString(i);
                        postAvatarImage(srcpath);
                        break;
                    }
                }
                cursor.close();
            } else {
                if (uriPath.startsWith("file:///storage/")) {
                    String srcpath = uriPath.replace("file://", "");
                    postAvatarImage(srcpath);
                } else {
                    MyToast.show(getActivity(), "设置头像失败!");
                }
            }
        } else if(requestCode == CAMERA && resultCode == Activity.RESULT_OK) {
            // The camera wrote its full-size shot to cameraPicPath. The progress dialog appears
            // before any work starts and is closed by the upload callbacks. A shot with EXIF angle
            // 0 is uploaded as it is.
            if (dialog == null) {
                dialog = ProgressDialog.show(getActivity(), "", "头像修改中，请稍后...", true, false);
            }
            dialog.show();
            int degree = getBitmapDegree(cameraPicPath);
            if (degree == 0) {
                postAvatarImage(cameraPicPath);
            } else {
                // Decoding, compressing, rotating and saving run on a worker thread to keep this
                // work off the UI thread. Only the failure branch hops back to the UI thread to
                // touch the dialog and toast.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Downsamples and compresses the shot through getimage, then rotates it
                        // upright by the EXIF angle.
                        Bitmap bitmap = rotateBitmapByDegree(getimage(cameraPicPath, 480, 320), degree);
                        String out_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xczx";
                        File dir = new File(out_file_path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The rotated copy is saved under a new timestamped name, and that copy is
                        // what gets uploaded, not the original shot.
                        String path = out_file_path + "/" + System.currentTimeMillis() + ".jpg";
                        try {
                            saveMyBitmap(path, bitmap);
                            postAvatarImage(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    dialog = null;
                                    MyToast.show(getActivity(), "头像修改失败！");
                                }
                            });
                        }
                    }
                }).start();
            }
        }
    }

    // 删除缓存
    private void cleanCache() {
        // Asks for confirmation first. Confirming wipes the application data on a worker thread,
        // which then posts SUCCESS to cleanHandler so the size is re-read on the handler's thread.
        // The dialog is dismissed right away without waiting for the wipe.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您确定删除所有的缓存吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DataCleanManager.cleanApplicationData(getActivity());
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
        // Returning false lets the back key keep its default handling after the dialog reference
        // is cleared.
        cleanDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                }
                return false;
            }
        });
    }

    // dismiss dialog
    private void dismissDialog() {
        // The isShowing check and the nulling let the buttons and the back key both call this
        // without dismissing twice.
        if (cleanDialog != null && cleanDialog.isShowing()) {
            cleanDialog.dismiss();
            cleanDialog = null;
        }
    }

    // UI处理
    @SuppressLint("HandlerLeak")
    private Handler cleanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    cacheSize = DataCleanManager.getCacheSize(getActivity());
                    tvCache.setText(cacheSize);
                    break;
                case FAILED:
                    MyToast.show(getActivity(), "清除缓存失败！");
                    break;
            }
        }
    };

    // 网络请求回调
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // Logout is acted on only for HTTP 200. errno 0 clears the saved user, sets isLogin
            // false and redraws as logged out. Another errno shows the server's err text, and
            // unparsable JSON shows a generic toast. Other status codes only close the dialog in
            // onFinish.
            if (what == HttpWhat.NO_HTTP_WHAT_LOGOUT) {    // 退出
                if (response.getHeaders().getResponseCode() == 200) {
                    String result = response.get();
                    try {
                        JSONObject object = new JSONObject(result);
                        int errno = object.getInt("errno");
                        String err = object.getString("err");
                        if (errno == 0) {
                            SharedPreferencesTools.clearUserInfo(getActivity());
                            isLogin = false;
                            setUserInfo();
                        } else {
                            MyToast.show(getActivity(), err);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToast.show(getActivity(), "其他错误");
                    }
                }
            } else if (what == HttpWhat.NO_HTTP_WHAT_USER_INFO) { // 用户信息
                // On errno 0 a UserInfo is built from the userInfo object, with Api.URL placed in
                // front of AvatarMedium, and saved. The redraw is skipped while rootView is null,
                // because the request goes out from onCreate and may finish before onCreateView.
                // initView then draws from the saved copy anyway.
                String result = response.get();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int errno = object.getInt("errno");
                        if (errno == 0) {
                            JSONObject userInfoJson = object.getJSONObject("userInfo");
                            UserInfo map = new UserInfo();
                            map.setUserId(userInfoJson.getInt("UserId"));
                            map.setUserName(userInfoJson.getString("UserName"));
                            map.setNickName(userInfoJson.getString("NickName"));
                            map.setAvatarMedium(Api.URL + userInfoJson.getString("AvatarMedium"));
                            SharedPreferencesTools.setUserInfo(getActivity(), map);
                            if (rootView != null) {
                                setUserInfo();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onStart(int what) {
            // Shows the shared progress dialog only for logout; the user-info request runs without
            // one.
            if (what == HttpWhat.NO_HTTP_WHAT_LOGOUT) {
                if (logoutDialog == null) {
                    logoutDialog = ProgressDialog.show(getActivity(), "", "退出登录中，请稍后...", true, false);
                }
                logoutDialog.show();
            }
        }

        @Override
        public void onFinish(int what) {
            // onFinish and onFailed both close the logout dialog. The null and isShowing checks
            // let whichever runs second do nothing.
            if (what == HttpWhat.NO_HTTP_WHAT_LOGOUT) {
                if (logoutDialog != null && logoutDialog.isShowing()) {
                    logoutDialog.dismiss();
                    logoutDialog = null;
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            if (what == HttpWhat.NO_HTTP_WHAT_LOGOUT) {
                if (logoutDialog != null && logoutDialog.isShowing()) {
                    logoutDialog.dismiss();
                    logoutDialog = null;
                }
            }
        }
    };

    // 头像来源选择回调
    private IDialogCallback mIDialogCallback = new IDialogCallback() {
        // Position 0 starts the camera and 1 the gallery. Any other position, such as the third
        // item, only closes the chooser.
        @Override
        public void onItemClick(int position) {
            if (customDialog != null && customDialog.isShowing()) {
                customDialog.dismiss();
                customDialog = null;
            }
            switch (position) {
                case 0:
                    fromCamera();
                    break;
                case 1:
                    fromPhoto();
                    break;
            }
        }
    };

    // 相册选择
    private void fromPhoto() {
        // The gallery pick returns a content URI that the PHOTO branch of onActivityResult
        // resolves to a path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO);
    }

    // 拍照
    private void fromCamera() {
        // Capture needs mounted external storage. The output file path is fixed and handed over as
        // a file URI through EXTRA_OUTPUT before the camera starts, so the CAMERA result can read
        // the shot from cameraPicPath.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String out_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xczx";
            File dir = new File(out_file_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The millisecond timestamp gives each capture its own file name.
            cameraPicPath = out_file_path + "/" + System.currentTimeMillis() + ".jpg";
            getImageByCamera.putExtra("orientation", 0);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPicPath)));
            getImageByCamera.putExtra("reture-data", true);
            startActivityForResult(getImageByCamera, CAMERA);
        } else {
            MyToast.show(getActivity(), "请确认已经插入SD卡");
        }
    }

    // 上传头像
    private void postAvatarImage(String path) {
        // Sends the file as a multipart POST under UPLOAD_AVATAR_FILE_KEY. The binary's upload
        // listener reports under NO_HTTP_WHAT_AVATAR, and the inline HttpListener handles the
        // reply. Both reply callbacks close the camera-path dialog first.
        Request<String> request = NoHttp.createStringRequest(Api.URL_UPLOAD_AVATAR, RequestMethod.POST);
        BasicBinary binary = new FileBinary(new File(path));
        binary.setUploadListener(HttpWhat.NO_HTTP_WHAT_AVATAR, mOnUploadListener);
        request.add(Api.UPLOAD_AVATAR_FILE_KEY, binary);
        CallServer.getRequestInstance().add(getActivity(), 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                // For HTTP 200 with errno 0, the relative avatar path is prefixed with Api.URL,
                // saved under the avatar key and loaded straight into ivAvatar without a full
                // redraw. A non-zero errno shows err, and bad JSON or another status code shows an
                // error toast.
                if (response.getHeaders().getResponseCode() == 200) {
                    String result = response.get();
                    try {
                        JSONObject object = new JSONObject(result);
                        int errno = object.getInt("errno");
                        String err = object.getString("err");
                        if (errno == 0) {
                            String avatarMedium = Api.URL + object.getString("avatarMedium");
                            SharedPreferencesTools.setUserInfo(getActivity(), "avatar", avatarMedium);
                            Glide.with(getActivity()).load(avatarMedium).transform(new GlideCircleTransform(getActivity())).crossFade().placeholder(R.mipmap.icon_avatar).error(R.mipmap.icon_avatar).into(ivAvatar);
                        } else {
                            MyToast.show(getActivity(), err);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToast.show(getActivity(), "解析错误！");
                    }
                } else {
                    MyToast.show(getActivity(), "其他错误！");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                MyToast.show(getActivity(), "头像修改失败！");
            }
        }, false, true);
    }

    /**
     * Shows the shared logoutDialog while the file upload runs and closes it when the upload
     * finishes. On the gallery path this is the only progress dialog. Cancel, progress and error
     * are ignored.
     */
    private OnUploadListener mOnUploadListener = new OnUploadListener() {
        @Override
        public void onStart(int what) {
            if (logoutDialog == null) {
                logoutDialog = ProgressDialog.show(getActivity(), "", "头像修改中，请稍后...", true, false);
            }
            logoutDialog.show();
        }

        @Override
        public void onCancel(int what) {

        }

        @Override
        public void onProgress(int what, int progress) {

        }

        @Override
        public void onFinish(int what) {
            if (logoutDialog != null && logoutDialog.isShowing()) {
                logoutDialog.dismiss();
                logoutDialog = null;
            }
        }

        @Override
        public void onError(int what, Exception exception) {

        }
    };

    // 获取图片的旋转角度
    private int getBitmapDegree(String path) {
        // Turns the EXIF orientation into a clockwise angle. An unreadable file, a missing tag or
        // any orientation other than the three pure rotations gives 0, which sends the camera path
        // straight to upload without rotating.
        int degree = 0;
        //从指定路径下读取图片，并获取其EXIF信息
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            return degree;
        }
        // 获取图片的旋转信息
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        return degree;
    }
    // 旋转图片
    private Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Rotates with a filtered matrix. If memory runs out, the original bitmap is returned
        // unrotated. The source is recycled only when a different bitmap came back, since
        // createBitmap may return its source unchanged and recycling it would break the result.
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    // 压缩图片
    private Bitmap getimage(String srcPath, int newWidth, int newHeight) {
        // Decodes in two passes. The bounds-only pass reads the dimensions without allocating
        // pixels; the second pass decodes at a reduced size.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int be = 1;
        // Integer sample size from the long side. A landscape 4000x3000 with newWidth 480 gives
        // 4000/480 = 8. A portrait 3000x4000 with newHeight 320 gives 12. A square image keeps 1.
        // The decoder may round the value down to a power of two.
        if (w > h && w > newWidth) {
            be = (newOpts.outWidth / newWidth);
        } else if (w < h && h > newHeight) {
            be = (newOpts.outHeight / newHeight);
        }
        if (be <= 0) {
            be = 1;
        }
        // The downsampled bitmap is handed to compressImage, which lowers the JPEG quality until
        // the data fits the size limit.
        newOpts.inSampleSize = be;// 设置采样率
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
    }

    // 压缩图片
    private Bitmap compressImage(Bitmap image) {
        // Encodes at quality 100, then re-encodes while the result exceeds 100 KB, lowering the
        // quality by 10 after each pass. The first pass in the loop repeats quality 100, and the
        // next passes use 90, 80 and so on. The final bytes are decoded back into a new bitmap,
        // and the input is recycled.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // The size is measured in whole KB with integer division. For example, 102500 bytes counts
        // as 100 and ends the loop.
        while (baos.toByteArray().length / 1024 > 100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();   // 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;     // 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        image.recycle();
        return bitmap;
    }

    // 保存图片到SD卡上
    private void saveMyBitmap(String filename, Bitmap bitmap)
            throws IOException {
        // Writes the bitmap as a JPEG at quality 100 to a new file. An IOException from creating
        // the file reaches the caller, which shows the failure toast; errors from flushing or
        // closing are only printed.
        File f = new File(filename);
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
