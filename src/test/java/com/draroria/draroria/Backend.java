package com.draroria.draroria;

import com.draroria.draroria.proxy.ServiceConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/** Starts the backend and geocoder stand-in (stubs/backend/backend.py) and points the app at it. */
public class Backend {
    private static Process process;

    public static void start() throws IOException {
        stop();
        process = new ProcessBuilder("python3", "stubs/backend/backend.py", "0").start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        String root = "http://127.0.0.1:" + line.substring("PORT ".length()) + "/";
        ServiceConfig.BASE_URL = root;
        ServiceConfig.SERVICE_GATEWAY = root + "api/";
        System.setProperty("draroria.geocoderRoot", root + "maps/api/geocode/json?&sensor=true&language=en");
    }

    public static void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    /** Calls a service as another device would, for what a test needs beside the app. */
    public static JSONObject call(String service, String data) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServiceConfig.SERVICE_GATEWAY + service).openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(("data=" + URLEncoder.encode(new JSONObject(data).toString(), "UTF-8")).getBytes("UTF-8"));
        out.close();
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** Registers an account of type "P" or "D" with password "secret" and returns its userID. */
    public static String register(String type, String email, String firstName) throws Exception {
        JSONObject reply = call("register", "{'userTypeID':'" + type + "','email':'" + email + "','password':'secret',"
                + "'firstName':'" + firstName + "','lastName':'Lee','phone':'3125550100'}");
        return new JSONObject(reply.getString(">")).getString("userID");
    }

    /** Logs the account in as another device would and returns its access key. */
    public static String login(String email) throws Exception {
        JSONObject reply = call("login", "{'email':'" + email + "','password':'secret'}");
        return new JSONObject(reply.getString(">")).getString("access_key");
    }
}
