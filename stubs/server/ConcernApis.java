// Part of the backend stand-in (see BackendServer): the user's concerns (followed departments and
// industries), article details and industry report details.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConcernApis {
    static final int GOV_LIMIT = 5;
    static final int IND_LIMIT = 3;
    private static final String SHARE_BASE = "http://m.policyapp.example/";

    /** mobile -> {"gov": [govId...], "ind": [indId...]}. */
    public static final Map<String, JSONObject> CHOICES = new ConcurrentHashMap<>();

    static void register(BackendServer s) {
        s.register("attentionInfo", call -> attention(s, call.user(), false));
        s.register("followedAttention", call -> attention(s, call.user(), true));
        s.register("saveAttention", call -> {
            String mobile = call.user();
            JSONObject choice = new JSONObject();
            choice.put("gov", ids(s.seed.getJSONArray("departments"), "gov", call.param("govNames"), GOV_LIMIT, "部门"));
            choice.put("ind", ids(s.seed.getJSONArray("industries"), "ind", call.param("indNames"), IND_LIMIT, "行业"));
            CHOICES.put(mobile, choice);
            return null;
        });
        s.register("articleDetail", call -> {
            JSONObject a = find(s.seed.getJSONArray("articles"), call.param("id"), "文章不存在");
            JSONObject d = (JSONObject) a.clone();
            share(d, "article/");
            return d;
        });
        s.register("reportDetail", call -> {
            JSONObject r = find(s.seed.getJSONArray("reports"), call.param("id"), "报告不存在");
            JSONObject d = (JSONObject) r.clone();
            for (Object o : s.seed.getJSONArray("industries")) {
                if (((JSONObject) o).getIntValue("indId") == r.getIntValue("indId")) {
                    d.put("indName", ((JSONObject) o).getString("indName"));
                }
            }
            share(d, "report/");
            return d;
        });
    }

    /** The departments and industries (only the followed ones when followedOnly), each with att. */
    private static JSONObject attention(BackendServer s, String mobile, boolean followedOnly) {
        JSONObject choice = CHOICES.getOrDefault(mobile, new JSONObject());
        JSONObject info = new JSONObject();
        info.put("gov", marked(s.seed.getJSONArray("departments"), "gov", choice, followedOnly));
        info.put("ind", marked(s.seed.getJSONArray("industries"), "ind", choice, followedOnly));
        info.put("govLimit", GOV_LIMIT);
        info.put("indLimit", IND_LIMIT);
        return info;
    }

    private static JSONArray marked(JSONArray all, String kind, JSONObject choice, boolean followedOnly) {
        List<Object> chosen = choice.containsKey(kind) ? choice.getJSONArray(kind) : new JSONArray();
        JSONArray out = new JSONArray();
        for (Object o : all) {
            JSONObject item = (JSONObject) ((JSONObject) o).clone();
            boolean att = chosen.contains(item.getIntValue(kind + "Id"));
            item.put("att", att);
            if (att || !followedOnly) {
                out.add(item);
            }
        }
        return out;
    }

    /** The ids of the named entries (a JSON array of names); an unknown name or too many fail. */
    private static List<Integer> ids(JSONArray all, String kind, String names, int limit, String what) {
        List<Integer> ids = new ArrayList<>();
        for (String name : names.isEmpty() ? new ArrayList<String>() : JSON.parseArray(names, String.class)) {
            Integer id = null;
            for (Object o : all) {
                if (((JSONObject) o).getString(kind + "Name").equals(name)) {
                    id = ((JSONObject) o).getInteger(kind + "Id");
                }
            }
            if (id == null) {
                throw new BackendServer.ApiError(1, "没有" + what + "：" + name);
            }
            ids.add(id);
        }
        if (ids.size() > limit) {
            throw new BackendServer.ApiError(1, "最多关注" + limit + "个" + what);
        }
        return ids;
    }

    private static JSONObject find(JSONArray all, String id, String missing) {
        for (Object o : all) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new BackendServer.ApiError(404, missing);
    }

    private static void share(JSONObject d, String path) {
        d.put("shareUrl", SHARE_BASE + path + d.getString("id"));
        d.put("shareTitle", d.getString("title"));
        d.put("shareDesc", d.getString("summary"));
    }
}
