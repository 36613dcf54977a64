/*
 * Hosts three tab fragments in the container fl_main and switches between them when a tab row is
 * tapped. initView collects the tab rows and labels into parallel arrays (0 home, 1 news, 2 my)
 * and shows tab 0. initData then gives each row a listener that calls selectedFragment with that
 * row's index. selectedFragment creates each fragment the first time its tab is picked and
 * afterwards only hides and shows it, so a fragment keeps its state between switches.
 */
package com.example.garbagecollection;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.garbagecollection.activity.NewsFragment;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.fragment.HomeFragment;
import com.example.garbagecollection.fragment.MyFragment;

/**
 * 主页面：首页、资讯、我的 三个标签
 */
public class MainActivity extends BaseActivity {
    private LinearLayout[] ll_tabs;
    private TextView[] tv_tabs;
    /**
     * Filled one slot at a time by selectedFragment, where a null slot means that tab's fragment
     * has not been added yet. Its length drives the label loop, so tv_tabs must hold at least
     * three entries.
     */
    private Fragment[] fragments = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run first, because initData loops over ll_tabs, which initView fills.
        initView();
        initData();
    }

    private void initView() {
        ll_tabs = new LinearLayout[]{findViewById(R.id.ll_main_home), findViewById(R.id.ll_main_news), findViewById(R.id.ll_main_my)};
        tv_tabs = new TextView[]{findViewById(R.id.tv_main_home), findViewById(R.id.tv_main_news), findViewById(R.id.tv_main_my)};
        selectedFragment(0);
    }

    private void initData() {
        for (int i = 0; i < ll_tabs.length; i++) {
            // A separate final copy, so each anonymous listener keeps its own tab index.
            final int index = i;
            ll_tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFragment(index);
                }
            });
        }
    }

    //选择Fragment
    private void selectedFragment(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hides every fragment already added, the target included. It also colors the chosen label
        // with the accent color and the others gray. The target is shown again below, in the same
        // transaction.
        for (int j = 0; j < fragments.length; j++) {
            if (fragments[j] != null) {
                transaction.hide(fragments[j]);
            }
            tv_tabs[j].setTextColor(j == i ? Color.rgb(77, 215, 209) : Color.GRAY);
        }
        if (fragments[i] == null) {
            // Index 0 builds HomeFragment, 1 builds NewsFragment and any other value builds
            // MyFragment. For example, tapping the third row passes 2, which adds a MyFragment to
            // fl_main.
            fragments[i] = i == 0 ? new HomeFragment() : i == 1 ? new NewsFragment() : new MyFragment();
            transaction.add(R.id.fl_main, fragments[i]);
        } else {
            transaction.show(fragments[i]);
        }
        transaction.commit();
    }
}
