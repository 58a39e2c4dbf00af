package com.fentavan.appmall.bean.base;

import com.fentavan.appmall.bean.SkinBean;

import java.util.List;

/**
 * A page of the skin list (JSON skinList); null until assigned.
 */
public class SearchBean {
    private List<SkinBean> skinList;

    public List<SkinBean> getSkinList() {
        return skinList;
    }
}
