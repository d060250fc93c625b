/*
 * Declares three no-argument methods, showRefreshing, refresh and fetch, for implementers to
 * supply.
 */
package com.renrilin.zaiganma.widgets;

public interface ListViewRefresh {
  void showRefreshing();
  void refresh();
  void fetch();
}
