// Stand-in for the app's backend (its own server cannot be had): a small HTTP server on this
// machine that serves every endpoint the presenters call, on in-memory data loaded at start from
// seed.json beside this file. Every call is a POST to /api/<name> with form parameters (or a raw
// body for uploads) and answers {"code":0,"msg":"ok","data":...}; a failure has another code and
// its message. Run: java server.BackendServer [port] (the README's start command starts it too).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** One call: its form parameters, raw body and the user its token names (null when none). */
    public static final class Call {
        public final Map<String, String> params = new HashMap<>();
        public byte[] body;
        public String mobile;

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The logged-in user's mobile, or a failure with code 401. */
        public String user() {
            if (mobile == null) {
                throw new ApiError(401, "请先登录");
            }
            return mobile;
        }
    }

    /** A failed call: its code and message go back to the app. */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public interface Api {
        Object handle(Call call);
    }

    private static BackendServer running;

    public final JSONObject seed;
    /** token -> mobile of the logged-in users. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** mobile -> the code last sent to it. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** mobile -> the user's profile. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** mobile -> record type ("praise", "view", "collect") -> policy ids, newest first. */
    public final Map<String, Map<String, List<String>>> records = new ConcurrentHashMap<>();
    private final Map<String, Api> apis = new HashMap<>();
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        AccountApis.register(this);
        ListApis.register(this);
        UserApis.register(this);
        SearchApis.register(this);
        PolicyApis.register(this);
        ConcernApis.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts the server on the port once; later calls give the running one. */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running == null) {
            running = new BackendServer(port);
        }
        return running;
    }

    public void register(String name, Api api) {
        apis.put(name, api);
    }

    private void serve(HttpExchange ex) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            Api api = apis.get(ex.getRequestURI().getPath().substring("/api/".length()));
            if (api == null) {
                throw new ApiError(404, "no such api");
            }
            Call call = new Call();
            call.body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery(), call.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(call.body, StandardCharsets.UTF_8), call.params);
            }
            String token = ex.getRequestHeaders().getFirst("Authorization");
            call.mobile = token == null ? null : tokens.get(token);
            Object data;
            synchronized (this) {
                data = api.handle(call);
            }
            answer.put("code", 0);
            answer.put("msg", "ok");
            answer.put("data", data);
        } catch (ApiError e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            answer.put("code", 500);
            answer.put("msg", String.valueOf(e));
        }
        byte[] out = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new ApiError(400, "bad form");
            }
        }
    }

    /** The user's policy ids of a record type, newest first (a live list). */
    public List<String> records(String mobile, String type) {
        return records.computeIfAbsent(mobile, m -> new ConcurrentHashMap<>()).computeIfAbsent(type, t -> new ArrayList<>());
    }

    public JSONObject policy(String id) {
        for (Object p : seed.getJSONArray("policies")) {
            if (((JSONObject) p).getString("id").equals(id)) {
                return (JSONObject) p;
            }
        }
        throw new ApiError(404, "政策不存在");
    }

    /** A policy as a list row (the app's DataBean). */
    public static JSONObject policyRow(JSONObject p) {
        JSONObject row = new JSONObject();
        row.put("title", p.getString("title"));
        row.put("author", p.getString("pubAgency"));
        row.put("releaseDate", p.getString("releaseDate"));
        row.put("top", p.getBooleanValue("top"));
        row.put("route", "blzk://page/policy?policy_id=" + p.getString("id"));
        row.put("shareUrl", "http://m.policyapp.example/policy/" + p.getString("id"));
        row.put("summary", p.getString("summary"));
        return row;
    }

    /** A page (1-based) of a list. */
    public static JSONArray page(JSONArray all, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }
}
