// Part of the backend stand-in (see BackendServer): the lists of the user's messages and records,
// the concern recommendations, the scan list and the articles (each opens its own route, if the
// seed gives one, else its detail), 10 a page.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Comparator;

final class ListApis {
    private static final int SIZE = 10;

    static void register(BackendServer s) {
        s.register("messages", call -> {
            call.user();
            return BackendServer.page(newestFirst(s.seed.getJSONArray("messages"), "msgDate"), call.intParam("page", 1), SIZE);
        });
        s.register("records", call -> {
            String type = call.param("type");
            if (!type.matches("praise|view|collect")) {
                throw new BackendServer.ApiError(400, "未知的记录类型");
            }
            JSONArray rows = new JSONArray();
            for (String id : s.records(call.user(), type)) {
                rows.add(BackendServer.policyRow(s.policy(id)));
            }
            return BackendServer.page(rows, call.intParam("page", 1), SIZE);
        });
        // att_type 0: the policies of the department govId = id; 1: of the industry indId = id.
        s.register("concernRec", call -> {
            String key = call.intParam("att_type", 0) == 0 ? "govId" : "indId";
            int id = call.intParam("id", -1);
            JSONArray rows = new JSONArray();
            for (Object p : newestFirst(s.seed.getJSONArray("policies"), "releaseDate")) {
                if (((JSONObject) p).getIntValue(key) == id) {
                    rows.add(BackendServer.policyRow((JSONObject) p));
                }
            }
            return BackendServer.page(rows, call.intParam("page", 1), SIZE);
        });
        s.register("scanList", call -> BackendServer.page(newestFirst(s.seed.getJSONArray("scanList"), "scanDate"), call.intParam("page", 1), SIZE));
        s.register("articles", call -> {
            JSONArray rows = new JSONArray();
            for (Object o : newestFirst(s.seed.getJSONArray("articles"), "releaseDate")) {
                JSONObject a = (JSONObject) o;
                JSONObject row = new JSONObject();
                for (String k : new String[] {"title", "author", "releaseDate", "image", "org", "needPay", "summary"}) {
                    row.put(k, a.get(k));
                }
                row.put("route", a.containsKey("route") ? a.getString("route") : "blzk://page/article_detail?id=" + a.getString("id"));
                rows.add(row);
            }
            return BackendServer.page(rows, call.intParam("page", 1), SIZE);
        });
    }

    private static JSONArray newestFirst(JSONArray all, String dateKey) {
        JSONArray sorted = new JSONArray(new ArrayList<>(all));
        sorted.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString(dateKey)).reversed());
        return sorted;
    }
}
