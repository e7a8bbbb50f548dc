/*
 * Works on a copy of the passed list and sets the result again on create, on each page change and
 * after each delete, so the list returned is the one left at closing.
 */
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Stand-in for the ImagePicker library: only the members this app calls, written from its calls.
 * Swipes through EXTRA_IMAGE_ITEMS from EXTRA_SELECTED_IMAGE_POSITION; 删除 removes the shown one.
 * However it closes, it returns RESULT_CODE_BACK with the remaining images in EXTRA_IMAGE_ITEMS.
 */
public class ImagePreviewDelActivity extends AppCompatActivity {
    private ArrayList<ImageItem> images;
    private ViewPager viewPager;
    private TextView tvTitle;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy: deleting here must not touch the caller's list before it reads the result.
        images = new ArrayList<>((ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS));

        tvTitle = new TextView(this);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setPadding(24, 0, 24, 0);
        Button btnDel = new Button(this);
        btnDel.setText("删除");
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes at once, without the confirm dialog the library's preview shows first.
                images.remove(viewPager.getCurrentItem());
                viewPager.getAdapter().notifyDataSetChanged();
                update();
                if (images.isEmpty()) {
                    finish();
                }
            }
        });
        LinearLayout bar = new LinearLayout(this);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(btnDel);

        viewPager = new ViewPager(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePreviewDelActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImagePicker.getInstance().getImageLoader().displayImage(ImagePreviewDelActivity.this, images.get(position).path, imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // After a delete every page is rebuilt from the list.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);
        layout.addView(bar);
        layout.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        update();
    }

    /** Shows "n/total" and sets the result, so however the screen closes it returns the images left. */
    private void update() {
        tvTitle.setText((viewPager.getCurrentItem() + 1) + "/" + images.size());
        setResult(ImagePicker.RESULT_CODE_BACK, new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, images));
    }
}
