/*
 * Part of the backend stand-in (see StandInServer): the Me tab, profile, settings, feedback,
 * marketing and coupons.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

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
    }
}
