package gsdk.impl.rn.DEFAULT;

import android.text.TextUtils;

import com.bytedance.gumiho.GumihoManager;
import com.bytedance.ttgame.module.rn.api.IRNCommonInterface;
import com.bytedance.ttgame.rn.api.RnActivityManager;
import com.bytedance.ttgame.rn.market.InvitationState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gumiho's data for the React Native engine: the KV config, the activity lists, the invitation
 * code and the common params, as Gumiho has loaded them.
 */
public class RnCommonInterfaceImpl implements IRNCommonInterface {

    @Override
    public List<Map<String, Object>> getPrefetchImage() {
        return RnActivityManager.getPrefetchImage();
    }

    @Override
    public List<HashMap<String, Object>> getPrefetchData() {
        return RnActivityManager.getPrefetchData();
    }

    @Override
    public String[] getVersionCode(String from, String bundleName) {
        return RnActivityManager.getVersionCode(from, bundleName);
    }

    /** {"invite_code": the code found on the clipboard, or ""}. */
    @Override
    public HashMap getBindCode() {
        HashMap<String, Object> bindCode = new HashMap<>();
        String code = InvitationState.getInvitationCode();
        bindCode.put("invite_code", TextUtils.isEmpty(code) ? "" : code);
        return bindCode;
    }

    @Override
    public String getUrlByIngameID(String inGameTag) {
        return RnActivityManager.getActivityUrlByInGameID(inGameTag);
    }

    @Override
    public Object getConfigByKey(String key) {
        return RnActivityManager.getConfigByKey(key);
    }

    @Override
    public HashMap getCommonInfo() {
        return new HashMap<>(GumihoManager.newInstance().getCommonParams());
    }
}
