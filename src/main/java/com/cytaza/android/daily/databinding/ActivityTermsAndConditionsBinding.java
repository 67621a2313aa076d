/*
 * Declares the typed binding for the terms-and-conditions screen. It exposes the accept button,
 * the acceptance check box and the WebView, and holds the TermsAndConditionsActivity that
 * subclasses bind as the view variable for click and check handling.
 */
package com.cytaza.android.daily.databinding;

import android.view.View;

public abstract class ActivityTermsAndConditionsBinding extends android.databinding.ViewDataBinding {
    // variables
    protected com.cytaza.android.daily.app.components.TermsAndConditionsActivity mView;
    // views
    public final com.cytaza.android.common.material.RobotoButton btnAcceptTermsConditions;
    public final com.cytaza.android.common.material.RobotoCheckBox cbAcceptTermsConditions;
    public final android.webkit.WebView webView;

    protected ActivityTermsAndConditionsBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.cytaza.android.common.material.RobotoButton btnAcceptTermsConditions
        , com.cytaza.android.common.material.RobotoCheckBox cbAcceptTermsConditions
        , android.webkit.WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAcceptTermsConditions = btnAcceptTermsConditions;
        this.cbAcceptTermsConditions = cbAcceptTermsConditions;
        this.webView = webView;
    }
    /**
     * Implementations store the activity. Until it is set, handlers see a null activity and do
     * nothing.
     */
    public abstract void setView(com.cytaza.android.daily.app.components.TermsAndConditionsActivity View);
}
