/*
 * Shows one album's preview: a cover image, author, title, camera, hit and like counts, and a
 * picture count that opens a gallery or a grid. onCreate reads the album from the intent and
 * builds the PreviewParser and the BaseInvoker before initView, because initView starts the album
 * request straight away. The parser calls back into dataResultCallback, which stores albumList and
 * info and fills the views through setInfo. Clicking the like count sends a separate request whose
 * reply goes to onResponseListener. When the album was opened from the user's own albums, a bottom
 * bar offers edit, cover and delete screens, and returning from any of them with RESULT_OK fetches
 * the album again.
 */
package cn.pelbedex.image.activity.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.pelbedex.image.R;
import cn.pelbedex.image.activity.personal.DeleteAlbumPicActivity;
import cn.pelbedex.image.activity.personal.EditMyAlbumActivity;
import cn.pelbedex.image.activity.personal.ModifyCoverActivity;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseActivity;
import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.bean.Album;
import cn.pelbedex.image.bean.AlbumDetail;
import cn.pelbedex.image.bean.AlbumInfo;
import cn.pelbedex.image.bean.HomeList;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.utils.Result;
import cn.pelbedex.image.utils.ShareView;
import cn.pelbedex.image.utils.Utils;
import cn.pelbedex.image.what.HttpWhat;
import cn.pelbedex.image.widget.GlideCircleTransform;
import cn.pelbedex.image.widget.GoodView;
import cn.pelbedex.image.widget.MyToast;

import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareAPI;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//预览页
public class PreviewActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Album ID used in the list, like and share URLs; stays 0 when the intent carries no "data"
	 * extra.
	 */
	private int albumid = 0;

	/**
	 * Pictures from the last successful album request; null until the first one succeeds, and
	 * every picture screen checks it is non-empty before opening.
	 */
	private List<Album> albumList = null; // 图片列表
	/**
	 * First entry of the response's info list; handed unchanged to the edit screen.
	 */
	private AlbumInfo info = null; // 图集信息
	/**
	 * Entry passed in the intent; supplies author name, avatar and time-ago text, which the album
	 * request does not return here.
	 */
	private HomeList homeAlbum = null; // 图集信息
	private String showUserName = ""; // 用户昵称
	private String albumName = ""; // 图集名称
	private String picUrl = ""; // 图片链接
	private String avatar = ""; // 头像
	private String timeAgo = ""; // 发布时间间隔
	private int picCount = 0; // 图集里面图片数量
	private int hits = 0; // 查看数
	private int support = 0; // 喜欢的个数
	/**
	 * Zero means not liked; any other value shows the focused like icon.
	 */
	private int isSupported = 0; // 是否喜欢
	private String equipment = ""; // 相机

	private ImageButton ibLeft, ibRight;
	private ViewFlipper vf;
	private ImageView ivThubm, ivHead;
	private TextView tvTitle, tvCamera, tvHits, tvSupport, tvMore, tvAuthor,
	        tvTime, tvIntro;
	private LinearLayout bottomLayout, editLayout, coverLayout, deleteLayout;

	private String intro = "";

	/**
	 * Loads and parses album data and reports back to dataResultCallback; released in onDestroy.
	 */
	private PreviewParser parser = null;
	/**
	 * Used only for the like request, with its own listener, so like replies never reach the
	 * parser's callback.
	 */
	private BaseInvoker invoker = null;
	/**
	 * Built on the first share click and reused, so it keeps the album name it was built with.
	 */
	private ShareView shareView = null;

	/**
	 * True shows the bottom bar with the edit, cover and delete actions.
	 */
	private boolean fromMyAlbum = false;

	/**
	 * Like icons with bounds set once in onCreate, since setCompoundDrawables draws a drawable at
	 * its own bounds.
	 */
	private Drawable isSupport, noSupport;

    /**
     * Plays the "+1" effect over the clicked like view after a successful like.
     */
    private GoodView mGoodView = null;
    /**
     * Like view saved at click time so the reply can anchor the "+1" effect to it.
     */
    private View view = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

		// "data" and "fromMyAlbum" are the extras this screen reads; both must be set before
		// initView runs.
		homeAlbum = (HomeList) getIntent().getSerializableExtra("data");
		fromMyAlbum = getIntent().getBooleanExtra("fromMyAlbum", false);
		if(homeAlbum != null) {
			albumid = homeAlbum.getUserAlbumID();
		}

		// The parser must exist before initView, which issues the first album request through it.
		parser = new PreviewParser(this, dataResultCallback);
        mGoodView = new GoodView(this);
		isSupport = ContextCompat.getDrawable(this,
				R.mipmap.icon_support_focus);
		noSupport = ContextCompat.getDrawable(this,
				R.mipmap.icon_support_normal);
		// Without explicit bounds, setCompoundDrawables would draw these icons at zero size.
		isSupport.setBounds(0, 0, isSupport.getMinimumWidth(),
				isSupport.getMinimumHeight());
		noSupport.setBounds(0, 0, noSupport.getMinimumWidth(),
				noSupport.getMinimumHeight());
		invoker = new BaseInvoker(this, onResponseListener);

		// Runs after fromMyAlbum and albumid are set, since it picks the bottom bar's visibility
		// and builds the request URL from them.
		initView();

		// 请求底层权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			registerPermission();
	}

    /**
     * Asks for each listed permission in a separate request with its own Result code, but only
     * when Utils.checkPermission returns true for it.
     */
    private void registerPermission() {
		if (Utils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Result.PERMISSION_STORAGE);
		if (Utils.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, Result.ACCESS_FINE_LOCATION);
		if (Utils.checkPermission(this, Manifest.permission.CALL_PHONE))
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.CALL_PHONE }, Result.CALL_PHONE);
		if (Utils.checkPermission(this, Manifest.permission.READ_LOGS))
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_LOGS }, Result.READ_LOGS);
		if (Utils.checkPermission(this, Manifest.permission.READ_PHONE_STATE))
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_PHONE_STATE }, Result.READ_PHONE_STATE);
		if (Utils.checkPermission(this, Manifest.permission.SET_DEBUG_APP))
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.SET_DEBUG_APP }, Result.SET_DEBUG_APP);
		if (Utils.checkPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW))
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.SYSTEM_ALERT_WINDOW }, Result.SYSTEM_ALERT_WINDOW);
		if (Utils.checkPermission(this, Manifest.permission.GET_ACCOUNTS))
		    ActivityCompat.requestPermissions(this,
		            new String[] {Manifest.permission.GET_ACCOUNTS}, Result.GET_ACCOUNTS);
		if (Utils.checkPermission(this, Manifest.permission.WRITE_APN_SETTINGS))
			ActivityCompat.requestPermissions(this,
					new String[] {Manifest.permission.WRITE_APN_SETTINGS}, Result.WRITE_APN_SETTINGS);
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Both helpers wrap BaseInvoker instances and are released here once the activity is gone.
		if (parser != null) parser.onDestory();
		if (invoker != null) invoker.onDestory();
	}

	// 初始化控件
	private void initView() {
		ibLeft = (ImageButton) findViewById(R.id.common_detail_head_left);
		ibRight = (ImageButton) findViewById(R.id.common_detail_head_right);
		vf = (ViewFlipper) findViewById(R.id.activity_preview_vf);
		ivThubm = (ImageView) findViewById(R.id.activity_preview_thumb);
		tvMore = (TextView) findViewById(R.id.activity_preview_more);
		ivHead = (ImageView) findViewById(R.id.activity_preview_head);
		tvAuthor = (TextView) findViewById(R.id.activity_preview_author);
		tvTime = (TextView) findViewById(R.id.activity_preview_time);
		tvTitle = (TextView) findViewById(R.id.activity_preview_title);
		tvCamera = (TextView) findViewById(R.id.activity_preview_camera);
		tvHits = (TextView) findViewById(R.id.activity_preview_hits);
		tvSupport = (TextView) findViewById(R.id.activity_preview_like);
		tvSupport.setOnClickListener(this);
		tvIntro = (TextView) findViewById(R.id.activity_preview_intro);
		tvIntro.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The cover keeps a 320:200 ratio; on a 1080-pixel-wide screen the height is 1080 * 200 /
		// 320 = 675, and integer division drops any fraction.
		int picWidth = Utils.getScreenWidth(this);
		int picHeight = picWidth * 200 / 320;
		ViewGroup.LayoutParams lp = ivThubm.getLayoutParams();
		lp.width = picWidth;
		lp.height = picHeight;
		ivThubm.setLayoutParams(lp);

		ibLeft.setOnClickListener(this);
		ibRight.setOnClickListener(this);
		tvMore.setOnClickListener(this);
		ivThubm.setOnClickListener(this);

		bottomLayout = (LinearLayout) findViewById(R.id.activity_preview_bottom_layout);
		editLayout = (LinearLayout) findViewById(R.id.preview_bottom_layout_edit);
		coverLayout = (LinearLayout) findViewById(R.id.preview_bottom_layout_cover);
		deleteLayout = (LinearLayout) findViewById(R.id.preview_bottom_layout_delete);
		
		// Visibility is set before the click listeners, but the edit, cover and delete handlers
		// are attached whether or not the bar is shown.
		if (fromMyAlbum) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}

		editLayout.setOnClickListener(this);
		coverLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);

		// 请求图集接口
		if (parser != null) {
			// The album ID is appended directly to the list endpoint, so the URL ends in 0 when
			// the intent had no album.
			String url = Api.URL_ALBUM_LIST
					+ albumid;
			parser.startHttpRequest(url);
		}
	}

	private void setInfo(AlbumInfo map) {
		// Picture count shown in the "more" text is the list size, and 0 when no list came back.
		if (this.albumList != null && this.albumList.size() > 0) {
			this.picCount = this.albumList.size();
		} else {
			this.picCount = 0;
		}

		// Author fields come only from the intent album; without it they keep their empty
		// defaults.
		if (this.homeAlbum != null) {
			this.avatar = this.homeAlbum.getUserAvatarMedium();
			this.timeAgo = this.homeAlbum.getSjjg();
			this.showUserName = this.homeAlbum.getShowusername();
		}

		// Album name, intro, camera and cover URL come from the fetched info; if map is null the
		// previous values are kept.
		if (map != null) {
			this.equipment = map.getEquipment();
			this.intro = map.getUserAlbumIntro();
			this.albumName = map.getUserAlbumName();
			this.picUrl = map.getCoverUrl();
		}

		// 设置数据
		tvMore.setText("共" + picCount + "张图片");
		tvTitle.setText(albumName);
		tvAuthor.setText(showUserName);
		tvTime.setText(timeAgo);
		// Hit, like and liked-state values are read from map without a null check, unlike the
		// fields above.
		hits = map.getHitCount();
		support = map.getSupportCount();
		tvHits.setText(String.valueOf(hits));
		tvSupport.setText(String.valueOf(support));
		isSupported = map.getIsSupported();
		if (isSupported == 0) {
			tvSupport.setCompoundDrawables(noSupport, null, null, null);
		} else {
			tvSupport.setCompoundDrawables(isSupport, null, null, null);
		}

		// The camera line is hidden when no equipment string came back; otherwise it gets a prefix
		// and is shown.
		if (equipment == null || "".equals(equipment)) {
			tvCamera.setVisibility(View.GONE);
		} else {
			tvCamera.setText("拍摄器材:" + equipment);
			tvCamera.setVisibility(View.VISIBLE);
		}

		// An empty intro leaves the previous text in place rather than clearing it.
		if (intro != null && !"".equals(intro)) {
			tvIntro.setText(intro);
		}

		// The cover is cropped to the 320:200 box set in initView, and the default preview image
		// shows while loading and on failure.
		Glide.with(this).load(picUrl).centerCrop().crossFade()
                .placeholder(R.mipmap.icon_default_pre)
                .error(R.mipmap.icon_default_pre).into(ivThubm);

		// The avatar is drawn as a circle, with the default avatar while loading and on failure.
		Glide.with(this).load(avatar).crossFade()
                .transform(new GlideCircleTransform(this))
                .placeholder(R.mipmap.icon_avatar)
                .error(R.mipmap.icon_avatar).into(ivHead);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_preview_thumb:
			// Opens the full-screen gallery at the first picture, passing the whole list as a
			// Serializable extra.
			if (this.albumList != null && this.albumList.size() > 0) {
				Intent intent = new Intent(PreviewActivity.this,
						GalleryActivity.class);
				intent.putExtra("albumList", (Serializable) albumList);
				intent.putExtra("position", 0);
				startActivity(intent);
			}
			break;
		case R.id.activity_preview_more:
			if (albumList != null && albumList.size() > 0) {
				Intent intent = new Intent(PreviewActivity.this,
						GridPreviewActivity.class);
				intent.putExtra("albumList", (Serializable) albumList);
				startActivity(intent);
			}
			break;
		case R.id.activity_preview_like:
		    // Saved so that the like reply can show the "+1" effect over this view.
		    view = v;
			if (invoker != null) {
				String url = Api.URL_SUPPORT
						+ albumid;
				invoker.startHttp(url, HttpWhat.NO_HTTP_WHAT_SUPPORT);
			}
			break;
		case R.id.common_detail_head_left:
			finish();
			break;
		case R.id.common_detail_head_right:
			// The share dialog is created once with the current album name and the share URL for
			// albumid.
			if (this.shareView == null) {
				this.shareView = new ShareView(PreviewActivity.this,
						this.albumName, Api.URL_DETAIL_SHARE
								+ albumid);
			}
			this.shareView.startShare();
			break;
		case R.id.preview_bottom_layout_edit:
			// 编辑
			Intent editIntent = new Intent(PreviewActivity.this, EditMyAlbumActivity.class);
			// Passes the info fetched last; it is null if the album request has not succeeded yet.
			editIntent.putExtra("albumInfo", info);
			startActivityForResult(editIntent, Result.DETAIL_TO_EDIT);
			break;
		case R.id.preview_bottom_layout_cover:
			// 封面设置
			if (this.albumList != null && this.albumList.size() > 0) {
				Intent coverIntent = new Intent(this, ModifyCoverActivity.class);
				coverIntent.putExtra("albumList", (Serializable) albumList);
				startActivityForResult(coverIntent, Result.DETAIL_TO_COVER);
			}
			break;
		case R.id.preview_bottom_layout_delete:
			// 删除
			if (albumList != null && albumList.size() > 0) {
				Intent deleteIntent = new Intent(PreviewActivity.this,
						DeleteAlbumPicActivity.class);
				deleteIntent.putExtra("albumList", (Serializable) albumList);
				startActivityForResult(deleteIntent, Result.DETAIL_TO_DELETE);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the share SDK first so that share callbacks complete, whatever
		// the request code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// 编辑图集、删除图片、设置封面返回后刷新
		if ((requestCode == Result.DETAIL_TO_EDIT && resultCode == Activity.RESULT_OK)
				|| (requestCode == Result.DETAIL_TO_DELETE && resultCode == Activity.RESULT_OK)
				|| (requestCode == Result.DETAIL_TO_COVER && resultCode == Activity.RESULT_OK)) {
			// A successful edit, delete or cover change reloads the album from the server instead
			// of patching local state.
			if (parser != null) {
				String url = Api.URL_ALBUM_LIST
						+ albumid;
				parser.startHttpRequest(url);
			}
		}
	}

	private DataResultCallback<AlbumDetail> dataResultCallback = new DataResultCallback<AlbumDetail>() {

		@Override
		public void onDataSucceed(List<AlbumDetail> datas) {
			// The flipper moves to its second child on success and on error alike, even when no
			// data came back.
			vf.setDisplayedChild(1);
			if (datas != null && datas.size() > 0) {
				AlbumDetail detail = datas.get(0);
				if (detail != null) {
					albumList = detail.getAlbumList();
					// Only the first info entry is used; this line expects the info list to have
					// at least one entry.
					info = detail.getAlbumInfoList().get(0);
					setInfo(info);
				}
			}
		}

		@Override
		public void onDataError(String msg) {
			vf.setDisplayedChild(1);
			MyToast.show(PreviewActivity.this, msg);
		}
	};

	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			// Only HTTP 200 with a non-empty body is parsed; other cases show a generic error
			// toast.
			int responseCode = response.getHeaders().getResponseCode();
			if (responseCode == 200) {
				String result = response.get();
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						// The body is expected to have "errno" and "err"; a missing key throws
						// JSONException, which leads to the parse-error toast.
						int errno = obj.getInt("errno");
						String err = obj.getString("err");
						if (errno == 0) {
                            // The effect is skipped when no like view has been saved.
                            if (mGoodView != null && view != null) {
                                mGoodView.setText("+1");
                                mGoodView.show(view);
                            }
							// On success the count shown comes from rsm.supportCount and the icon
							// switches to liked, but isSupported and support are not updated.
							JSONObject object = obj.getJSONObject("rsm");
							int supportCount = object.getInt("supportCount");
							tvSupport.setText(String.valueOf(supportCount));
							tvSupport.setCompoundDrawables(isSupport, null,
									null, null);
						} else {
							MyToast.show(PreviewActivity.this, err);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						MyToast.show(PreviewActivity.this, "解析错误！");
					}
				} else {
					MyToast.show(PreviewActivity.this, "其他错误！");
				}
			} else {
				MyToast.show(PreviewActivity.this, "其他错误！");
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
				long networkMillis) {
			// Network failures show a toast and change nothing on screen.
			MyToast.show(PreviewActivity.this, "网络错误！");
		}

		@Override
		public void onFinish(int what) {
		}
	};

}
