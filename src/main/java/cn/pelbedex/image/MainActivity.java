/*
 * Hosts four content fragments switched by bottom tabs, plus a publish button that opens the
 * submit screen. onCreate adds all four fragments hidden in one synchronous transaction. showTab
 * then shows one fragment, hides the rest, and marks the matching tab view selected. Tab views and
 * fragments are paired by array index, so TABS and the fragments array must list the same screens
 * in the same order. Publish goes through login first when the user is not logged in, and
 * onActivityResult moves on to the submit screen when login returns RESULT_OK.
 */
package cn.pelbedex.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.pelbedex.image.activity.home.HomeFragment;
import cn.pelbedex.image.activity.personal.LoginActivity;
import cn.pelbedex.image.activity.personal.PersonalFragment;
import cn.pelbedex.image.activity.personal.SubmitActivity;
import cn.pelbedex.image.activity.travel.TravelFragment;
import cn.pelbedex.image.activity.works.WorksFragment;
import cn.pelbedex.image.base.BaseActivity;
import cn.pelbedex.image.utils.Result;
import cn.pelbedex.image.utils.SharedPreferencesTools;

/**
 * 启动页：底部五个标签，首页、作品、发布、旅游、我的。发布不是页面，而是打开发布影集，未登录时先登录。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Entry i must be the tab for fragments[i]. showTab reads TABS[i] for every fragment index, so
     * a shorter TABS would throw ArrayIndexOutOfBoundsException. The publish button is left out
     * because it opens a screen rather than a fragment.
     */
    private static final int[] TABS = {R.id.main_tab_home, R.id.main_tab_works, R.id.main_tab_travel, R.id.main_tab_me};
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragments = new Fragment[]{new HomeFragment(), new WorksFragment(), new TravelFragment(), new PersonalFragment()};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            ft.add(R.id.main_content, fragment).hide(fragment);
        }
        // commitNow attaches all four fragments before showTab(0) queues its own show/hide
        // transaction.
        ft.commitNow();
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.main_tab_publish).setOnClickListener(this);
        showTab(0);
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            findViewById(TABS[i]).setSelected(i == index);
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();
        // Sent every time the personal tab is selected, including a repeat click on an already
        // selected tab.
        if (fragments[index] instanceof PersonalFragment) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Result.ACTION_UPDATE_STATUS));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_tab_publish) {
            if (SharedPreferencesTools.isLogin(this)) {
                startActivity(new Intent(this, SubmitActivity.class));
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), Result.MAIN_TO_LOGIN);
            }
            return;
        }
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Result.MAIN_TO_LOGIN && resultCode == RESULT_OK) {
            startActivity(new Intent(this, SubmitActivity.class));
        }
    }
}
