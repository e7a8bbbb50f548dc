package cn.pelbedex.image.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.pelbedex.image.activity.travel.TravelDetailActivity;
import cn.pelbedex.image.bean.Banner;
import cn.pelbedex.image.bean.Travel;

/**
 * Opens a news item: its DirectUrl in the browser when it has one, otherwise TravelDetailActivity
 * with the news id.
 */
public class IntentUtil {

    public static void startIntent(Context context, Banner banner) {
        start(context, banner.getDirectUrl(), banner.getDocumentnewsid());
    }

    public static void startIntent(Context context, Travel travel) {
        start(context, travel.getDirectUrl(), travel.getDocumentnewsid());
    }

    private static void start(Context context, String directUrl, long newsId) {
        Intent intent;
        if (!TextUtils.isEmpty(directUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(directUrl));
        } else {
            intent = new Intent(context, TravelDetailActivity.class);
            // TravelDetailActivity reads it with getLongExtra, so it must go in as a long.
            intent.putExtra("documentnewsid", newsId);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
