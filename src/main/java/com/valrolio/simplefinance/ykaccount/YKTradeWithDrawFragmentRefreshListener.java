/*
 * Handles pull-to-refresh on the YKTradeWithDrawFragment list by reading and changing that
 * fragment's fields directly. A header pull clears dataList and reloads from an empty start id. A
 * footer pull loads from fragment.lastId, and both ask for 10 records. When parser.isLast() is
 * true, a footer pull adds footerView and limits the list to pulling down.
 */
package com.valrolio.simplefinance.ykaccount;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class YKTradeWithDrawFragmentRefreshListener implements
        PullToRefreshBase.OnRefreshListener<ListView> {

    final YKTradeWithDrawFragment fragment;

    YKTradeWithDrawFragmentRefreshListener(YKTradeWithDrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        //支持header刷新
        if (fragment.mContentListView.isHeaderShown()) {
            fragment.dataList.clear();// 清除数据

            // Undoes what the footer branch sets under the same isLast() test: both pull modes
            // come back and footerView is removed before the reload.
            if (fragment.parser != null && fragment.parser.isLast()) {
                fragment.mContentListView.setMode(PullToRefreshBase.Mode.BOTH);// 支持所有模式刷新
                fragment.mContentListView.getRefreshableView().removeFooterView(fragment.footerView);
            }
            //刷新数据
            fragment.refreshData("", 10);
        } else if (fragment.mContentListView.isFooterShown()) {
            if (fragment.parser != null && fragment.parser.isLast()) {
                //这里调用addFooterView方法
                fragment.mContentListView.getRefreshableView().addFooterView(fragment.footerView);// 显示底部视图

                //不支持Footer刷新
                fragment.mContentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 此模式仅支持下拉刷新


            }
            // Unlike the header branch, dataList is kept here and the request starts from lastId,
            // not an empty id.
            fragment.refreshData(fragment.lastId, 10);
        }
    }
}
