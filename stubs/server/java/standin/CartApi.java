/*
 * Part of the backend stand-in (see StandInServer): cart, checkout and payment.
 *
 * The cart lines are data.json "carts", a list per user id: {id, sid, quantity, price (the price when it
 * was added), ctime}; the goods themselves are in "catalogue" (see GoodsApi).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class CartApi {

    /** The user's cart lines (made empty when the user has none yet). */
    static JSONArray cart(StandInServer server, JSONObject user) throws Exception {
        JSONObject carts = server.db.getJSONObject("carts");
        if (!carts.has(user.getString("uid"))) carts.put(user.getString("uid"), new JSONArray());
        return carts.getJSONArray(user.getString("uid"));
    }

    /** Puts that many of a goods in the user's cart, onto its line if it has one; null, or why not. */
    static String add(StandInServer server, JSONObject user, String sid, int quantity) throws Exception {
        JSONObject goods = GoodsApi.goods(server, sid);
        if (goods == null || goods.getInt("sflag") == 0) return "该商品已下架";
        if (goods.getInt("sflag") == 2) return "该商品暂时无货";
        if (quantity < 1) return "至少为1件";
        JSONArray cart = cart(server, user);
        JSONObject line = GoodsApi.find(cart, "sid", sid);
        if (line != null) {
            line.put("quantity", line.getInt("quantity") + quantity);
        } else {
            line = new JSONObject().put("id", server.newId()).put("sid", sid).put("quantity", quantity)
                    .put("price", goods.get("price")).put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            cart.put(line);
        }
        return null;
    }

    static void register(final StandInServer server) {
        server.method("shopping_cart_save", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                String refused = add(server, call.user, call.param().optString("sid"), 1);
                return refused != null ? StandInServer.fail(refused) : StandInServer.answer("OK", 200, "已加入购物车", null);
            }
        });
        server.method("shopping_cart_save2", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONArray beggings = call.param().optJSONArray("beggings");
                for (int i = 0; beggings != null && i < beggings.length(); i++) {
                    JSONObject row = beggings.getJSONObject(i);
                    String refused = add(server, call.user, row.optString("sid"), row.optInt("quantity", 0));
                    if (refused != null) return StandInServer.fail(refused);
                }
                return StandInServer.answer("OK", 200, "已加入购物车", null);
            }
        });
        server.method("shopping_cart_fquantity", new StandInServer.Method() {
            /** The number of lines in the cart, as the cart tab counts them. */
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                return StandInServer.ok(new JSONObject().put("count", cart(server, call.user).length()));
            }
        });
    }
}
