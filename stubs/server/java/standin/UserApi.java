/*
 * Part of the backend stand-in (see StandInServer): the Me tab, profile, settings, feedback,
 * marketing and coupons.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;

class UserApi {

    /** The order states whose counts the Me tab shows. */
    private static final String[] COUNTED_STATES = {"101300", "201300", "201400", "402300"};

    static void register(final StandInServer server) {
        server.method("find_cust_center", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject rights = call.user.getJSONObject("rights");
                JSONObject data = new JSONObject(rights.toString());
                JSONObject user = new JSONObject();
                user.put("photo", call.user.getString("photo"));
                user.put("rname", call.user.getString("real_name"));
                data.put("user", user);
                JSONArray scount = new JSONArray();
                for (String state : COUNTED_STATES) {
                    int count = 0;
                    JSONArray orders = server.db.optJSONArray("orders");
                    for (int i = 0; orders != null && i < orders.length(); i++) {
                        JSONObject order = orders.getJSONObject(i);
                        if (state.equals(order.optString("status"))
                                && call.user.getString("company_id").equals(order.optString("company_id"))) count++;
                    }
                    scount.put(new JSONObject().put("status", state).put("count", count));
                }
                data.put("scount", scount);
                return StandInServer.ok(data);
            }
        });
        server.method("user_find", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject data = new JSONObject();
                for (String key : new String[]{"birthday", "create_time", "email", "phone", "real_name", "sex", "uno"}) {
                    data.put(key, call.user.getString(key));
                }
                return StandInServer.ok(data);
            }
        });
        server.method("user_update_detail", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject param = call.param();
                for (String key : new String[]{"sex", "email", "birthday"}) {
                    if (param.has(key)) call.user.put(key, param.getString(key));
                }
                return StandInServer.ok(true);
            }
        });
        server.method("user_update_photo", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                call.user.put("photo", call.param().getString("photo"));
                return StandInServer.answer("OK", 200, "头像已更新", true);
            }
        });
        server.method("user_suggestion", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject param = call.param();
                JSONObject suggestion = new JSONObject();
                suggestion.put("id", server.newId());
                suggestion.put("username", call.user.getString("username"));
                suggestion.put("suggestion", param.getString("suggestion"));
                suggestion.put("pic", param.optJSONArray("pic") == null ? new JSONArray() : param.getJSONArray("pic"));
                suggestion.put("time", LocalDate.now().toString());
                server.db.getJSONObject("profile").getJSONArray("suggestions").put(suggestion);
                return StandInServer.answer("OK", 200, "感谢您的反馈", null);
            }
        });
        server.method("modify_phone", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject param = call.param();
                String phone = param.optString("mobile");
                if (!call.user.getString("phone").equals(param.optString("omobile"))) {
                    return StandInServer.fail("原手机号不正确");
                }
                if (server.accountByPhone(phone) != null) {
                    return StandInServer.fail("该手机号已被绑定");
                }
                if (!server.useSmsCode(phone, param.optString("code"))) {
                    return StandInServer.fail("验证码错误");
                }
                call.user.put("phone", phone);
                server.closeSession(call.header.optString("token"));
                return StandInServer.ok(null);
            }
        });
        server.method("cust_activity_inst", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject activity = activity(server, call, false);
                if (activity == null) return StandInServer.fail("暂无营销活动");
                JSONObject data = amounts(activity, null, null);
                data.put("aiid", activity.getString("aiid"));
                data.put("status", activity.getInt("status"));
                data.put("history", activity(server, call, true) != null);
                JSONObject base = new JSONObject();
                for (String key : new String[]{"stime", "etime", "gmoney", "rate"}) base.put(key, activity.getString(key));
                data.put("base", base);
                settlement(activity, data);
                data.put("logs", activity.getJSONArray("logs"));
                return StandInServer.ok(data);
            }
        });
        server.method("cust_act_money", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject param = call.param();
                JSONObject activity = null;
                JSONArray activities = server.db.getJSONObject("profile").getJSONArray("activities");
                for (int i = 0; i < activities.length(); i++) {
                    JSONObject a = activities.getJSONObject(i);
                    if (a.getString("aiid").equals(param.optString("id"))
                            && a.getString("company_id").equals(call.user.getString("company_id"))) activity = a;
                }
                if (activity == null) return StandInServer.fail("活动不存在");
                LocalDate today = LocalDate.now();
                LocalDate from = null;
                LocalDate to = today;
                switch (param.optInt("day")) {
                    case 0: // 今日
                        from = today;
                        break;
                    case 1: // 本周
                        from = today.with(DayOfWeek.MONDAY);
                        break;
                    case 2: // 本月
                        from = today.withDayOfMonth(1);
                        break;
                    case 3: // 全部
                        to = null;
                        break;
                    default: // 自定义
                        from = param.isNull("stratTime") ? null : LocalDate.parse(param.getString("stratTime"));
                        to = param.isNull("endTime") ? null : LocalDate.parse(param.getString("endTime"));
                }
                return StandInServer.ok(amounts(activity, from, to));
            }
        });
        server.method("cust_act_history", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject activity = activity(server, call, true);
                if (activity == null) return StandInServer.ok(null);
                JSONObject data = new JSONObject();
                for (String key : new String[]{"aino", "uname", "stime", "etime", "gmoney", "rate"}) data.put(key, activity.getString(key));
                data.put("smoney", tenThousands(sold(activity)));
                settlement(activity, data);
                return StandInServer.ok(data);
            }
        });
    }

    /** The company's running activity, or (ended = true) its latest ended one; null when there is none. */
    private static JSONObject activity(StandInServer server, StandInServer.Call call, boolean ended) throws Exception {
        JSONArray activities = server.db.getJSONObject("profile").getJSONArray("activities");
        JSONObject found = null;
        for (int i = 0; i < activities.length(); i++) {
            JSONObject activity = activities.getJSONObject(i);
            if (activity.getString("company_id").equals(call.user.getString("company_id"))
                    && (activity.getInt("status") == 4) == ended
                    && (found == null || activity.getString("stime").compareTo(found.getString("stime")) > 0)) found = activity;
        }
        return found;
    }

    /** Purchases (bmoney) and returns (rmoney) of an activity between two days, both included; null is open. */
    private static JSONObject amounts(JSONObject activity, LocalDate from, LocalDate to) throws Exception {
        BigDecimal bought = BigDecimal.ZERO;
        BigDecimal returned = BigDecimal.ZERO;
        JSONArray sales = activity.getJSONArray("sales");
        for (int i = 0; i < sales.length(); i++) {
            JSONObject sale = sales.getJSONObject(i);
            LocalDate date = LocalDate.parse(sale.getString("date"));
            if ((from != null && date.isBefore(from)) || (to != null && date.isAfter(to))) continue;
            BigDecimal amount = BigDecimal.valueOf(sale.getDouble("amount"));
            if ("return".equals(sale.getString("kind"))) returned = returned.add(amount);
            else bought = bought.add(amount);
        }
        return new JSONObject().put("bmoney", bought.doubleValue()).put("rmoney", returned.doubleValue());
    }

    /** Purchases less returns over the whole activity, in yuan. */
    private static BigDecimal sold(JSONObject activity) throws Exception {
        JSONObject amounts = amounts(activity, null, null);
        return BigDecimal.valueOf(amounts.getDouble("bmoney")).subtract(BigDecimal.valueOf(amounts.getDouble("rmoney")));
    }

    private static String tenThousands(BigDecimal yuan) {
        return yuan.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /** isett and, for a settled activity, its settlement: sales in 万 and the bonus at its rate. */
    private static void settlement(JSONObject activity, JSONObject data) throws Exception {
        JSONObject settled = activity.optJSONObject("settled");
        data.put("isett", settled == null ? 0 : 1);
        if (settled == null) return;
        BigDecimal sold = sold(activity);
        JSONObject sett = new JSONObject();
        sett.put("sett_time", settled.getString("sett_time"));
        sett.put("bonus_rate", settled.getString("bonus_rate"));
        sett.put("sale_amount", tenThousands(sold));
        sett.put("sett_amount", sold.multiply(new BigDecimal(settled.getString("bonus_rate")))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).toPlainString());
        data.put("sett", sett);
    }
}
