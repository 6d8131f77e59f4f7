package com.bytedance.ttgame.rn.api;

import com.bytedance.gumiho.GumihoManager;
import com.bytedance.ttgame.rn.model.ActivityProcessResponse;
import com.bytedance.ttgame.rn.network.NetworkRequest;

import java.util.Map;

/**
 * Static helpers that build a request through GumihoManager; each call starts from
 * GumihoManager.newInstance() and returns the NetworkRequest it creates.
 */
public class GumihoApi {

    /**
     * Slot mapping: query fills the query slot and commonParams fills the commonParams slot.
     * Form fields, request tag, headers and body are null, and both trailing flags are false.
     */
    public static  <T> NetworkRequest requestNetworkWithParmas(boolean isPost, boolean isForm,String url, Map<String, Object> query,
                                                               Map<String, Object> commonParams, Class<T> clazz) {
        return  GumihoManager.newInstance().requestNetwork(isPost,isForm,url,query,null,commonParams,clazz,null,null,null,false,false);
    }

    /**
     * Unlike requestNetworkWithParmas, there is no query map here. fieldMap and commonParams go into
     * their own slots, and both trailing flags are false.
     */
    public static  <T> NetworkRequest requestNetwork(boolean isPost, boolean isForm, String url, Map<String, String> fieldMap,
                                                     Map<String, Object> commonParams, Class<T> clazz) {
        return  GumihoManager.newInstance().requestNetwork(isPost,isForm,url,null,fieldMap,commonParams,clazz,null,null,null,false,false);
    }


    /**
     * The only overload that passes true as the second-to-last flag, and the only one that lets
     * the caller set requestTag, headers, body and needCommonParams.
     */
    public static <T> NetworkRequest requestNetwork(boolean isPost, boolean isForm, String url, Map<String, Object> query, Map<String, String> fieldMap, Map<String, Object> commonParams,
                                                    Class<T> clazz, Object requestTag,Map<String, String> headers, String body, boolean needCommonParams ) {
        return  GumihoManager.newInstance().requestNetwork(isPost,isForm,url,query,fieldMap,commonParams,clazz,requestTag,headers,body,true,needCommonParams);
    }


    /**
     * Endpoint paths are appended to getGumihoHost() as they stand; no separator is added here.
     */
    public static <T> NetworkRequest requestGeckoPackage(Map<String, Object> commonParams,Map<String, Object> parmas, Class<T> clazz) {
        return  requestNetworkWithParmas(false,false,GumihoManager.newInstance().getGumihoHost()+"gumiho/api/v2/gecko_package",commonParams,parmas,clazz);
    }

    public static <T> NetworkRequest requestRuleList(Map<String, Object> commonParams,Map<String, Object> parmas, Class<T> clazz) {
        return  requestNetworkWithParmas(false,false,GumihoManager.newInstance().getGumihoHost()+"gumiho/api/v2/rule/list",commonParams,parmas,clazz);
    }

    public static <T> NetworkRequest requestActivityListV1(Map<String, Object> commonParams,Map<String, Object> parmas, Class<T> clazz) {
        return  requestNetworkWithParmas(false,false,GumihoManager.newInstance().getGumihoHost()+"gumiho/api/v1/activity/list",commonParams,parmas,clazz);
    }

    public static <T> NetworkRequest requestActivityListV2(Map<String, Object> commonParams,Map<String, Object> parmas, Class<T> clazz) {
        return  requestNetworkWithParmas(false,false,GumihoManager.newInstance().getGumihoHost()+"gumiho/api/v1/activity/list/v2",commonParams,parmas,clazz);
    }

    public static <T> NetworkRequest requestKVConfig(Map<String, Object> commonParams,Map<String, Object> parmas, Class<T> clazz) {
        return  requestNetworkWithParmas(false,false,GumihoManager.newInstance().getGumihoHost()+"gumiho/api/v1/config/get",commonParams,parmas,clazz);
    }

    /**
     * Pre-bind calls set both isPost and isForm to true and send the caller's header as the form
     * fields. parmas fills the commonParams slot.
     */
    public static <T> NetworkRequest requestPreBind(Map<String, String> header,Map<String, Object> parmas, Class<T> clazz) {
        return  requestNetwork(true,true,GumihoManager.newInstance().getGumihoHost()+"grelationship/api/v1/invitation/pre-bind",header,parmas,clazz);
    }

    public static <T> NetworkRequest requestPreBindV2(Map<String, String> header,Map<String, Object> parmas, Class<T> clazz) {
        return  requestNetwork(true,true,GumihoManager.newInstance().getGumihoHost()+"grelationship/api/v1/invitation/pre-bind/v2",header,parmas,clazz);
    }

    public static <T> NetworkRequest requestRegexp(Map<String, Object> commonParams, Map<String, Object> parmas, Class<T> clazz) {
        return  requestNetworkWithParmas(false,false,GumihoManager.newInstance().getGumihoHost()+"grelationship/api/v1/invitation/code/regexp",commonParams,parmas,clazz);
    }

    public static <T> NetworkRequest requestCommonBundle(Map<String, Object> commonParams, Map<String, Object> parmas, Class<T> clazz) {
        return  requestNetworkWithParmas(false,false,GumihoManager.newInstance().getGumihoHost()+"gumiho/api/v1/front/common",commonParams,parmas,clazz);
    }

    public static <T> NetworkRequest requestNotifyList(Map<String, Object> commonParams, Map<String, Object> parmas, Class<T> clazz) {
        return  requestNetworkWithParmas(false,false,GumihoManager.newInstance().getGumihoHost()+"gumiho/api/v2/notify/list",commonParams,parmas,clazz);
    }

    /**
     * Instance method, unlike the rest. The path is "/act/" + url + "/activities", so url "abc"
     * gives "/act/abc/activities". commonParams is passed in the fieldMap slot.
     */
    public NetworkRequest<ActivityProcessResponse> getHostAndGuestRelationship(boolean ignorePrivacy, boolean disableSync, Map<String, String> commonParams, String url, Map<String, Object> jsonParams) {
        return requestNetwork(false,false,GumihoManager.newInstance().getGumihoHost() + "/act/"+url+"/activities",commonParams,jsonParams, ActivityProcessResponse.class);
    }

    public static <T> NetworkRequest requestFissionUrl(Map<String, Object> commonParams, Map<String, Object> parmas, Class<T> clazz, boolean isJsonObject) {
        return  requestNetworkWithParmas(false,false,GumihoManager.newInstance().getGumihoHost()+"gumiho/api/fission/url",commonParams,parmas,clazz);
    }

    /**
     * Report calls embed pageId in the path, for example "gumiho/api/v3/p1/heart_beat/report".
     * They pass url as the body and always ask for the common params.
     */
    public static <T> NetworkRequest reportHeartBeat(Map<String, Object> parmas,String pageId, String url, Class<T> clazz) {
        return  requestNetwork(true,false,GumihoManager.newInstance().getGumihoHost()+"gumiho/api/v3/"+pageId+"/heart_beat/report",null,null,parmas,clazz,null,null,url,true);
    }

    public static <T> NetworkRequest reportRoleLogin(Map<String, Object> parmas,String pageId, String url, Class<T> clazz) {
        return  requestNetwork(true,false,GumihoManager.newInstance().getGumihoHost()+"gumiho/api/v3/"+pageId+"/role_login/report",null,null,parmas,clazz,null,null,url,true);
    }

    public static <T> NetworkRequest reportRoleLogout(Map<String, Object> parmas,String pageId, String url, Class<T> clazz) {
        return  requestNetwork(true,false,GumihoManager.newInstance().getGumihoHost()+"gumiho/api/v3/"+pageId+"/role_logout/report",null,null,parmas,clazz,null,null,url,true);
    }

    public static <T> NetworkRequest reportAllBundle(Map<String, Object> parmas,String pageId, String url, Class<T> clazz) {
        return  requestNetwork(true,false,GumihoManager.newInstance().getGumihoHost() + "gumiho/api/v3/"+pageId+"/all_bundle/report",null,null,parmas,clazz,null,null,url,true);
    }
}
