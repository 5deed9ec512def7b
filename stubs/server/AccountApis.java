// Part of the backend stand-in (see BackendServer): the config, the version and the account.
package server;

import com.alibaba.fastjson.JSONObject;
import java.util.Random;
import java.util.UUID;

final class AccountApis {
    private static final Random RANDOM = new Random();

    static void register(BackendServer s) {
        s.register("config", call -> s.seed.getJSONObject("config"));
        s.register("version", call -> s.seed.getJSONObject("version"));
        // The code stands in for the SMS: it is printed.
        s.register("sendCode", call -> {
            String mobile = call.param("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new BackendServer.ApiError(1, "手机号格式错误");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            s.codes.put(mobile, code);
            System.out.println("verify code for " + mobile + ": " + code);
            return 60;
        });
        s.register("login", call -> {
            String mobile = call.param("mobile");
            String code = s.codes.get(mobile);
            if (code == null || !code.equals(call.param("code"))) {
                throw new BackendServer.ApiError(2, "验证码错误");
            }
            s.codes.remove(mobile);
            JSONObject user = s.users.computeIfAbsent(mobile, m -> new JSONObject());
            String token = UUID.randomUUID().toString();
            s.tokens.put(token, mobile);
            JSONObject data = new JSONObject();
            data.put("token", token);
            data.put("perfect", user.getString("nick") != null && !user.getString("nick").isEmpty());
            return data;
        });
    }
}
