/*
 * Keeps the user as Gson JSON under one key in the private user_store preferences, and parses it
 * again on every getUser call.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranevia.bean.user.UserInfoBean;
import com.google.gson.Gson;

import utils.AppContextHolder;

/**
 * The signed-in user, kept across starts until logout.
 */
public class ManagedList {

    private static final ManagedList INSTANCE = new ManagedList();
    private static final String KEY_USER = "user";

    public static ManagedList getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppContextHolder.getContext().getSharedPreferences("user_store", Context.MODE_PRIVATE);
    }

    public UserInfoBean getUser() {
        String json = preferences().getString(KEY_USER, null);
        // A missing key gives null. Each call returns a fresh object, so edits to it last only
        // until saveUser is called.
        return json == null ? null : new Gson().fromJson(json, UserInfoBean.class);
    }

    public void saveUser(UserInfoBean user) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an immediate getUser already sees the new user.
        preferences().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public void clear() {
        preferences().edit().remove(KEY_USER).apply();
    }
}
