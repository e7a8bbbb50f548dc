/*
 * Abstract parser that turns a response string into a typed list, chosen by the what code.
 */
package cn.pelbedex.image.base;

import android.content.Context;

import java.util.List;

public abstract class BaseJsonParse<T> {
    public BaseJsonParse(Context context) {
    }

    public abstract List<T> onParse(int what, String responseData);
}
