/*
 * Base activity for the MVP layer. onCreate sets the view from createRootView, then creates the
 * presenter and runs initViews and initData in that order, so both can already use presenter.
 * bindToLifecycle hands out AutoDispose converters that end at ON_DESTROY, and onDestroy detaches
 * the presenter's view.
 */
package com.fentavan.appmall.mvpbase;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;

public abstract class BaseActivity<T extends BasePresenter> extends FragmentActivity
        implements LifecycleProvider {

    public T presenter;

    public abstract ViewGroup createRootView();

    public abstract T createPresenter();

    public abstract void initViews();

    public abstract void initData();

    @Override
    public <T> AutoDisposeConverter<T> bindToLifecycle() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createRootView());
        initMvp();
    }

    private void initMvp() {
        presenter = createPresenter();
        initViews();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The view is detached before super.onDestroy. presenter can be null here if onCreate
        // threw before initMvp assigned it.
        if (presenter!=null)presenter.detachView();
        super.onDestroy();
    }
}
