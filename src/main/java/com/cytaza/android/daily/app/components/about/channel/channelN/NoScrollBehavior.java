/*
 * Gives a SearchView a CoordinatorLayout behavior that overrides nothing, so the base class
 * defaults apply; the (Context, AttributeSet) constructor lets CoordinatorLayout create it from
 * layout attributes.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

import com.lapism.searchview.SearchView;

public class NoScrollBehavior extends CoordinatorLayout.Behavior<SearchView> {

    public NoScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
