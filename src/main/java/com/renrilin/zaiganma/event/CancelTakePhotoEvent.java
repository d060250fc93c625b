package com.renrilin.zaiganma.event;

/**
 * 用户拍照取消事件
 */
public final class CancelTakePhotoEvent {
}
