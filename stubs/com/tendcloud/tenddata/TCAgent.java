// Stand-in for TalkingData's analytics SDK (not served; the real one reports to its own servers):
// it keeps what the app reports in memory and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TCAgent {
    /** Every event reported, as "id|label|params". */
    public static final List<String> EVENTS = new ArrayList<>();
    public static String account;

    public static void init(Context context, String appId, String channel) {
    }

    public static void onEvent(Context context, String id, String label, Map<String, Object> params) {
        EVENTS.add(id + "|" + label + "|" + params);
    }

    public static void onLogin(String accountId, TDAccount.AccountType type, String name) {
        account = accountId;
    }
}
