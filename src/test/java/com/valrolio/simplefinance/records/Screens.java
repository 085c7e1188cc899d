package com.valrolio.simplefinance.records;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrolio.simplefinance.TestSupport;

/**
 * What the record screens' tests share: a phone-sized layout, and a finger pulling a list down at
 * its top or up at its end.
 */
final class Screens {

    private Screens() {
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 480 x 800 size, so the lists get a height and child rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    static void pull(Activity activity, PullToRefreshListView view, boolean down) {
        // A change of the data waits for a layout, which would override a selection made before it
        layout(activity);
        ListView list = view.getRefreshableView();
        // The pull only takes effect with the list at its top (down) or at its end (up).
        list.setSelection(down ? 0 : list.getCount() - 1);
        layout(activity);
        // 300 px from the view's centre: positive pulls down to reload, negative pulls up for
        // more.
        TestSupport.drag(view, view.getWidth() / 2f, view.getHeight() / 2f, down ? 300 : -300);
    }

    /** Rows of the list, without its footer. */
    static int rows(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // Counts 0 until the first reply sets an adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }
}
