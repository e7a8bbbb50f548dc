/*
 * Opens a share panel offering the four platforms in setDisplayList. It fills the panel with the
 * title and link passed to the constructor, a text taken from the share_content string resource
 * and the app's share logo. It then reports the outcome to the user as a toast through
 * umShareListener.
 */
package cn.pelbedex.image.utils;

import android.app.Activity;

import cn.pelbedex.image.R;
import cn.pelbedex.image.widget.MyToast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareView {
    private Activity activity;
    private String title  = "";
    private String content = "";
    private String url ="";
    public ShareView(Activity activity, String title, String url){
        this.activity = activity;
        this.title = title;
        this.url = url;
        // Reads the resources at construction, so the activity must be non-null here even though
        // startShare checks it again.
        content = activity.getResources().getString(R.string.share_content);
    }

    public void startShare(){
        if(activity != null){
            new ShareAction(activity).setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withTitle(title)
                    .withText(content)
                    .withMedia(new UMImage(activity, R.mipmap.icon_share_logo))
                    .withTargetUrl(url)
                    .setCallback(umShareListener)
                    .open();
        }
    }

    /**
     * 友盟分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyToast.show(activity,"分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MyToast.show(activity,"分享失败");
            // The error text is only logged, and only when Logcat debugging is on; the user sees
            // just the generic toast.
            if (t!=null){
                Logcat.I("分享失败："+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MyToast.show(activity,"分享取消");
        }
    };
}
