/*
 * Presenter base that holds the view, the model and a Context. Both constructors cast their
 * argument to T, which erases to LifecycleProvider, so only that interface is checked when the
 * presenter is built.
 */
package com.fentavan.appmall.mvpbase;

import android.content.Context;

import androidx.fragment.app.Fragment;

@SuppressWarnings("ALL")
public abstract class BasePresenter<T extends LifecycleProvider, M extends ModelHolder> {
    public M model;
    public T view;
    public Context context;

    protected void setModel(M model) {
        this.model = model;
    }


    public BasePresenter(Fragment fragment) {
        // getActivity returns null while the fragment is detached, so a presenter built before
        // attach has a null context.
        context = fragment.getActivity();
        this.view = (T) fragment;
    }

    public BasePresenter(Context context) {
        this.context = context;
        this.view = (T) context;
    }

    public void detachView() {
        view = null;
    }
}
