package com.weldemex.kuozhi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.User;
import com.weldemex.kuozhi.v3.model.sys.School;

import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/**
 * Starts the school server stand-in (fresh data), sets it as the app's school and signs the
 * seeded student in; waits for the main looper to reach a state.
 */
public final class TestSchool {
    private static SchoolServer sServer;

    public static SchoolServer start() throws Exception {
        if (sServer == null) {
            sServer = SchoolServer.start();
        }
        sServer.reset();
        School school = new School();
        school.name = "测试网校";
        school.url = sServer.apiUrl();
        school.host = sServer.host();
        school.domain = sServer.domain();
        WeldemexApp.app.setCurrentSchool(school);
        HttpURLConnection connection = (HttpURLConnection) new URL(sServer.apiUrl() + "tokens").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("username=student&password=123456".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject login = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        WeldemexApp.app.token = login.get("token").getAsString();
        WeldemexApp.app.loginUser = new Gson().fromJson(login.get("user"), User.class);
        return sServer;
    }

    public static void idleUntil(BooleanSupplier state) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (state.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("the awaited state was not reached");
    }
}
