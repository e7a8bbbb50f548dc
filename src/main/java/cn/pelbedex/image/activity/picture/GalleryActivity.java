/*
 * Shows a full-screen, swipeable viewer over a list of albums passed in through the intent,
 * opening at the given position. Each page loads the album's compressed picture with Glide into a
 * zoomable PhotoView, and a single tap on a page closes the screen. currentIndex is set from the
 * intent, updated by the pager listener, and read by download(). download() saves the picture on
 * the current page through NoHttp into the app root folder. Its listener shows a progress dialog,
 * re-enables the download button and shows toasts. onDestroy cancels any request still held.
 */
package cn.pelbedex.image.activity.picture;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.pelbedex.image.R;
import cn.pelbedex.image.base.BaseActivity;
import cn.pelbedex.image.bean.Album;
import cn.pelbedex.image.config.AppConfig;
import cn.pelbedex.image.utils.CallServer;
import cn.pelbedex.image.widget.MyToast;
import cn.pelbedex.image.widget.photoview.HackyViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 圖庫Activity
 */
public class GalleryActivity extends BaseActivity {
    /**
     * Pager that hosts one PhotoView page per album.
     */
    private HackyViewPager viewPager;

    private GalleryAdapter adapter;

    /**
     * Read from the "albumList" extra. When it is null or empty the adapter reports zero pages.
     */
    private List<Album> albumList;

    /**
     * Index of the page on screen. It starts from the "position" extra and follows page selection,
     * so download() always targets the visible picture.
     */
    private int currentIndex = 0;

    /**
     * The single download request, either in flight or the last one made. download() decides from
     * its started and finished state whether to cancel it or create a new one.
     */
    private DownloadRequest mDownloadRequest;

    /**
     * Created lazily in onStart. dissmissDialog sets it back to null, so the next download builds
     * a fresh dialog.
     */
    private ProgressDialog dialog = null;

    // 下载图片
    private ImageView ivDown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws at
        // runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        // Unchecked cast of the serializable list that the caller put under "albumList".
        albumList = (List<Album>)getIntent().getSerializableExtra("albumList");
        // Falls back to the first page when no position was passed.
        currentIndex = getIntent().getIntExtra("position", 0);
        // Runs after both extras are read, because the adapter counts pages from albumList and the
        // pager jumps to currentIndex.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops a running download when the screen is destroyed, so its callbacks no longer reach
        // this activity's dialog and views.
        if (mDownloadRequest != null) {
            mDownloadRequest.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        viewPager = (HackyViewPager)findViewById(R.id.activity_gallery_viewpager);
        adapter = new GalleryAdapter(this);
        viewPager.setAdapter(adapter);
        if (currentIndex != -1) {
            // Called after setAdapter, since the pager can only move to a page its adapter already
            // reports.
            viewPager.setCurrentItem(currentIndex);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the download target in step with the page the user swiped to.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivDown = (ImageView)findViewById(R.id.activity_gallery_download);
        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    /**
     * Acts as a toggle. A started, unfinished request is cancelled, and onCancel then re-enables
     * the button. When there is no request, or the last one finished, a new one is queued for the
     * current page. A request that exists but has not started yet is left alone.
     */
    private void download() {
        if (mDownloadRequest != null && mDownloadRequest.isStarted() && !mDownloadRequest.isFinished()) {
            mDownloadRequest.cancel();
        } else {
            if (mDownloadRequest == null || mDownloadRequest.isFinished()) {
                // The file name comes from the current millisecond timestamp, so successive saves
                // get different names.
                mDownloadRequest = NoHttp.createDownloadRequest(albumList.get(currentIndex).getUserAlbumPicCompressUrl(),
                        AppConfig.getInstance().APP_PATH_ROOT, System.currentTimeMillis() + ".jpg", true, true);
                // Queues the request on the shared download queue. The first argument is the what
                // code that every listener callback receives back.
                CallServer.getDownloadInstance().add(201601, mDownloadRequest, downloadListener);
                // Disabled until onStart fires, so repeated taps before the download begins cannot
                // queue a second request.
                ivDown.setEnabled(false);
            }
        }
    }

    // 下载监听
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long beforeLength, Headers headers, long allCount) {
            // Enabled again at start, so a second tap now reaches the cancel branch of download().
            ivDown.setEnabled(true);
            if (null == dialog) {
                // Indeterminate and not cancelable by the user. It goes away only through
                // dissmissDialog.
                dialog = ProgressDialog.show(GalleryActivity.this, "", "图片下载中，请稍后...", true,false);
            }
            dialog.show();
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            // The error, finish and cancel callbacks all close the dialog and re-enable the
            // button, so the screen always returns to the idle state.
            dissmissDialog();
            ivDown.setEnabled(true);
            MyToast.show(GalleryActivity.this, "图片保存失败");
        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {

        }

        @Override
        public void onFinish(int what, String filePath) {
            dissmissDialog();
            // Tells the user the full path of the saved file.
            MyToast.show(GalleryActivity.this, "图片已保存到" + filePath);
            ivDown.setEnabled(true);
        }

        @Override
        public void onCancel(int what) {
            dissmissDialog();
            ivDown.setEnabled(true);
        }

    };

    /**
     * Builds one page per album. Pages are plain views that are added to and removed from the
     * pager container.
     */
    private class GalleryAdapter extends PagerAdapter {

        private LayoutInflater mInfalter;

        private GalleryAdapter(Context context) {
            mInfalter = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages, so instantiateItem is never asked for a
            // missing album.
            return (null != albumList && albumList.size() > 0) ? albumList.size() : 0;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent. The view is attached by hand in the container.addView
            // call further down.
            View view = mInfalter.inflate(R.layout.activity_gallery_adapter_item, null);
            final PhotoView photoView = (PhotoView)view.findViewById(R.id.activity_gallery_adapter_item_photoview);
            final ProgressBar bar = (ProgressBar)view.findViewById(R.id.activity_gallery_adapter_item_progress);

            // A single tap on the picture closes the gallery.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // 返回
                    finish();
                }
            });
            if (null != albumList && albumList.size() > 0) {
                // skipMemoryCache makes each page load again rather than reuse a picture held in
                // memory. dontTransform shows the picture without Glide's default fit
                // transformation.
                Glide.with(GalleryActivity.this).load(albumList.get(position).getUserAlbumPicCompressUrl())
                        .crossFade().dontTransform().skipMemoryCache(true).error(R.mipmap.icon_default_big)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                // Returning false lets Glide go on and show the error drawable.
                                // The progress bar stays visible in that case.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                                // Hides the loading spinner only once the picture is ready.
                                // Returning false still lets Glide set the drawable on the view.
                                bar.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(photoView);
            }

            // The returned view is also the page key that isViewFromObject compares against.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view itself, so it can be removed directly.
            container.removeView((View)object);
        }
    }

    /**
     * Acts only when a dialog is showing. It clears the field afterwards so a later onStart
     * creates a new dialog.
     */
    private void dissmissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
