/*
 * Holds a fixed registry that links the fully qualified name of each service type to the fully
 * qualified names of the classes registered for it, with both sides stored as plain strings. The
 * static initializer fills the table once, when the class is first initialized, and callers then
 * reach it through the public serviceMap field. Because both sides are strings, building the table
 * loads none of the named classes, so whatever reads it must turn the names into classes itself.
 * The class holds no other state, and its private constructor means it is never instantiated.
 */
package com.bytedance.ttgame.library.module_manager.servicemap;

import java.util.HashMap;
import java.util.Map;

/**
 * The class only holds the static map and has no instance members. The JVM runs the static block
 * below exactly once, under its class-initialization lock, so a thread that first touches
 * serviceMap sees the map already fully populated.
 */
public class __GSDKServiceMap__ {

    /**
     * Each key is a service type name and each value is an array of one or more implementation
     * class names. A get with an unknown name returns null rather than an empty array, so callers
     * must check for that. The final modifier fixes only the reference: the HashMap itself stays
     * mutable and unsynchronized, so entries written after class initialization would not get the
     * visibility guarantee that the static block's entries get. Iteration over the keys follows
     * HashMap hashing, not the order of the put calls.
     */
    public final static Map<String, String[]> serviceMap = new HashMap<>();

    static {
        // Each put adds one entry, and HashMap.put replaces the value of an existing key, so a new
        // line reusing a key would silently drop the earlier array. Every key in this block
        // appears only once. The map compares exact strings, not types, so each name must match
        // the real fully qualified class name character for character.
        serviceMap.put("com.bytedance.ttgame.module.gna.api.INetMnaService", new String[]{"com.bytedance.ttgame.module.gna.Proxy__NetMnaService"});
        serviceMap.put("com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", new String[]{"com.bytedance.ttgame.module.gna.Proxy__GameNetNetDiagnosisService"});
        serviceMap.put("com.bytedance.ttgame.module.loccom.api.ILocationCommonService", new String[]{"com.bytedance.ttgame.module.loccom.impl.Proxy__LocationCommonService"});
        serviceMap.put("com.bytedance.ttgame.module.notice.api.INoticeService", new String[]{"com.bytedance.ttgame.module.notice.Proxy__NoticeService"});
        serviceMap.put("com.bytedance.ttgame.module.godzilla.api.IGodzillaService", new String[]{"com.bytedance.ttgame.module.godzilla.impl.Proxy__GodzillaService"});
        serviceMap.put("com.bytedance.ttgame.module.compliance.api.realname.IRealNameService", new String[]{"com.bytedance.ttgame.module.compliance.impl.realname.Proxy__RealNameService"});
        // This is the only entry whose array holds more than one name: seven classes for the same
        // type, kept in the order written, so index 0 is the Tiktok one and index 6 the Line one.
        // Callers that want every registered implementation must walk the whole array rather than
        // take only the first element.
        serviceMap.put("com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", new String[]{"com.bytedance.ttgame.sdk.module.account.platform.tiktok.Proxy__TiktokAuthorizeService","com.bytedance.ttgame.sdk.module.account.platform.twitter.Proxy__TwitterAuthorizeService","com.bytedance.ttgame.sdk.module.account.platform.facebook.Proxy__FacebookAuthorizeService","com.bytedance.ttgame.sdk.module.account.platform.vk.Proxy__VkAuthorizeService","com.bytedance.ttgame.sdk.module.account.platform.google.Proxy__GoogleAuthorizeService","com.bytedance.ttgame.sdk.module.account.platform.kakao.Proxy__KakaoAuthorizeService","com.bytedance.ttgame.sdk.module.account.platform.line.Proxy__LineAuthorizeService"});
        serviceMap.put("com.bytedance.ttgame.module.share.ITwitterShareService", new String[]{"com.bytedance.ttgame.module.share.Proxy__TwitterShareService"});
        serviceMap.put("com.bytedance.ttgame.module.account.toutiao.account.api.ITTZennoRioService", new String[]{"com.bytedance.ttgame.channel.zennorio.Proxy__TTZennoRioService"});
        serviceMap.put("com.bytedance.ttgame.module.rn.api.IGumihoService", new String[]{"com.bytedance.ttgame.module.rn.Proxy__GumihoService"});
        serviceMap.put("com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService", new String[]{"zennorio.Proxy__TTZennoRioPayService"});
        serviceMap.put("com.bytedance.ttgame.main.internal.cache.ICacheService", new String[]{"com.bytedance.ttgame.core.cache.Proxy__CacheService"});
        // Unlike most keys here, this type name has no leading I, which makes no difference to the
        // map, since lookups match only the exact string given.
        serviceMap.put("com.bytedance.ttgame.main.internal.net.TTHttpApi", new String[]{"com.bytedance.ttgame.core.net.Proxy__TTHttpApiImpl"});
        serviceMap.put("com.bytedance.ttgame.module.crash.api.ICrashService", new String[]{"com.bytedance.ttgame.module.crash.Proxy__CrashService"});
        serviceMap.put("com.bytedance.ttgame.module.gameprotect.api.ISecureService", new String[]{"com.bytedance.ttgame.module.gameprotect.impl.Proxy__SecureService"});
        serviceMap.put("com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountErrorHandleService", new String[]{"com.bytedance.ttgame.sdk.module.account.utils.Proxy__TTAccountErrorHandleService"});
        serviceMap.put("com.bytedance.ttgame.module.rating.api.IRatingService", new String[]{"com.bytedance.ttgame.module.rating.Proxy__RatingService"});
        serviceMap.put("com.bytedance.ttgame.rocketapi.usercenter.IUserCenterService", new String[]{"com.bytedance.ttgame.module.usercenter.Proxy__UserCenterService"});
        serviceMap.put("com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService", new String[]{"com.bytedance.ttgame.core.lifecycle.Proxy__LifecycleService"});
        // IRocketApi here and IRocketMiniApi further down are distinct keys mapped to distinct
        // classes in the same channel package. A lookup of one never yields the other's class.
        serviceMap.put("com.bytedance.ttgame.rocketapi.IRocketApi", new String[]{"com.bytedance.ttgame.channel.Proxy__Channel"});
        serviceMap.put("com.bytedance.ttgame.module.share.api.IShareService", new String[]{"com.bytedance.ttgame.module.share.Proxy__ShareService"});
        serviceMap.put("com.bytedance.ttgame.module.account.api.IAccountAppLogTransfer", new String[]{"com.bytedance.ttgame.module.account.Proxy__AccountAppLogTransfer"});
        serviceMap.put("com.bytedance.ttgame.module.upgrade.api.IUpgradeService", new String[]{"com.bytedance.ttgame.module.upgrade.Proxy__UpgradeService"});
        serviceMap.put("com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateService", new String[]{"com.bytedance.ttgame.module.compliance.impl.agegate.Proxy__AgeGateService"});
        serviceMap.put("com.bytedance.ttgame.module.gameinfo.api.IGameInfoService", new String[]{"com.bytedance.ttgame.module.gameinfo.Proxy__GameInfoService"});
        serviceMap.put("com.bytedance.ttgame.module.rn.api.IRUService", new String[]{"com.bytedance.ttgame.module.rn.Proxy__RUService"});
        serviceMap.put("com.bytedance.ttgame.main.internal.log.IGLogService", new String[]{"com.bytedance.ttgame.core.log.Proxy__GLogService"});
        serviceMap.put("com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService", new String[]{"com.bytedance.ttgame.module.mediaupload.Proxy__MediaUploadService"});
        serviceMap.put("com.bytedance.ttgame.module.rn.api.IRNEngineService", new String[]{"com.bytedance.ttgame.module.rn.Proxy__RNEngineService"});
        // This key and the earlier ITTAccountErrorHandleService key differ in both package and
        // simple name, so they are separate entries with separate implementation classes. Looking
        // up one never returns the other's array.
        serviceMap.put("com.bytedance.ttgame.module.account.api.IAccountErrorHandleService", new String[]{"com.bytedance.ttgame.module.account.channel.toutiao.Proxy__AccountErrorHandleService"});
        serviceMap.put("com.bytedance.ttgame.module.share.IFacebookShareService", new String[]{"com.bytedance.ttgame.module.share.Proxy__FacebookShareService"});
        serviceMap.put("com.bytedance.ttgame.main.internal.net.IRetrofitService", new String[]{"com.bytedance.ttgame.core.net.Proxy__RetrofitService"});
        serviceMap.put("com.bytedance.ttgame.module.pay.api.IPayService", new String[]{"com.bytedance.ttgame.module.pay.Proxy__PayService"});
        serviceMap.put("com.bytedance.ttgame.module.compress.api.ICompressService", new String[]{"com.bytedance.ttgame.module.compress.Proxy__CompressService"});
        serviceMap.put("com.bytedance.ttgame.module.gna.api.INetMpaService", new String[]{"com.bytedance.ttgame.module.gna.Proxy__NetMpaService"});
        serviceMap.put("com.bytedance.ttgame.module.webview.api.IWebViewService", new String[]{"com.bytedance.ttgame.module.webview.Proxy__WebViewService"});
        serviceMap.put("com.bytedance.ttgame.main.internal.ICoreInternalService", new String[]{"com.bytedance.ttgame.core.coreservice.Proxy__CoreInternalService"});
        serviceMap.put("com.bytedance.ttgame.main.internal.applog.IAppLogService", new String[]{"com.bytedance.ttgame.core.applog.Proxy__ApplogService"});
        serviceMap.put("com.bytedance.ttgame.main.internal.IMainInternalService", new String[]{"com.bytedance.ttgame.main.internal.Proxy__MainInternalService"});
        serviceMap.put("com.bytedance.ttgame.module.fileupload.api.IFileUploadService", new String[]{"com.bytedance.ttgame.module.fileupload.impl.Proxy__FileUploadService"});
        serviceMap.put("com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService", new String[]{"com.bytedance.ttgame.module.netdiagnose.Proxy__NetDiagnoseService"});
        serviceMap.put("com.bytedance.ttgame.rocketapi.account.IAccountService", new String[]{"com.bytedance.ttgame.module.account.Proxy__AccountService"});
        serviceMap.put("com.bytedance.ttgame.module.database.api.IDatabaseService", new String[]{"com.bytedance.ttgame.module.database.Proxy__DatabaseService"});
        serviceMap.put("com.bytedance.ttgame.module.push.api.IPushService", new String[]{"com.bytedance.ttgame.module.push.Proxy__PushService"});
        // Type names that look alike, such as this IAppLogTransfer and the earlier
        // IAccountAppLogTransfer, are independent keys. The map compares the whole qualified name,
        // so a lookup by simple name alone finds nothing.
        serviceMap.put("com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer", new String[]{"com.bytedance.ttgame.sdk.module.account.Proxy__AppLogTransferService"});
        serviceMap.put("com.bytedance.ttgame.module.share.api.ISystemShareService", new String[]{"com.bytedance.ttgame.module.share.Proxy__SystemShareService"});
        serviceMap.put("com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", new String[]{"com.bytedance.ttgame.sdk.module.account.Proxy__TTAccountService"});
        serviceMap.put("com.bytedance.ttgame.main.event.IEventService", new String[]{"com.bytedance.ttgame.core.event.Proxy__EventService"});
        serviceMap.put("com.bytedance.ttgame.module.boost.api.IBoostService", new String[]{"com.bytedance.ttgame.module.boost.Proxy__BoostService"});
        serviceMap.put("com.bytedance.ttgame.main.module.log.api.ILogService", new String[]{"com.bytedance.ttgame.module.log.impl.Proxy__LogService"});
        serviceMap.put("com.bytedance.ttgame.module.gna.api.INetExperienceService", new String[]{"com.bytedance.ttgame.module.gna.Proxy__NetExperienceService"});
        serviceMap.put("com.bytedance.ttgame.module.cloud.api.ICloudService", new String[]{"com.bytedance.ttgame.module.cloud.Proxy__CloudService"});
        serviceMap.put("com.bytedance.ttgame.module.compliance.api.cookie.ICookieService", new String[]{"com.bytedance.ttgame.module.compliance.impl.cookie.Proxy__CookieService"});
        serviceMap.put("com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi", new String[]{"com.bytedance.ttgame.sdk.module.account.Proxy__TTAccountInternalService"});
        serviceMap.put("com.bytedance.ttgame.module.abtest.api.IABTestService", new String[]{"com.bytedance.ttgame.module.abtest.impl.Proxy__ABTestService"});
        serviceMap.put("com.bytedance.ttgame.module.share.ITiktokShareService", new String[]{"com.bytedance.ttgame.module.share.Proxy__TiktokShareService"});
        serviceMap.put("com.bytedance.ttgame.module.database.api.IUserInfoService", new String[]{"com.bytedance.ttgame.module.database.impl.Proxy__UserInfoService"});
        serviceMap.put("com.bytedance.ttgame.main.internal.IGameSdkConfigService", new String[]{"com.bytedance.ttgame.core.gamesdkconfig.Proxy__GameSdkConfigService"});
        serviceMap.put("com.bytedance.ttgame.module.rtc.api.IRtcService", new String[]{"com.bytedance.ttgame.module.rtc.Proxy__RtcService"});
        serviceMap.put("com.bytedance.ttgame.module.database.api.IFusionUserInfoService", new String[]{"com.bytedance.ttgame.module.database.impl.Proxy__FusionUserInfoService"});
        serviceMap.put("com.bytedance.ttgame.main.internal.INetService", new String[]{"com.bytedance.ttgame.core.net.Proxy__NetService"});
        serviceMap.put("com.bytedance.ttgame.rocketapi.IRocketMiniApi", new String[]{"com.bytedance.ttgame.channel.Proxy__RocketMiniChannel"});
        serviceMap.put("com.bytedance.ttgame.module.gpm.api.IGPMService", new String[]{"com.bytedance.ttgame.module.gpm.Proxy__GPMService"});
        serviceMap.put("com.bytedance.ttgame.module.database.api.ILuffySettingsService", new String[]{"com.bytedance.ttgame.module.database.impl.Proxy__LuffySettingsService"});
        serviceMap.put("com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService", new String[]{"com.bytedance.ttgame.module.appsflyer.Proxy__AppsFlyerService"});
        serviceMap.put("com.bytedance.ttgame.module.rn.api.IRNService", new String[]{"com.bytedance.ttgame.module.rn.Proxy__RNService"});
        serviceMap.put("com.bytedance.ttgame.module.firebase.api.IFirebaseService", new String[]{"com.bytedance.ttgame.module.firebase.Proxy__FirebaseService"});
        serviceMap.put("com.bytedance.ttgame.module.cdkey.api.ICDKeyService", new String[]{"com.bytedance.ttgame.module.cdkey.Proxy__CDKeyService"});
        serviceMap.put("com.bytedance.ttgame.module.gna.api.IGnaClient", new String[]{"com.bytedance.ttgame.module.gna.Proxy__GnaClient"});
        serviceMap.put("com.bytedance.ttgame.module.monitor.api.IMonitorService", new String[]{"com.bytedance.ttgame.module.monitor.impl.Proxy__MonitorService"});
        serviceMap.put("com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService", new String[]{"com.bytedance.ttgame.core.sdkmonitor.Proxy__SdkMonitorLogService"});
        // This is the last registration. New entries belong inside this same initializer so that
        // they are present before any code can read the map.
        serviceMap.put("com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService", new String[]{"com.bytedance.ttgame.module.compliance.impl.protocol.Proxy__ProtocolService"});

    }

    /**
     * Being private and empty, the constructor prevents any instance from being created outside
     * the class, so all access goes through the static field.
     */
    private __GSDKServiceMap__() {
    }

}
