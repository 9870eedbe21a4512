/*
 * Keeps the logged-in user in a static field. It is loaded lazily from the JSON that SPUtils holds
 * under login_user and rewritten on every login, update or logout. Login state is just whether
 * that user's token is non-empty. Logout therefore stores an empty string and an empty
 * LoginUserBean.
 */
package com.welrenor.duomiread.mvp.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrenor.duomiread.model.bean.LoginUserBean;
import com.zennorex.appbase.utils.SPUtils;

/**
 * 当前登录用户与 token，保存在 SharedPreferences
 */
public class AccountHelper {

    private static final String KEY_USER = "login_user";
    private static final Gson gson = new Gson();
    private static LoginUserBean user;

    /**
     * 当前用户；未登录时是一个空用户，不为 null
     */
    public static synchronized LoginUserBean getUser() {
        if (user == null) {
            String json = SPUtils.INSTANCE.getString(KEY_USER, "");
            // An empty stored string means no saved user, so a fresh LoginUserBean is used instead
            // of null.
            user = TextUtils.isEmpty(json) ? new LoginUserBean() : gson.fromJson(json, LoginUserBean.class);
        }
        return user;
    }

    public static String getToken() {
        String token = getUser().getToken();
        // A missing token comes back as an empty string.
        return token == null ? "" : token;
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUser().getToken());
    }

    /**
     * 登录（注册、第三方、游客）成功后保存用户
     */
    public static void login(LoginUserBean loginUser) {
        update(loginUser);
    }

    /**
     * 保存改过的用户资料
     */
    public static synchronized void update(LoginUserBean loginUser) {
        user = loginUser;
        SPUtils.INSTANCE.putString(KEY_USER, gson.toJson(loginUser));
    }

    /**
     * 退出登录：清掉保存的用户和 token
     */
    public static synchronized void logout() {
        // Storing an empty string makes the next load after a restart take the empty-user branch
        // as well.
        user = new LoginUserBean();
        SPUtils.INSTANCE.putString(KEY_USER, "");
    }

    /**
     * 资料已完善（头像、昵称、性别）且完善资料的奖励还没领（"whether_all"）
     */
    public static boolean getWhetherReward() {
        LoginUserBean u = getUser();
        // whether_all is checked first; once it is true, the profile fields are never examined and
        // the result is false.
        return !SPUtils.INSTANCE.getBoolean("whether_all", false) && !TextUtils.isEmpty(u.getHeadimgurl())
                && !TextUtils.isEmpty(u.getNickName()) && !TextUtils.isEmpty(u.getSex());
    }
}
