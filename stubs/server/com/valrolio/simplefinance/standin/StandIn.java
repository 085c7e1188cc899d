/*
 * Backend stand-in (the app's server, not rebuilt): a small HTTP server on 127.0.0.1 that answers
 * the app's request paths from in-memory state. Compiled with the tests only.
 */
package com.valrolio.simplefinance.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Start with {@link #start()}: it listens on a free port and points the app at it through the
 * setting yk.root.url. Each area registers its paths in the constructor; a path answers in the
 * app's envelope with HTTP 200, also for the app's own error codes. An unknown path is HTTP 404.
 */
public class StandIn {

    public static final String ROOT_URL_PROPERTY = "yk.root.url";
    /** A route may put a success message in its data under this key; it goes to control.message. */
    public static final String SUCCESS_MESSAGE = "control.message";

    private static final String PREFIX = "/app/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer mServer;
    private final String mRootUrl;
    private final State mState;
    private final Map<String, Integer> mTypes = new HashMap<String, Integer>();
    private final Map<String, Route> mRoutes = new HashMap<String, Route>();

    private StandIn() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/", this::handle);
        mRootUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + PREFIX;
        mState = new State(mRootUrl);
        // One line per area
        LoginArea.register(this);
        DemandArea.register(this);
        InfoArea.register(this);
        RecordsArea.register(this);
        AccountArea.register(this);
        DetailArea.register(this);
        HomeArea.register(this);
    }

    /** Starts a stand-in with fresh state and sets yk.root.url to it. */
    public static StandIn start() {
        try {
            StandIn standIn = new StandIn();
            standIn.mServer.start();
            System.setProperty(ROOT_URL_PROPERTY, standIn.mRootUrl);
            return standIn;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops it. yk.root.url keeps its address, so a late request fails here and goes nowhere else. */
    public void stop() {
        mServer.stop(0);
    }

    public String rootUrl() {
        return mRootUrl;
    }

    public State state() {
        return mState;
    }

    /** The SMS gateway's side: the last code sent to the phone, or null. */
    public String lastSmsCode(String phone) {
        return mState.lastSmsCode(phone);
    }

    /** Registers a path (relative to the root, a trailing '?' ignored) with the control.type it answers. */
    public void route(String path, int type, Route route) {
        String key = stripQuestionMark(path);
        mTypes.put(key, type);
        mRoutes.put(key, route);
    }

    private static String stripQuestionMark(String path) {
        return path.endsWith("?") ? path.substring(0, path.length() - 1) : path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            String key = path.startsWith(PREFIX) ? stripQuestionMark(path.substring(PREFIX.length())) : null;
            Route route = key == null ? null : mRoutes.get(key);
            if (route == null) {
                System.err.println("stand-in: unknown path " + path);
                send(exchange, 404, "text/plain; charset=UTF-8", "unknown path " + path);
                return;
            }
            int error = 0;
            String message = "";
            JsonObject data;
            try {
                synchronized (mState) {
                    data = route.answer(new Form(body), mState);
                }
                if (data != null && data.has(SUCCESS_MESSAGE)) {
                    message = data.remove(SUCCESS_MESSAGE).getAsString();
                }
            } catch (AppError e) {
                error = e.error;
                message = e.getMessage() == null ? "" : e.getMessage();
                data = null;
            }
            JsonObject control = new JsonObject();
            control.addProperty("version", "1.0");
            control.addProperty("error", error);
            control.addProperty("type", mTypes.get(key));
            control.addProperty("message", message);
            JsonObject reply = new JsonObject();
            reply.add("control", control);
            reply.add("data", data == null ? new JsonObject() : data);
            send(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(reply));
        } catch (RuntimeException e) {
            // A fault in a route: HTTP 500, which the app sees as a server error
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text)
            throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
