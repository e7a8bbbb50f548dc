/*
 * Acts as the ConvenientBanner page holder. createView builds one ImageView per holder, and
 * UpdateUI later fills that same view for a page, so UpdateUI depends on createView having run
 * first.
 */
package cn.pelbedex.image.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.bean.Banner;
import cn.pelbedex.image.utils.IntentUtil;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * One banner page: the banner's picture (titlepic, already a full URL from HomeParser); a tap
 * opens the banner's news.
 */
public class NetworkImageHolderView implements Holder<Banner> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final Banner banner) {
        // Uses the same default picture while loading and when the load fails.
        Glide.with(context)
                .load(banner.getTitlepic())
                .placeholder(R.mipmap.icon_default_big)
                .error(R.mipmap.icon_default_big)
                .into(imageView);
        // Sets the listener again on each UpdateUI, so a reused view opens the banner it now
        // shows; IntentUtil chooses between the browser and the detail screen.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startIntent(context, banner);
            }
        });
    }
}
