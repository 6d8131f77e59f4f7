package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

/**
 * The account's session: the user who signed in, kept at sign-in. Clearing the user id ends the
 * session; the user is then no longer found.
 */
public final class UserSessionStore {

    public static final UserSessionStore instance = new UserSessionStore();

    private volatile String userId;
    private volatile TTUserInfo user;

    private UserSessionStore() {
    }

    /**
     * The signed-in user's id, or null while nobody is signed in.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Keeps the user who signed in, and their id as the session's.
     */
    public void setUser(TTUserInfo user) {
        this.user = user;
        this.userId = user.getUserId();
    }

    /**
     * The kept user, if the id is theirs; else null.
     */
    public TTUserInfo getUserInfo(String userId) {
        TTUserInfo kept = user;
        return kept != null && kept.getUserId().equals(userId) ? kept : null;
    }
}
