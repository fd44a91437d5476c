/*
 * Part of the backend stand-in (see StandInServer): accounts and sessions — log in, SMS codes,
 * recover and change the login password, log out.
 */
package standin;

import org.json.JSONObject;

class AccountApi {

    static void register(final StandInServer server) {
        server.publicMethod("user_login", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject account = server.account(call.header.optString("username"));
                String password = StandInServer.decrypt(call.param().getString("password"));
                if (account == null || !account.getString("password").equals(password)) {
                    return StandInServer.fail("用户名或密码错误");
                }
                JSONObject data = new JSONObject(account.toString());
                data.remove("password");
                data.put("token", server.openSession(account.getString("username")));
                JSONObject answer = StandInServer.ok(data);
                answer.put("version", server.db.getJSONObject("app").getString("version"));
                return answer;
            }
        });
        server.publicMethod("user_hmac", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                String phone = call.param().optString("account");
                JSONObject account = server.accountByPhone(phone);
                // a logged-in user asks for a code to a new number to change to it
                if (account == null && server.sessionUser(call.header) == null) {
                    return StandInServer.answer("OK", 400, "该手机号未注册", null);
                }
                JSONObject data = new JSONObject();
                if (account != null) data.put("username", account.getString("username"));
                data.put("mobile", phone);
                data.put("code", server.sendSmsCode(phone));
                return StandInServer.ok(data);
            }
        });
        server.method("find_hmac", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                String phone = call.param().optString("mobile");
                JSONObject data = new JSONObject();
                data.put("mobile", phone);
                data.put("code", server.sendSmsCode(phone));
                return StandInServer.ok(data);
            }
        });
        server.publicMethod("check_hmac", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject param = call.param();
                if (!server.checkSmsCode(param.optString("mobile"), param.optString("code"))) {
                    return StandInServer.fail("验证码错误");
                }
                return StandInServer.ok(true);
            }
        });
        server.publicMethod("user_recover_pwd", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject param = call.param();
                String phone = param.optString("mobile");
                JSONObject account = server.accountByPhone(phone);
                if (account == null || !server.useSmsCode(phone, param.optString("code"))) {
                    return StandInServer.fail("验证码错误");
                }
                account.put("password", StandInServer.decrypt(param.getString("password")));
                return StandInServer.ok(null);
            }
        });
        server.method("user_change_pwd2", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject param = call.param();
                String password = StandInServer.decrypt(param.getString("npwd"));
                if (!password.equals(StandInServer.decrypt(param.getString("gpwd")))) {
                    return StandInServer.fail("两次密码输入不一致");
                }
                if (!call.user.getString("phone").equals(param.optString("mobile"))
                        || !server.useSmsCode(param.optString("mobile"), param.optString("code"))) {
                    return StandInServer.fail("验证码错误");
                }
                call.user.put("password", password);
                server.closeSession(call.header.optString("token"));
                return StandInServer.ok(null);
            }
        });
        server.method("user_unlogin", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                server.closeSession(call.header.optString("token"));
                return StandInServer.answer("OK", 200, "已退出登录", null);
            }
        });
    }
}
