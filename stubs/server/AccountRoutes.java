// Stand-in for the app's hosts (https://app.example and https://forum.example): SMS codes, users,
// logins and the account endpoints (/Login, /User, /user, /v1/member/sync, the study-card state).
package server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.m;
import static server.StandInServer.status;

final class AccountRoutes {
    private static final long CODE_LIFE = 5 * 60 * 1000L;
    private final StandInServer s;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private int nextId = 10001;

    AccountRoutes(StandInServer s) {
        this.s = s;
        s.on("/Login/msgSend", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) return status(0, "请输入正确的手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            codeTimes.put(phone, System.currentTimeMillis());
            System.out.println("[stand-in] SMS code for " + phone + ": " + code);
            System.out.flush();
            return status(1, "验证码已发送");
        });
        s.on("/Login/login", r -> {
            String phone = r.s("phone");
            StandInServer.User u = byPhone(phone);
            if (r.s("type").equals("1")) {
                if (u == null) return status(0, "该手机号未注册");
                if (u.password == null) return status(0, "未设置密码，请使用验证码登录");
                return u.password.equals(r.s("pwd")) ? login(u) : status(0, "密码错误");
            }
            if (!take(phone, r.s("vcode"))) return status(0, "验证码错误或已过期");
            if (u == null) u = create(phone);
            if (u.firstLogin) u.setupCode = r.s("vcode");
            return login(u);
        });
        s.on("/Login/flashLogin", r -> {
            // The one-key login stand-in hands over "onekey:" and the phone number as its token.
            String phone = r.s("token").replaceFirst("^onekey:", "");
            if (!phone.matches("1\\d{10}")) return status(0, "一键登录失败");
            StandInServer.User u = byPhone(phone);
            return login(u == null ? create(phone) : u);
        });
        s.on("/Login/wechatLogin", r -> {
            String wechat = r.s("wechat_id");
            for (StandInServer.User u : s.users.values()) if (!wechat.isEmpty() && wechat.equals(u.wechat)) return login(u);
            return status(0, "该微信未绑定手机号");
        });
        s.on("/Login/thirdLoginBind", r -> {
            String phone = r.s("phone");
            if (r.s("unique_id").isEmpty()) return status(0, "缺少第三方账号");
            if (!take(phone, r.s("code"))) return status(0, "验证码错误或已过期");
            StandInServer.User u = byPhone(phone);
            boolean made = u == null;
            if (made) u = create(phone);
            u.wechat = r.s("unique_id");
            if (made || u.nick.isEmpty()) u.nick = r.s("nick_name");
            if (u.avatar.isEmpty()) u.avatar = r.s("avater");
            return login(u);
        });
        s.on("/User/getUserInfo", r -> {
            StandInServer.User u = s.user(r);
            if (u == null) return status(0, "用户不存在");
            return status(1, "ok", m("id", u.id, "phone", u.phone, "nick_name", u.nick, "real_name", "", "sign", "",
                    "is_author", 0, "avater", u.avatar, "email", u.email, "wechat_id", u.wechat, "author_tag", "",
                    "pmid", "", "type", 2, "state", 0, "learn_time", "0", "learn_type", 0, "exam_state", u.card,
                    "if_audit_phone", 0, "study_card_url", u.card == 1 ? StandInServer.APP + "/web/study-card" : ""));
        });
        s.on("/user/checkVcode", r -> valid(r.s("phone"), r.s("vcode")) ? status(1, "验证成功") : status(0, "验证码错误或已过期"));
        s.on("/user/resetPassword", r -> {
            StandInServer.User u = byPhone(r.s("phone"));
            if (u == null) return status(0, "该手机号未注册");
            if (r.s("passwd").length() < 6) return status(0, "密码至少6位");
            String code = r.s("vcode");
            boolean setup = u.setupCode != null && u.setupCode.equals(code);
            if (!setup && !take(u.phone, code)) return status(0, "验证码错误或已过期");
            u.setupCode = null;
            u.password = r.s("passwd");
            return status(1, "密码设置成功");
        });
        s.on("/Login/checkCode", r -> {
            StandInServer.User u = s.user(r);
            if (u == null) return status(0, "用户不存在");
            return valid(u.phone, r.s("code")) ? status(1, "验证成功") : status(0, "验证码错误或已过期");
        });
        s.on("/Login/delUser", r -> {
            StandInServer.User u = s.user(r);
            if (u == null) return status(0, "用户不存在");
            if (!take(u.phone, r.s("vcode"))) return status(0, "验证码错误或已过期");
            s.users.remove(u.id);
            return status(1, "账号已注销");
        });
        s.on("/User/editNickname", r -> {
            StandInServer.User u = s.user(r);
            if (u == null) return status(0, "请先登录");
            if (r.s("nick_name").isEmpty()) return status(0, "昵称不能为空");
            u.nick = r.s("nick_name");
            return status(1, "修改成功");
        });
        s.on("/User/editEmail", r -> {
            StandInServer.User u = s.user(r);
            if (u == null) return status(0, "请先登录");
            if (!r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return status(0, "邮箱格式错误");
            u.email = r.s("email");
            return status(1, "修改成功");
        });
        s.on("/User/resetPwd", r -> {
            StandInServer.User u = byPhone(r.s("phone"));
            if (u == null) return status(0, "该手机号未注册");
            if (r.s("passwd").length() < 6) return status(0, "密码至少6位");
            if (!r.s("passwd").equals(r.s("repasswd"))) return status(0, "两次密码不一致");
            if (!take(u.phone, r.s("code"))) return status(0, "验证码错误或已过期");
            u.password = r.s("passwd");
            return status(1, "修改成功");
        });
        s.on("/User/upAvater", r -> {
            StandInServer.User u = s.user(r);
            if (u == null) return status(0, "请先登录");
            String img = r.s("smallImg").isEmpty() ? r.s("bgImg") : r.s("smallImg");
            if (img.isEmpty()) return status(0, "缺少头像地址");
            u.avatar = img;
            return status(1, "修改成功");
        });
        s.on("/v1/member/sync", r -> s.users.containsKey(r.s("id")) ? status(1, "同步成功") : status(0, "用户不存在"));
        s.on("/Index/examStudyCardState", r -> {
            StandInServer.User u = s.user(r);
            int state = u == null ? 0 : u.card;
            return status(1, "ok", m("state", state, "url", state == 1 ? StandInServer.APP + "/web/study-card" : ""));
        });
    }

    String lastCode(String phone) { return codes.get(phone); }

    private StandInServer.User byPhone(String phone) {
        for (StandInServer.User u : s.users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private StandInServer.User create(String phone) {
        StandInServer.User u = new StandInServer.User();
        u.id = String.valueOf(nextId++);
        u.phone = phone;
        u.nick = "用户" + phone.substring(phone.length() - 4);
        Integer card = s.seed.cards.get(phone);
        u.card = card == null ? 0 : card;
        List<String> rights = s.seed.rights.get(phone);
        if (rights != null) u.rights.addAll(rights);
        s.users.put(u.id, u);
        return u;
    }

    /** The login answer; the first-login flag is reported once. */
    private Map<String, Object> login(StandInServer.User u) {
        // A first login by one-key, WeChat or password sets its first password with no code (the app sends "").
        if (u.firstLogin && u.setupCode == null) u.setupCode = "";
        u.aptk = hex();
        u.secret = hex();
        Map<String, Object> out = status(1, "登录成功");
        out.putAll(m("apud", u.id, "aptk", u.aptk, "secret", u.secret, "is_send_card", 0, "userinfo", m(
                "id", u.id, "phone", u.phone, "real_name", "", "nick_name", u.nick, "avater", u.avatar, "email", u.email,
                "vh_user_id", "", "study_card_status", u.card == 1 ? "2" : "0", "try_card_status", "0", "is_buy_big", "0",
                "is_vip", "0", "if_first_login", u.firstLogin ? "1" : "0", "pmid", "", "sign", "", "is_author", 0, "author_tag", "")));
        u.firstLogin = false;
        return out;
    }

    private boolean valid(String phone, String code) {
        Long at = codeTimes.get(phone);
        return at != null && !code.isEmpty() && code.equals(codes.get(phone)) && System.currentTimeMillis() - at < CODE_LIFE;
    }

    /** Checks a code and uses it up. */
    private boolean take(String phone, String code) {
        if (!valid(phone, code)) return false;
        codes.remove(phone);
        codeTimes.remove(phone);
        return true;
    }

    private String hex() { return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()); }
}
