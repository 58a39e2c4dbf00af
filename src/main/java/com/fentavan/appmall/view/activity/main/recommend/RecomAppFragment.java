/*
 * Shows the list of apps of the type given by the "appType" argument and forwards keyword searches
 * to its presenter. onCreate reads the type, initData hands over the binding, and initViews passes
 * the type to presenter.init. A search asked for before the presenter exists is held in
 * pendingKeyword and replayed right after init. Pause and resume are forwarded so the presenter
 * can track visibility.
 */
package com.fentavan.appmall.view.activity.main.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavan.appmall.binding.RecyclerRefreshBinding;
import com.fentavan.appmall.mvpbase.MvpFragment;
import com.fentavan.appmall.utils.AppLog;

public class RecomAppFragment extends MvpFragment<RecommendAppPresenter> implements RecommendAppView {

    private RecyclerRefreshBinding binding;
    private int appType = 0;
    /** a search asked for before the page was set up, run once it is */
    private String pendingKeyword;

    /**
     * presenter is null before createPresenter runs and after onDestroy. Only the latest early
     * keyword is kept: calling with "ma" and then "map" runs only "map".
     */
    public void search(String keyword) {
        if (presenter != null)
            presenter.searchByKeyword(keyword);
        else
            pendingKeyword = keyword;
    }

    @Override
    public ViewGroup createRootView() {
        binding = RecyclerRefreshBinding.inflate(LayoutInflater.from(context));
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        presenter.init(appType);
        // The held search is replayed after init, so it runs against a presenter that already
        // knows appType.
        if (pendingKeyword != null) {
            presenter.searchByKeyword(pendingKeyword);
            pendingKeyword = null;
        }
    }

    @Override
    public void initData() {
        presenter.setBinding(binding);
    }

    public RecyclerRefreshBinding getBinding() {
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, the same as the field's default.
            appType = getArguments().getInt("appType");
        }
        AppLog.logDebugWithTag("RecomAppFragment", "onCreate appType=" + appType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.setPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public RecommendAppPresenter createPresenter() {
        return new RecommendAppPresenter(this);
    }
}
