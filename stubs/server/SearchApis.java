// Part of the backend stand-in (see BackendServer): the hot words and the policy search.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SearchApis {

    static void register(BackendServer s) {
        s.register("hotWords", call -> s.seed.getJSONArray("hotWords"));
        // type 0 searches the titles, 1 the document numbers; govId 0, areaId 0 and year "全部年份"
        // or empty mean all; an area also holds its cities (city id / 100 = province id).
        // sortType 0: most keyword hits first, then the pinned; 1: newest first.
        s.register("search", call -> {
            String keyword = call.param("keyword");
            String field = call.intParam("type", 0) == 1 ? "pubWord" : "title";
            int govId = call.intParam("govId", 0);
            String year = call.param("year");
            int areaId = call.intParam("areaId", 0);
            List<JSONObject> hits = new ArrayList<>();
            for (Object o : s.seed.getJSONArray("policies")) {
                JSONObject p = (JSONObject) o;
                int area = p.getIntValue("areaId");
                if ((keyword.isEmpty() || p.getString(field).contains(keyword))
                        && (govId == 0 || p.getIntValue("govId") == govId)
                        && (year.isEmpty() || year.equals("全部年份") || year.equals(p.getString("year")))
                        && (areaId == 0 || area == areaId || area / 100 == areaId)) {
                    hits.add(p);
                }
            }
            if (call.intParam("sortType", 0) == 1) {
                hits.sort(Comparator.comparing((JSONObject p) -> p.getString("releaseDate")).reversed());
            } else {
                hits.sort(Comparator.comparingInt((JSONObject p) -> -count(p.getString(field), keyword))
                        .thenComparing(p -> !p.getBooleanValue("top")));
            }
            JSONArray rows = new JSONArray();
            for (JSONObject p : hits) {
                rows.add(BackendServer.policyRow(p));
            }
            JSONObject data = new JSONObject();
            data.put("policyCount", hits.size());
            data.put("policys", BackendServer.page(rows, call.intParam("page", 1), 10));
            return data;
        });
    }

    private static int count(String text, String keyword) {
        if (keyword.isEmpty()) {
            return 0;
        }
        int n = 0;
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            n++;
        }
        return n;
    }
}
