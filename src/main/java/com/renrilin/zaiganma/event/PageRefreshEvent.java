package com.renrilin.zaiganma.event;

/**
 * 页面刷新事件
 */
public final class PageRefreshEvent {
}
