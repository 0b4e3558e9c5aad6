/*
 * Stores the users as one JSON array under the key users, in a preferences file per domain, so
 * each school keeps its own list; each call reads or rewrites the whole array.
 */
package com.weldemex.kuozhi.clean.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.v3.model.bal.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who have signed in on this device at a school (its domain), the latest first.
 */
public class UserData {
    private final SharedPreferences mPreferences;

    public UserData(Context context, String domain) {
        mPreferences = context.getSharedPreferences("users_" + domain, Context.MODE_PRIVATE);
    }

    public List<User> getUsers() {
        return new Gson().fromJson(mPreferences.getString("users", "[]"), new TypeToken<List<User>>() {
        }.getType());
    }

    public User getFirstUser() {
        List<User> users = getUsers();
        // null when no user has been saved yet.
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * Keeps the user first, once.
     */
    public void saveUser(User user) {
        // The new user goes first and any saved entry with the same id is dropped: with users 2
        // and 1 saved, saving 1 gives [1, 2].
        List<User> users = new ArrayList<>();
        users.add(user);
        for (User saved : getUsers()) {
            if (saved.id != user.id) {
                users.add(saved);
            }
        }
        mPreferences.edit().putString("users", new Gson().toJson(users)).apply();
    }
}
