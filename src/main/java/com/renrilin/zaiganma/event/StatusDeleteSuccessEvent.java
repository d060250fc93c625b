package com.renrilin.zaiganma.event;

/**
 * 消息删除事件
 */
public final class StatusDeleteSuccessEvent {



}
