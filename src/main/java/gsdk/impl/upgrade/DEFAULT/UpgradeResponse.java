/*
 * Holds the reply to requestUpgrade as parsed through the @SerializedName keys. code and message
 * carry the outcome. data holds the download URLs and upgrade flags, and PackageInfo describes the
 * target and patch-base builds with their checksums. Keys absent from the JSON leave Java
 * defaults: 0, false or null.
 */
package gsdk.impl.upgrade.DEFAULT;

import com.google.gson.annotations.SerializedName;

public class UpgradeResponse {
    /**
     * UpgradeChecker reads 0 as success with data, 1 as no upgrade, and its noRetryErrorCode (-10)
     * as a signal to stop timeout retries.
     */
    @SerializedName("code")
    public int code;
    /**
     * Passed straight to onError when code is neither 0 nor 1.
     */
    @SerializedName("message")
    public String message;
    /**
     * Null with code 0 means no upgrade is available.
     */
    @SerializedName("data")
    public UpgradeData data;

    /**
     * UpgradeChecker checks only url and backupUrl here before handing the whole object to
     * onUpgrade; the other fields go to the callback untouched.
     */
    public static class UpgradeData {
        /**
         * 下载url
         */
        @SerializedName("url")
        public String url;
        /**
         * 备用下载url
         */
        @SerializedName("backup_url")
        public String backupUrl;
        /**
         * 是否强制更新
         */
        @SerializedName("force_update")
        public int forceUpdate;

        /**
         * An integer sent by the server; no value is interpreted in this code.
         */
        @SerializedName("update_type")
        public int updateType;

        /**
         * 版本信息
         */
        @SerializedName("update_tips")
        public String updateTips;

        /**
         * Kept as an int flag beside customizedRule; no value is read here.
         */
        @SerializedName("is_customized_rule")
        public int isCustomizedRule;

        /**
         * 客户端自定义规则
         */
        @SerializedName("customized_rule")
        public String customizedRule;

        /**
         * Kept as an int from the server; nothing here reads it.
         */
        @SerializedName("use_thanos")
        public int useThanos;

        /**
         * 最小版本号
         */
        @SerializedName("min_version")
        public String minVersion;

        /**
         * Compare minVersion: both are strings, so any ordering between them is left to the
         * consumer.
         */
        @SerializedName("max_version")
        public String maxVersion;

        /**
         * A JSON boolean, unlike the int flags above; a missing key reads as false.
         */
        @SerializedName("is_preload")
        public boolean isPreload;

        /**
         * 升级包 url类型
         */
        @SerializedName("url_type")
        public int urlType;

        /**
         * 服务器控制apk类型
         */
        @SerializedName("apk_type")
        public int apkType;

        /**
         * Mapped from the JSON key "package", which cannot be a Java field name.
         */
        @SerializedName("package")
        public PackageInfo packageInfo;

        /**
         * A missing key reads as false.
         */
        @SerializedName("need_upload_entry_info")
        public boolean needUploadEntryInfo;

        /**
         * Kept as a raw string; it is not parsed further here.
         */
        @SerializedName("client_data")
        public String clientData;

        /**
         * Builds a one-line debug string. Fields that are null print as "null" through string
         * concatenation, and the nested packageInfo uses its own toString.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "urlType='" + urlType + '\'' +
                    ", url='" + url + '\'' +
                    ", apkType='" + apkType + '\'' +
                    ", needUploadEntryInfo=" + needUploadEntryInfo +
                    ", backupUrl='" + backupUrl + '\'' +
                    ", forceUpdate='" + forceUpdate + '\'' +
                    ", updateType='" + updateType + '\'' +
                    ", urlType=" + urlType +
                    ", updateTips=" + updateTips +
                    ", isCustomizedRule=" + isCustomizedRule +
                    ", customizedRule='" + customizedRule + '\'' +
                    ", useThanos='" + useThanos + '\'' +
                    ", minVersion='" + minVersion + '\'' +
                    ", maxVersion='" + maxVersion + '\'' +
                    ", isPreload='" + isPreload + '\'' +
                    ", packageInfo='" + packageInfo + '\'' +
                    ", client_data='" + clientData + '\'' +
                    '}';
        }
    }

    /**
     * 当前改版本涉及到需要patch的字段
     */
    public static class PackageInfo {

        /**
         * Each field is read from the nested "package" object; an absent key leaves null or 0.
         */
        @SerializedName("package_name")
        public String packageName;

        /**
         * 升级的版本apk identity
         */
        @SerializedName("target_apk_identity")
        public String targetApkIdentity;

        /**
         * 升级的版本 code
         */
        @SerializedName("target_package_version_code")
        public int targetVersionCode;

        /**
         * 升级的版本 name
         */
        @SerializedName("target_package_version")
        public String targetVersion;

        /**
         * 基础版本apk identity
         */
        @SerializedName("patch_base_apk_identity")
        public String patchBaseApkIdentity;

        /**
         * 基础版本 code
         */
        @SerializedName("patch_base_version_code")
        public int patchBaseVersionCode;

        /**
         * 基础版本 name
         */
        @SerializedName("patch_base_version")
        public String patchBaseVersion;

        /**
         * patchMd5 and patchCrc32 describe the patch file, while apkMd5 and apkCrc32 describe the
         * full APK; all four are strings, not numbers.
         */
        @SerializedName("patch_md5")
        public String patchMd5;

        @SerializedName("patch_crc32")
        public String patchCrc32;

        @SerializedName("apk_md5")
        public String apkMd5;

        @SerializedName("apk_crc32")
        public String apkCrc32;

        /**
         * A long, so file sizes past the int range still parse; 0 when the key is absent.
         */
        @SerializedName("file_length")
        public long fileLength;

        /**
         * Debug string with labels that partly follow the JSON keys rather than the field names;
         * null fields print as "null".
         */
        @Override
        public String toString() {
            return "Package{" +
                    "packageName='" + packageName + '\'' +
                    ", target_package_version_code='" + targetVersionCode + '\'' +
                    ", target_package_version='" + targetVersion + '\'' +
                    ", target_apkIdentity=" + targetApkIdentity +
                    ", patchBaseVersionCode='" + patchBaseVersionCode + '\'' +
                    ", patchBaseVersionName='" + patchBaseVersion + '\'' +
                    ", patchBaseApkIdentity='" + patchBaseApkIdentity +  '\'' +
                    ", patchMd5='" + patchMd5 + '\'' +
                    ", patchCrc32='" + patchCrc32 + '\'' +
                    ", apkMd5=" + apkMd5 +
                    ", apkCrc32=" + apkCrc32 +
                    ", fileLength=" + fileLength +
                    '}';
        }
    }
}
