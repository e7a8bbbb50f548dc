/*
 * Shows every album in the list received through the intent as a grid of thumbnails. Tapping a
 * cell opens GalleryActivity with the same list and the tapped position, and the back button
 * closes the screen. transition() starts the same gallery, adding a shared-element animation on
 * Lollipop and later.
 */
package cn.pelbedex.image.activity.picture;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import cn.pelbedex.image.R;
import cn.pelbedex.image.base.BaseActivity;
import cn.pelbedex.image.bean.Album;

import java.io.Serializable;
import java.util.List;

/**
 * 显示全部图片的Activity
 */
public class GridPreviewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridPreviewAdapter adapter;

    /**
     * Passed unchanged both to the grid adapter and on to the gallery, so a grid position is the
     * same index in both.
     */
    private List<Album> albumList = null;

    private GridView mGridView;

    private ImageButton ibBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_preview);
        // Unchecked cast of the serializable list that the caller put under "albumList".
        albumList = (List<Album>)getIntent().getSerializableExtra("albumList");
        initView();
    }

    private void initView() {
        ibBack = (ImageButton)findViewById(R.id.activity_grid_preview_back);

        mGridView = (GridView)findViewById(R.id.activity_grid_preview_gridview);
        mGridView.setOnItemClickListener(this);
        // Built after albumList is read, because the adapter keeps the list it is given.
        adapter = new GridPreviewAdapter(this, albumList);
        mGridView.setAdapter(adapter);

        ibBack.setOnClickListener(this);
    }

    /**
     * 過場動畫
     *
     * @param view 共享元素的view
     * @param position 圖片位置
     */
    private void transition(View view, int position) {
        // Scene transition animations need API 21 (Lollipop). Older devices get a plain activity
        // start with the same extras.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("albumList", (Serializable)albumList);
            intent.putExtra("position", position);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, GalleryActivity.class);
            // The tapped view becomes the shared element, matched with the gallery by the
            // transition name string resource.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.transition_test));
            intent.putExtra("albumList", (Serializable)albumList);
            intent.putExtra("position", position);
            startActivity(intent, options.toBundle());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position maps one to one onto albumList, so the gallery opens on the tapped
        // picture. This path starts the gallery without any transition animation.
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("albumList", (Serializable)albumList);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.activity_grid_preview_back:
                finish();
                break;
        }
    }
}
