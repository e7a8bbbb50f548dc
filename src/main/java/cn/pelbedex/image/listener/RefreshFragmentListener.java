/*
 * A single onRefresh callback for asking its implementer to refresh.
 */
package cn.pelbedex.image.listener;

public interface RefreshFragmentListener {
    public void onRefresh();
}
