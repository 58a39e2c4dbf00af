/*
 * Fragment counterpart of the MVP base. onAttach stores the Context, onCreateView builds the root
 * view once and creates a presenter, and onDestroy detaches it. Unlike the activity base, initData
 * runs before initViews here.
 */
package com.fentavan.appmall.mvpbase;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;

public abstract class MvpFragment<T extends BasePresenter> extends Fragment implements LifecycleProvider {
    public Context context;
    public View rootView;
    public T presenter;

    public abstract ViewGroup createRootView();

    public abstract T createPresenter();

    protected abstract void initViews();

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public <T> AutoDisposeConverter<T> bindToLifecycle() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation. A second onCreateView reuses the same view, while
        // createPresenter, initData and initViews run again and replace the presenter.
        if (rootView == null) {
            rootView = createRootView();
        }

        presenter = createPresenter();
        initData();
        initViews();
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Detaching happens in onDestroy, not onDestroyView, so the presenter keeps its view while
        // the fragment's view is torn down.
        if (presenter!=null)presenter.detachView();
        super.onDestroy();
    }
}
