package com.example.module_shop.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * The page of an online banner's pack, opened from the background picker (extras "list": the
 * NewBannerBean, "isFinish"): the pack panel (NewBgFragment) full screen; closing it finishes.
 */
public class BannerLayoutActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewBannerBean bean = (NewBannerBean) getIntent().getSerializableExtra("list");
        if (bean == null) {
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), NewBgFragment.newInstance(bean, new NewBgFragment.CloseListener() {
                        @Override
                        public void onClose() {
                            finish();
                        }
                    }))
                    .commit();
        }
    }
}
