/*
 * Model base whose constructor receives the presenter but keeps no reference to it.
 */
package com.fentavan.appmall.mvpbase;

@SuppressWarnings("unused")
public abstract class ModelHolder<T extends BasePresenter> {

    public ModelHolder(final T presenter){
    }
}
