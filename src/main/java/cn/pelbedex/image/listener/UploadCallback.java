/*
 * Reports an upload's integer result on success, or an error message.
 */
package cn.pelbedex.image.listener;

public interface UploadCallback {
    void onUploadSucceed(int result);

    void onUploadError(String msg);
}
