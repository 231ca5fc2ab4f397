/*
 * Runs the stubs/api/server.py script under python3 once per JVM and exposes its base URL. start
 * launches the script, reads the URL from its first output line, publishes it as a system property
 * under ApiManager's key and caches it. freeze pauses or resumes the process with kill signals.
 * admin sends HTTP requests to the server and calls start first, so the server is launched if
 * needed. freeze reads sProcess, so it needs start to have run before it.
 */
package com.velnebex.smart24;

import com.velnebex.smart24.net.ApiManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The API stand-in (stubs/api/server.py) on a free port of this machine; the app is pointed at it.
 */
public final class ApiServer {
    /**
     * Base URL taken from the script's first line; it stays null until start succeeds, and once
     * set, start skips launching.
     */
    private static String sUrl;
    /**
     * Set as soon as the process starts, even if the URL check below then fails.
     */
    private static Process sProcess;

    private ApiServer() {
    }

    /**
     * synchronized so two callers cannot both see sUrl as null and launch two servers.
     */
    public static synchronized String start() throws IOException {
        if (sUrl == null) {
            // Port 0 lets the script take any free port. Because stderr is merged into stdout, an
            // error message from the script becomes the first line read below.
            Process process = sProcess = new ProcessBuilder("python3", "stubs/api/server.py", "--port", "0", "--quiet")
                    .redirectErrorStream(true).start();
            // The hook ends the process when the JVM shuts down.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
            // String.valueOf turns a null line, as when the process exits without output, into the
            // text "null". That text fails the match, so start throws the IOException below
            // instead of a NullPointerException.
            Matcher matcher = Pattern.compile("http://\\S+/").matcher(String.valueOf(line));
            if (!matcher.find()) {
                throw new IOException("API stand-in did not start: " + line);
            }
            sUrl = matcher.group();
            // The URL is published under ApiManager's property key, where code reading that
            // property can find it.
            System.setProperty(ApiManager.API_URL_PROPERTY, sUrl);
        }
        return sUrl;
    }

    /** Stops the stand-in answering (it keeps the requests) or lets it go on: a network that hangs. */
    public static void freeze(boolean frozen) throws Exception {
        // Sends SIGSTOP or SIGCONT through the kill command, and waitFor makes the change take
        // effect before returning. If start has not run, sProcess is null and this throws.
        new ProcessBuilder("kill", frozen ? "-STOP" : "-CONT", String.valueOf(sProcess.pid())).start().waitFor();
    }

    /** Calls the stand-in's test side, e.g. admin("POST", "_admin/reset", ""); returns the JSON text. */
    public static String admin(String method, String path, String query) throws IOException {
        // Only a GET puts the query in the URL: admin("GET", "p", "a=1") requests the base URL
        // plus p?a=1, and an empty query still adds a bare question mark.
        HttpURLConnection connection = (HttpURLConnection) new URL(start() + path + (method.equals("GET") ? "?" + query : "")).openConnection();
        connection.setRequestMethod(method);
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(query.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For statuses of 400 and up the body is read from the error stream, so the server's JSON
        // is still returned instead of an IOException from getInputStream.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        // The \A delimiter makes next return the whole body in one piece, and an empty body gives
        // the empty string.
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
