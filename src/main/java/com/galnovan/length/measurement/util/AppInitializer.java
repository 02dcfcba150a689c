/*
 * At app start, sets RxHttp's default domain from the config.baseUrl system property, falling back
 * to ApiConfig.baseUrl when that property is unset.
 */
package com.galnovan.length.measurement.util;

import com.galnovan.length.measurement.App;
import com.galnovan.length.measurement.entity.ApiConfig;

import rxhttp.wrapper.param.RxHttp;

/**
 * 应用启动时的初始化
 */
public class AppInitializer {

    /** 系统属性：替换配置服务器地址 */
    public static final String BASE_URL_PROPERTY = "config.baseUrl";

    public static void initialize(App app) {
        // 网络请求的相对路径都以此为基础地址
        RxHttp.setDefaultDomain(System.getProperty(BASE_URL_PROPERTY, ApiConfig.baseUrl));
    }
}
