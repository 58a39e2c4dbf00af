/*
 * Empty model for the help screen, holding its presenter through ModelHolder.
 */
package com.fentavan.appmall.view.activity.faqhelp;

import com.fentavan.appmall.mvpbase.ModelHolder;

public class FaqModel extends ModelHolder<FaqPresenter>{

    public FaqModel(FaqPresenter presenter) {
        super(presenter);
    }
}
