/*
 * Reads the signed-in user and the current school straight from the application object, so either
 * is null until sign-in or until a school is chosen.
 */
package com.weldemex.kuozhi.v3.factory.provider;

import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.User;
import com.weldemex.kuozhi.v3.model.sys.School;

/**
 * The signed-in user and the current school.
 */
public class AppSettingProvider {
    public User getCurrentUser() {
        return WeldemexApp.app.loginUser;
    }

    public School getCurrentSchool() {
        return WeldemexApp.app.school;
    }
}
