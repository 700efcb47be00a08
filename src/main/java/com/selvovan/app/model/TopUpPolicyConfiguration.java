package com.selvovan.app.model;

/**
 * 会员充值策略配置(查询条件)
 */
public class TopUpPolicyConfiguration {
}
