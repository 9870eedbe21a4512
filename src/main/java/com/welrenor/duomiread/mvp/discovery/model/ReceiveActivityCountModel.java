package com.welrenor.duomiread.mvp.discovery.model;

/**
 * 可领取奖励的活动数
 */
public class ReceiveActivityCountModel extends ResultModel {
}
