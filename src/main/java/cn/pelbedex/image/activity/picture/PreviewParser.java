/*
 * Fetches an album through a BaseInvoker and turns the JSON reply into one AlbumDetail holding its
 * pictures and its info entries. The owner calls startHttpRequest with a full URL; the result
 * arrives later on onResponseListener and is passed to the callback given to the constructor.
 * Every path reports through the callback: onDataSucceed with a one-element list, or with null
 * when "rsm" is null, and onDataError for a non-zero errno, a non-200 code, an empty body, a JSON
 * error or a network failure. Relative image paths are joined to Api.URL as they are parsed.
 * onDestory releases the invoker.
 */
package cn.pelbedex.image.activity.picture;

import android.content.Context;
import android.text.TextUtils;

import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseInvoker;
import cn.pelbedex.image.bean.Album;
import cn.pelbedex.image.bean.AlbumDetail;
import cn.pelbedex.image.bean.AlbumInfo;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.utils.Utils;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 预览页图集数据解析类
public class PreviewParser {

    /**
     * What-code sent with every request from this parser; the listener does not check it.
     */
    private static final int HTTP_WHAT = 6;

	private Context mContext;

	/**
	 * Receives every result; each call is guarded, so a null callback only drops results.
	 */
	private DataResultCallback<AlbumDetail> callback;

	private BaseInvoker invoker = null;

	public PreviewParser(Context context,
			DataResultCallback<AlbumDetail> callback) {
		this.mContext = context;
		this.callback = callback;
		// The invoker is bound to this class's listener, so each response from startHttpRequest is
		// parsed here.
		invoker = new BaseInvoker(mContext, onResponseListener);
	}

	public void startHttpRequest(String url) {
		// Requests can be repeated on the same parser; each response is parsed and reported on its
		// own.
		if (invoker != null) invoker.startHttp(url, HTTP_WHAT);
	}

	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			int responseCode = response.getHeaders().getResponseCode();
			// Anything but HTTP 200 is reported as a generic error without reading the body.
			if (responseCode == 200) {
				String result = response.get();
				if (!TextUtils.isEmpty(result)) {
					try {
						// Holds at most one AlbumDetail, since one response describes one album.
						List<AlbumDetail> detailList = new ArrayList<AlbumDetail>();
						JSONObject obj = new JSONObject(result);
						int errno = obj.getInt("errno");
						String err = obj.getString("err");
						if (errno == 0) {
							// getString returns the text "null" for a JSON null, so that string is
							// checked to tell an empty result from a real array.
							String rsm = obj.getString("rsm");
							if (rsm != null && !"null".equals(rsm)) {
								AlbumDetail detail = new AlbumDetail();
								// Reads the same key as an array; if "rsm" holds something other
								// than an array this throws and becomes a generic error.
								JSONArray aryAlbum = obj.getJSONArray("rsm");
								// 图片列表
								List<Album> albumList = new ArrayList<Album>();
								// Each picture requires all six fields; any missing one throws and
								// aborts the whole parse.
								for (int i = 0; i < aryAlbum.length(); i++) {
									Album map = new Album();
									JSONObject object = aryAlbum
											.getJSONObject(i);
									// 用户图集ID
									map.setUserAlbumID(object
											.getInt("UserAlbumID"));
									// 图片ID
									map.setUserAlbumPicID(object
											.getInt("UserAlbumPicID"));
									// 是否为封面
									map.setIsCover(object.getInt("IsCover"));
									// 图片url
									map.setUserAlbumPicUrl(Api.URL
											+ object.getString("UserAlbumPicUrl"));
									// 略缩图Url
									map.setUserAlbumPicThumbnailUrl(Api.URL
											+ object.getString("UserAlbumPicThumbnailUrl"));
									// 压缩图Url
									map.setUserAlbumPicCompressUrl(Api.URL
											+ object.getString("UserAlbumPicCompressUrl"));
									albumList.add(map);
								}
								detail.setAlbumList(albumList);
								// 图集信息
								JSONArray aryInfo = obj.getJSONArray("info");
								// In the info entries only the four picture fields are optional
								// (checked with has); name, intro, equipment, date, tag, counts,
								// region and prePicUrl are required.
								List<AlbumInfo> albumInfoList = new ArrayList<AlbumInfo>();
								for (int j = 0; j < aryInfo.length(); j++) {
									AlbumInfo info = new AlbumInfo();
									JSONObject temp = aryInfo.getJSONObject(j);
									// 图集ID
									info.setUserAlbumID(temp
											.getInt("UserAlbumID"));
									// 图片ID
									if (temp.has("UserAlbumPicID"))
										info.setUserAlbumPicID(Utils.str2int(temp.getString("UserAlbumPicID")));
									// 图片url
									if (temp.has("UserAlbumPicUrl"))
										info.setUserAlbumPicUrl(Api.URL
												+ temp.getString("UserAlbumPicUrl"));
									// 略缩图Url
									if (temp.has("UserAlbumPicThumbnailUrl"))
										info.setUserAlbumPicThumbnailUrl(Api.URL
												+ temp.getString("UserAlbumPicThumbnailUrl"));
									// 压缩图Url
									if (temp.has("UserAlbumPicCompressUrl"))
										info.setUserAlbumPicCompressUrl(Api.URL
												+ temp.getString("UserAlbumPicCompressUrl"));
									// 图集名字
									info.setUserAlbumName(temp
											.getString("UserAlbumName"));
									// 图集简介
									info.setUserAlbumIntro(temp.getString("UserAlbumIntro"));
									// 设备信息
									info.setEquipment(temp.getString("Equipment"));
									// 创建日期
									info.setCreateDate(temp.getString("CreateDate"));
									//图集标签
									info.setUserAlbumTag(temp.getString("UserAlbumTag"));
									//查看数
									info.setHitCount(temp.getInt("HitCount"));
									//喜欢数
									info.setSupportCount(temp.getInt("SupportCount"));
									//是否喜欢
									info.setIsSupported(temp.getInt("isSupported"));
									//地区
									info.setRegion(temp.getString("Region"));
									//封面
									info.setCoverUrl(Api.URL + temp.getString("prePicUrl"));
									albumInfoList.add(info);
								}
								detail.setAlbumInfoList(albumInfoList);
								// The list is passed on even if the "rsm" or "info" array was
								// empty, so callers must check sizes themselves.
								detailList.add(detail);
								if (callback != null) {
									callback.onDataSucceed(detailList);
								}
							} else {
								if (callback != null) {
									// A null "rsm" counts as success with no data rather than as
									// an error.
									callback.onDataSucceed(null);
								}
							}
						} else {
							if (callback != null) {
								callback.onDataError(err);
							}
						}
					} catch (JSONException e) {
						// A malformed or incomplete body, or a missing key, is reported as a
						// generic error, not as the server's message.
						e.printStackTrace();
						if (callback != null) {
							callback.onDataError("其他错误！");
						}
					}
				} else {
					if (callback != null) {
						callback.onDataError("其他错误！");
					}
				}
			} else {
				if (callback != null) {
					callback.onDataError("其他错误！");
				}
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
				long networkMillis) {
			if (callback != null) {
				// Connection-level failures get their own message, separate from the server and
				// parse errors above.
				callback.onDataError("网络请求失败！");
			}
		}

		@Override
		public void onFinish(int what) {
		}
	};

	public void onDestory() {
	    // Releases the invoker once the owner is destroyed; no callbacks are expected afterwards.
	    if (invoker != null) invoker.onDestory();
	}
}
