/*
 * Turns one JSON reply text into a list of Hot records: when errno is 0, each element of the rsm
 * array becomes a Hot with title, picture, dates, place, category and ids. The result is stored in
 * the mLists field before it is returned. An empty reply or a nonzero errno therefore returns
 * whatever the previous call left (null if there was none), while malformed JSON returns null. The
 * pageNum argument does not affect parsing.
 */
package cn.pelbedex.image.activity.huodong;

import android.content.Context;
import android.text.TextUtils;

import cn.pelbedex.image.base.BaseJsonParse;
import cn.pelbedex.image.greendao.Hot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongParse extends BaseJsonParse<Hot> {

    private List<Hot> mLists = null;

    public HuodongParse(Context context) {
        super(context);
    }

    @Override
    public List<Hot> onParse(int pageNum, String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                // getInt throws when errno is missing or not a number, which sends control to the
                // catch and a null result.
                int errorNo = object.getInt("errno");
                // err is read only to require it: a reply without err is treated as malformed.
                object.getString("err");
                if (errorNo == 0) {
                    // The list is assigned before the loop; a JSONException partway through
                    // drops it.
                    mLists = new ArrayList<Hot>();
                    JSONArray array = object.getJSONArray("rsm");
                    int lenght = array.length();
                    for (int i = 0; i < lenght; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Hot map = new Hot();
                        // Every key is read with a throwing getter, so one missing field in any
                        // element discards the whole list. The dates stay as raw strings, and
                        // applyenddate is not read.
                        map.setTitle(obj.getString("activitysubject"));
                        map.setPic(obj.getString("pic"));
                        map.setBegindate(obj.getString("begindate"));
                        map.setEnddate(obj.getString("enddate"));
                        map.setType(obj.getInt("activitytype"));
                        map.setProvince(obj.getString("province"));
                        map.setCity(obj.getString("city"));
                        map.setClassname(obj.getString("activityclassname"));
                        map.setDocumentchannelid(obj.getInt("documentchannelid"));
                        map.setActivityclassid(obj.getInt("activityclassid"));
                        map.setActivityid(obj.getInt("activityid"));
                        mLists.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that does not parse yields no list, not the part read so far.
                mLists = null;
            }
        }

        // Returns the field, not a local, so the value from an earlier call can come back
        // unchanged.
        return mLists;
    }

}
