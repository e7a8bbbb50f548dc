/*
 * Empty fragment that adds no members or behaviour to BaseFragment.
 */
package cn.pelbedex.image.activity.camera;

import cn.pelbedex.image.base.BaseFragment;

public class CameraFragment extends BaseFragment {

}
