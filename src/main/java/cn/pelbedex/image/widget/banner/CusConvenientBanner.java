package cn.pelbedex.image.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import cn.pelbedex.image.bean.Banner;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * The home header's banner of Banner pages, declared in fragment_home_head_layout.
 */
public class CusConvenientBanner extends ConvenientBanner<Banner> {

    public CusConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
