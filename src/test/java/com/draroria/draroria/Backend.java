package com.draroria.draroria;

import com.draroria.draroria.proxy.ServiceConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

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
}
