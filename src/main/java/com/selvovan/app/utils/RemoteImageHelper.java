package com.selvovan.app.utils;

/**
 * 远程图片助手; 图片加载由 FinalBitmap 完成, 调用方只创建它
 */
public class RemoteImageHelper {
}
