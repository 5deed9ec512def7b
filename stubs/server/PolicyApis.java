// Part of the backend stand-in (see BackendServer): a policy's detail, its related policies and
// track, and each user's praise, collect and view records of policies.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.Comparator;
import java.util.List;

final class PolicyApis {
    private static final String[] SHARED = {"govId", "indId", "areaId", "year"};

    static void register(BackendServer s) {
        s.register("policyDetail", call -> {
            JSONObject p = s.policy(call.param("id"));
            if (call.mobile != null) {
                push(s.records(call.mobile, "view"), p.getString("id"));
            }
            JSONObject d = (JSONObject) p.clone();
            d.put("orgContentUrl", "http://m.policyapp.example/policy/" + p.getString("id") + "/content");
            d.put("shareUrl", BackendServer.policyRow(p).getString("shareUrl"));
            return d;
        });
        // The policies sharing most of department, industry, area and year with it, newest first.
        s.register("policyRecommend", call -> {
            JSONObject p = s.policy(call.param("id"));
            JSONArray related = new JSONArray();
            for (Object o : s.seed.getJSONArray("policies")) {
                JSONObject q = (JSONObject) o;
                if (q != p && shared(p, q) > 0) {
                    related.add(q);
                }
            }
            related.sort(Comparator.comparingInt((Object q) -> -shared(p, (JSONObject) q))
                    .thenComparing(q -> ((JSONObject) q).getString("releaseDate"), Comparator.reverseOrder()));
            return rows(s, BackendServer.page(related, 1, 5));
        });
        // The policies of its track, oldest first.
        s.register("policyTrack", call -> {
            JSONArray ids = s.policy(call.param("id")).getJSONArray("track");
            if (ids == null) {
                throw new BackendServer.ApiError(404, "暂无政策脉络");
            }
            JSONArray track = new JSONArray();
            for (Object id : ids) {
                track.add(s.policy((String) id));
            }
            track.sort(Comparator.comparing(q -> ((JSONObject) q).getString("releaseDate")));
            return rows(s, track);
        });
        for (String type : new String[]{"praise", "collect"}) {
            String name = type.equals("praise") ? "Praise" : "Collect";
            String past = type.equals("praise") ? "Praised" : "Collected";
            s.register(type + "Policy", call -> push(s.records(call.user(), type), s.policy(call.param("id")).getString("id")));
            s.register("un" + name + "Policy", call -> s.records(call.user(), type).remove(call.param("id")));
            s.register("is" + past, call -> s.records(call.user(), type).contains(call.param("id")));
        }
    }

    private static int shared(JSONObject p, JSONObject q) {
        int n = 0;
        for (String k : SHARED) {
            n += p.getString(k).equals(q.getString(k)) ? 1 : 0;
        }
        return n;
    }

    private static JSONArray rows(BackendServer s, JSONArray policies) {
        JSONArray rows = new JSONArray();
        for (Object p : policies) {
            rows.add(BackendServer.policyRow((JSONObject) p));
        }
        return rows;
    }

    /** Puts the id first in the records, once. */
    private static boolean push(List<String> records, String id) {
        records.remove(id);
        records.add(0, id);
        return true;
    }
}
