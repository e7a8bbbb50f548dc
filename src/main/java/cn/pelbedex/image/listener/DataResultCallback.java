/*
 * Reports either a loaded list of items or an error message.
 */
package cn.pelbedex.image.listener;

import java.util.List;

public interface DataResultCallback<T> {
    void onDataSucceed(List<T> data);
    void onDataError(String msg);
}
