package com.selvovan.app;

public final class BuildConfig {
	// 调试模式开
    public static final boolean DEBUG = true;
}
