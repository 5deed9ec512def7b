// Part of the backend stand-in (see BackendServer): logout, the user's profile and avatar, feedback.
package server;

import com.alibaba.fastjson.JSONObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UserApis {
    /** Every feedback received: text, and mobile when logged in. */
    public static final List<JSONObject> FEEDBACK = new CopyOnWriteArrayList<>();
    private static final String[] FIELDS = {"nick", "name", "sign", "profile"};
    private static final String[] NUMBERS = {"sex", "provinceId", "cityId", "countryId"};

    static void register(BackendServer s) {
        s.register("logout", call -> {
            String mobile = call.user();
            s.tokens.values().removeIf(mobile::equals);
            return null;
        });
        s.register("userInfo", call -> s.users.computeIfAbsent(call.user(), m -> new JSONObject()));
        s.register("updateUserInfo", call -> {
            JSONObject user = s.users.computeIfAbsent(call.user(), m -> new JSONObject());
            for (String f : FIELDS) {
                user.put(f, call.param(f));
            }
            for (String f : NUMBERS) {
                user.put(f, call.intParam(f, 0));
            }
            return null;
        });
        // The image is kept as a file on this machine; the profile points at it.
        s.register("uploadAvatar", call -> {
            JSONObject user = s.users.computeIfAbsent(call.user(), m -> new JSONObject());
            try {
                Path file = Files.createTempFile("avatar", ".jpg");
                Files.write(file, call.body);
                file.toFile().deleteOnExit();
                user.put("headImgUrl", file.toUri().toString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return user.getString("headImgUrl");
        });
        s.register("feedback", call -> {
            JSONObject f = new JSONObject();
            f.put("text", call.param("text"));
            f.put("mobile", call.mobile);
            FEEDBACK.add(f);
            return null;
        });
    }
}
