package backend;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in ({@link Backend}), for the tests and AppRun only.
 * Accounts: SMS codes, log in (password or code), register with an inviter, reset the password,
 * WeChat sign-in (a code maps to the account bound to it, else "1"), binding a phone, log out.
 */
public class Accounts {

    private final Backend b;
    /** WeChat auth code → the id of the account it is bound to. */
    private final Map<String, Integer> wechat = new HashMap<>();
    /** "phone/type" of each code that checkYzm accepted. */
    private final Set<String> checked = new HashSet<>();

    public Accounts(Backend b) {
        this.b = b;
        b.route("firefly/base/send_sms_aldy", call -> {
            String phone = call.str("phone_no");
            int type = call.num("phone_type");
            if (phone.isEmpty()) {
                throw new Backend.Refused("请输入手机号码");
            }
            if (type == 1 && b.userByPhone(phone) != null) {
                throw new Backend.Refused("该手机号已注册");
            }
            if ((type == 2 || type == 3 || type == 8) && b.userByPhone(phone) == null) {
                throw new Backend.Refused("该手机号未注册");
            }
            b.sendSms(phone, type);
            return "";
        });
        b.route("firefly/login/reschecksms", call -> {
            String phone = call.str("phone_no");
            int type = call.body.has("type") ? call.num("type") : 1;
            b.checkSms(phone, type, call.str("yzm"));
            checked.add(phone + "/" + type);
            return "";
        });
        b.route("firefly/login/login", call -> {
            Backend.User u = b.userByPhone(call.str("phone_no"));
            if (u == null) {
                throw new Backend.Refused("该手机号未注册");
            }
            if (call.num("login_num") == 2) {
                b.checkSms(u.phone, 2, call.str("yzm"));
            } else if (u.password.isEmpty()) {
                throw new Backend.Refused("未设置登录密码，请使用验证码登录");
            } else if (!u.password.equals(call.str("password"))) {
                throw new Backend.Refused("密码错误");
            }
            return b.login(u);
        });
        b.route("firefly/login/getspecial", call -> {
            Backend.User inviter = bySpecialId(call.str("special_id"));
            Map<String, Object> info = new HashMap<>();
            info.put("head_img", inviter.head);
            info.put("real_name", inviter.name);
            return info;
        });
        b.route("firefly/login/registrar", call -> {
            String phone = call.str("phone_no");
            if (b.userByPhone(phone) != null) {
                throw new Backend.Refused("该手机号已注册");
            }
            b.checkSms(phone, 1, call.str("yzm"));
            Backend.User inviter = bySpecialId(call.str("invite_phone_no"));
            String name = call.str("real_name");
            Backend.User u = b.addUser(phone, call.str("password"),
                    name.isEmpty() ? "萤火用户" + phone.substring(Math.max(0, phone.length() - 4)) : name, inviter);
            b.notice(inviter, 1, "新成员加入", u.name + "加入了你的社群");
            if (!call.str("wxcode").isEmpty()) {
                wechat.put(call.str("wxcode"), u.id);
            }
            return b.login(u);
        });
        b.route("firefly/login/forgetpwd", call -> {
            Backend.User u = b.userByPhone(call.str("mobileNo"));
            if (u == null) {
                throw new Backend.Refused("该手机号未注册");
            }
            b.checkSms(u.phone, 3, call.str("authCode"));
            u.password = newPassword(call.str("newPwd"), call.str("renewPwd"));
            return "";
        });
        b.route("firefly/login/getwxcode", call -> {
            Integer id = wechat.get(call.str("code"));
            return id == null ? "1" : b.login(b.userById(id));
        });
        b.route("firefly/login/getphoneres", call -> {
            if (b.userByPhone(call.str("phone_no")) == null) {
                throw new Backend.Refused("该手机号未注册");
            }
            return "";
        });
        b.route("firefly/login/bandphone", call -> {
            Backend.User u = b.userByPhone(call.str("phone_no"));
            if (u == null) {
                throw new Backend.Refused("该手机号未注册");
            }
            b.checkSms(u.phone, 8, call.str("smscode"));
            wechat.put(call.str("wxcode"), u.id);
            return b.login(u);
        });
        b.route("firefly/login/loginOut", call -> {
            call.user().token = null;
            return "";
        });
    }

    /** Whether checkYzm accepted a code of this type for this phone. */
    public boolean checked(String phone, int type) {
        return checked.contains(phone + "/" + type);
    }

    private Backend.User bySpecialId(String specialId) {
        for (Backend.User u : b.users) {
            if (u.specialId.equals(specialId)) {
                return u;
            }
        }
        throw new Backend.Refused("邀请人不存在");
    }

    /** A login password: both entries equal, 6–16 characters. */
    static String newPassword(String pwd, String again) {
        if (!pwd.equals(again)) {
            throw new Backend.Refused("两次密码输入不一致");
        }
        if (pwd.length() < 6 || pwd.length() > 16) {
            throw new Backend.Refused("登录密码由6-16位数字、英文或符号组成");
        }
        return pwd;
    }
}
