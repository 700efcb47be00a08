package com.selvovan.app.model;

/**
 * 首页广告配置(查询条件)
 */
public class AppAdConfigure {
}
