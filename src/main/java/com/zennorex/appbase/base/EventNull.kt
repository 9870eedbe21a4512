package com.zennorex.appbase.base

/**
 * 空事件：让每个 BaseActivity 都有一个 @Subscribe 方法，EventBus 注册不会失败
 */
class EventNull
