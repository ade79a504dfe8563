/*
 * Connects HomeActivity's toolbar and drawer fields and routes clicks on the prints and books menu
 * views to its prints() and books() methods. unbind reverses all of this and may run only once.
 */
package com.cytemex.m.funkyprints.ui.home;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytemex.m.funkyprints.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    private View menuPrints;
    private View menuBooks;

    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        // Required lookups throw if the id is missing from source.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);

        menuPrints = Utils.findRequiredView(source, R.id.menu_prints, "method 'prints'");
        // The debouncing listener drops a click that closely follows another one.
        menuPrints.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.prints();
            }
        });
        menuBooks = Utils.findRequiredView(source, R.id.menu_books, "method 'books'");
        menuBooks.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.books();
            }
        });
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind fails here, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mDrawer = null;

        // Clearing the listeners lets the views stop holding the activity.
        menuPrints.setOnClickListener(null);
        menuPrints = null;
        menuBooks.setOnClickListener(null);
        menuBooks = null;
    }
}
