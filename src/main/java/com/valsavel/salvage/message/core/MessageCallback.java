package com.valsavel.salvage.message.core;

/**
 * 类描述：页面加载回调，数据到达时 onOpen 隐藏加载视图，加载失败时 onClose 显示重试面板
 */
public interface MessageCallback {

    void onOpen();

    void onClose();
}
