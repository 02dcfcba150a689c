/*
 * Collects the server base URL and the relative paths of the login, registration, account
 * deletion, password, membership and config endpoints as constants; the paths have no leading
 * slash, and the base URL ends with one.
 */
package com.galnovan.length.measurement.entity;

public class ApiConfig {
    public final static String baseUrl = "https://203.0.113.10/m/";
    //登录
    public final static String login = "api/dologin";
    //注册
    public final static String register = "api/doRegister";
    //删除账户
    public final static String delAccount = "api/delAccount";
    //密码修改
    public final static String modifyPw = "api/updatePsw";
    //会员开通
    public final static String modifyVip = "api/updateVip";
    //根据key获取对应值
    public final static String queryConfigByKey = "api/queryConfigByKey";
    //根据key获取会员价格
    public final static String queryVipPriceByKey = "api/queryVipPriceByKey";

}
