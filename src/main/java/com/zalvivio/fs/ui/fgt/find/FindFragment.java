/*
 * Shows a fixed two-entry list under a titled navigation bar and opens an activity for the tapped
 * entry. Views are bound in onCreateView. Setup runs in onActivityCreated in a fixed order: the
 * title, then the layout manager and adapter, then the click listener, which needs the adapter
 * that init creates.
 */
package com.zalvivio.fs.ui.fgt.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.FindAdapter;
import com.zalvivio.fs.adapter.RlvCommonAdapter;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.model.FindModel;
import com.zalvivio.fs.ui.aty.event.EventActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeActivity;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.recyclerview.overscroll.OverScrollLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class FindFragment extends BaseFragment implements RlvCommonAdapter.OnRecyclerItemClickListener {

    @Bind(R.id.navigation)
    UINavigationView navigation;
    @Bind(R.id.rlv_find)
    RecyclerView recyclerView;

    private FindAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching it, so the root's layout params resolve
        // while the fragment manager still adds the view itself.
        mView = inflater.inflate(R.layout.fs_find_main, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initToolBar();
        init();
        setListenter();
    }


    private void initToolBar() {
        navigation.setTitle(R.string.tab_find);
    }

    /**
     * Entries are built locally from a label and an icon, and their order fixes the positions that
     * onItemClick switches on.
     */
    private List<FindModel> getDatas() {
        List<FindModel> models = new ArrayList<>();
        models.add(new FindModel("活动", R.drawable.activity_logo));
        models.add(new FindModel("约飞", R.drawable.loffe_logo));
        return models;
    }

    @Override
    protected void init() {
        recyclerView.setLayoutManager(new OverScrollLinearLayoutManager(recyclerView));
        adapter = new FindAdapter(getDatas());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListenter() {
        // Must run after init, because the adapter is null until then.
        adapter.setOnRecyclerItemClickListener(this);
    }


    @Override
    public void onItemClick(View view, int position) {
        // Position 0 opens EventActivity and position 1 opens IoffeActivity; any other position
        // does nothing.
        switch (position) {
            case 0:
                startActivity(EventActivity.class);
                break;
            case 1:
                startActivity(IoffeActivity.class);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking under "FindFragment", ended in onPause.
        MobclickAgent.onPageStart("FindFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindFragment");
    }


}
