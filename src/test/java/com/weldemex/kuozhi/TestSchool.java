package com.weldemex.kuozhi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.bean.CourseTask;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.User;
import com.weldemex.kuozhi.v3.model.sys.School;

import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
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
        signIn("student");
        return sServer;
    }

    /**
     * Signs that seeded user in, as the login does.
     */
    public static void signIn(String username) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(sServer.apiUrl() + "tokens").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + username + "&password=123456").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject login = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        WeldemexApp.app.token = login.get("token").getAsString();
        WeldemexApp.app.loginUser = new Gson().fromJson(login.get("user"), User.class);
    }

    /**
     * What the server answers to a GET of the api path, as the signed-in student.
     */
    public static JsonObject get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(sServer.apiUrl() + path).openConnection();
        connection.setRequestProperty("token", WeldemexApp.app.token);
        return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /**
     * The course's task as its course page has it.
     */
    public static CourseTask task(int index) throws Exception {
        return new Gson().fromJson(get("courses/1").getAsJsonArray("tasks").get(index), CourseTask.class);
    }

    /**
     * The watch time the server has counted on the task, asked for by reporting no more.
     */
    public static int watchTime(int taskId) {
        return Integer.parseInt(HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(CourseApi.class)
                .setCourseTaskDoing(1, taskId, Collections.singletonMap("watchTime", "0")).toBlocking().first().watchTime);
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
