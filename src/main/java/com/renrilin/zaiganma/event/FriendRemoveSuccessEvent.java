package com.renrilin.zaiganma.event;

/**
 * 移除好友成功事件
 */
public final class FriendRemoveSuccessEvent {
}
