/*
 * Reports the position of the item that was clicked.
 */
package cn.pelbedex.image.listener;

public interface IDialogCallback {
    void onItemClick(int position);
}
