package com.fentavan.appmall.bean.base;

import com.fentavan.appmall.bean.SkinBean;

import java.util.List;

/**
 * A page of the app list: appList is null until assigned.
 */
public class AppBaseBean {
    public List<SkinBean> appList;
}
