/*
 * Part of the backend stand-in (see StandInServer): cart, checkout and payment.
 *
 * The cart lines are data.json "carts", a list per user id: {id, sid, quantity, price (the price when it
 * was added), ctime}; the goods themselves are in "catalogue" (see GoodsApi). Checkout makes an order of
 * "orders" (shape in GoodsApi) from the chosen lines and takes them out of the cart: it waits for review
 * (101300) when the account's "order_verify" is set, else for payment (201300); paying it makes the order
 * and its lines purchasing (201400). The wallet pays at once; Alipay and WeChat get a payment number
 * ("paying_no" on the order) that stays unpaid until a payment service reports it, and none is here.
 * The delivery address is the account's own (real name, phone, address).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

class CartApi {

    private static final int CART_PAGE = 15;
    /** The ways to pay an order, by the ids the app's pay screens act on (1 wallet, 3 Alipay, 4 WeChat). */
    private static final String PAY_METHODS = "[{\"id\":1,\"name\":\"精优钱包\"},{\"id\":3,\"name\":\"支付宝\"},{\"id\":4,\"name\":\"微信支付\"}]";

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

    /** A cart line as the cart lists it; dis_price is how far the price fell since the line was added. */
    private static JSONObject row(StandInServer server, JSONObject line) throws Exception {
        JSONObject goods = GoodsApi.goods(server, line.getString("sid"));
        JSONObject row = GoodsApi.brief(goods).put("id", line.get("id")).put("quantity", line.getInt("quantity"))
                .put("sflag", goods.getInt("sflag")).put("dis_price", Math.max(0, line.getDouble("price") - goods.getDouble("price")));
        JSONArray items = new JSONArray();
        for (int i = 0; i < goods.getJSONArray("items").length(); i++) {
            JSONObject item = goods.getJSONArray("items").getJSONObject(i);
            JSONObject part = GoodsApi.goods(server, item.getString("sid"));
            items.put(new JSONObject().put("sid", part.get("sid")).put("sname", part.get("sname"))
                    .put("pic", part.getJSONArray("pics").getString(0)).put("quantity", String.valueOf(item.getInt("quantity"))));
        }
        return row.put("items", items);
    }

    /** The user's cart rows of those sids, or null when one is not in the cart. */
    private static JSONArray chosen(StandInServer server, JSONObject user, JSONArray sids) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; sids != null && i < sids.length(); i++) {
            JSONObject line = GoodsApi.find(cart(server, user), "sid", sids.getString(i));
            if (line == null) return null;
            rows.put(row(server, line));
        }
        return rows;
    }

    /** Sums of the rows: cost_price at the goods' list prices, price as sold, dis_price the difference, count the kinds. */
    private static JSONObject amount(JSONArray rows) throws Exception {
        BigDecimal cost = BigDecimal.ZERO;
        BigDecimal price = BigDecimal.ZERO;
        for (int i = 0; i < rows.length(); i++) {
            BigDecimal quantity = new BigDecimal(rows.getJSONObject(i).getInt("quantity"));
            cost = cost.add(BigDecimal.valueOf(rows.getJSONObject(i).getDouble("cost_amount")).multiply(quantity));
            price = price.add(BigDecimal.valueOf(rows.getJSONObject(i).getDouble("price")).multiply(quantity));
        }
        return new JSONObject().put("cost_price", cost.doubleValue()).put("dis_price", cost.subtract(price).doubleValue())
                .put("price", price.doubleValue()).put("count", String.valueOf(rows.length()));
    }

    private static JSONObject address(JSONObject user) throws Exception {
        return new JSONObject().put("said", user.getString("uid")).put("consignee", user.getString("real_name"))
                .put("phone", user.getString("phone")).put("address", user.getString("address"));
    }

    /** The order of that key's value among the orders of the user's company, or null. */
    private static JSONObject order(StandInServer server, JSONObject user, String key, String value) throws Exception {
        JSONArray orders = server.db.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.optString(key).equals(value) && order.getString("company_id").equals(user.getString("company_id"))) return order;
        }
        return null;
    }

    private static void setStatus(JSONObject order, String status) throws Exception {
        order.put("status", status);
        for (int i = 0; i < order.getJSONArray("orders").length(); i++) order.getJSONArray("orders").getJSONObject(i).put("status", status);
    }

    /** Sets a new quantity on a cart line; the answer carries it, or why not. */
    private static JSONObject quantity(StandInServer server, JSONObject user, String id, int change, boolean relative) throws Exception {
        JSONObject line = GoodsApi.find(cart(server, user), "id", id);
        if (line == null) return StandInServer.fail("该商品不在购物车中");
        int quantity = relative ? line.getInt("quantity") + change : change;
        if (quantity < 1) return StandInServer.fail("至少为1件");
        if (quantity > 99) return StandInServer.fail("最大数量为99");
        line.put("quantity", quantity);
        return StandInServer.ok(quantity);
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
        server.method("shopping_cart_find", call -> {
            JSONArray cart = cart(server, call.user);
            JSONArray rows = new JSONArray();
            for (int i = cart.length() - 1 - (call.param().optInt("page", 1) - 1) * CART_PAGE; i >= 0 && rows.length() < CART_PAGE; i--) {
                rows.put(row(server, cart.getJSONObject(i)));
            }
            return StandInServer.ok(rows);
        });
        server.method("shopping_cart_uquantity", call -> quantity(server, call.user, call.param().optString("id"),
                call.param().optInt("flag") == 2 ? 1 : -1, true));
        server.method("shopping_cart_uquantity2", call -> quantity(server, call.user, call.param().optString("id"),
                call.param().optInt("quantity"), false));
        server.method("shopping_cart_remove", call -> {
            JSONArray cart = cart(server, call.user);
            for (int i = 0; i < cart.length(); i++) {
                if (cart.getJSONObject(i).getString("sid").equals(call.param().optString("sid"))) {
                    cart.remove(i);
                    return StandInServer.ok(null);
                }
            }
            return StandInServer.fail("该商品不在购物车中");
        });
        server.method("shopping_cart_verify2", call -> {
            JSONArray sids = call.param().optJSONArray("sid");
            int unsellable = 0;
            for (int i = 0; sids != null && i < sids.length(); i++) {
                JSONObject goods = GoodsApi.goods(server, sids.getString(i));
                if (GoodsApi.find(cart(server, call.user), "sid", sids.getString(i)) == null || goods == null || goods.getInt("sflag") != 1) unsellable++;
            }
            return StandInServer.ok(new JSONObject().put("count", unsellable));
        });
        server.method("shopping_cart_sell", call -> {
            JSONArray rows = chosen(server, call.user, call.param().optJSONArray("sid"));
            if (rows == null) return StandInServer.fail("商品已不在购物车中");
            boolean priceVerify = false;
            for (int i = 0; i < rows.length(); i++) priceVerify |= rows.getJSONObject(i).getBoolean("price_verify");
            return StandInServer.ok(new JSONObject().put("address", new JSONArray().put(address(call.user)))
                    .put("pay_list", rows).put("amount", amount(rows)).put("price_verify", priceVerify));
        });
        server.method("cust_order_save2", call -> {
            JSONArray rows = chosen(server, call.user, call.param().optJSONArray("sid"));
            if (rows == null || rows.length() == 0) return StandInServer.fail("商品已不在购物车中");
            if (!address(call.user).getString("said").equals(call.param().optString("said"))) return StandInServer.fail("收货地址不存在");
            String uoid = server.newId();
            String status = call.user.optBoolean("order_verify") ? "101300" : "201300";
            JSONArray lines = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getInt("sflag") != 1) return StandInServer.fail("有商品不可售");
                lines.put(new JSONObject().put("oid", server.newId()).put("ucid", row.get("id")).put("uoid", uoid)
                        .put("sid", row.get("sid")).put("sname", row.get("sname")).put("pic", row.get("pic"))
                        .put("price", row.get("price")).put("quantity", row.get("quantity")).put("status", status)
                        .put("remark", "").put("items", row.get("items")));
            }
            Date now = new Date();
            server.db.getJSONArray("orders").put(new JSONObject().put("uoid", uoid)
                    .put("uono", "JY" + new SimpleDateFormat("yyyyMMdd").format(now) + uoid).put("uid", call.user.getString("uid"))
                    .put("company_id", call.user.getString("company_id")).put("type", "1").put("status", status)
                    .put("remark", "").put("carname", "").put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now))
                    .put("address", address(call.user)).put("amount", amount(rows)).put("orders", lines));
            JSONArray cart = cart(server, call.user);
            for (int i = cart.length() - 1; i >= 0; i--) {
                if (GoodsApi.find(rows, "id", cart.getJSONObject(i).getString("id")) != null) cart.remove(i);
            }
            return StandInServer.ok(new JSONObject().put("uoid", uoid).put("order_verify", call.user.optBoolean("order_verify"))
                    .put("pay_method", new JSONArray(PAY_METHODS)));
        });
        server.method("amout_find", call -> StandInServer.ok(WalletApi.wallet(server, call.user).getDouble("amount")));
        server.method("paying_method", call -> StandInServer.ok(new JSONArray(PAY_METHODS)));
        server.method("paying_up", call -> {
            JSONObject param = call.param();
            JSONObject order = order(server, call.user, "uoid", param.optString("uoid"));
            if (order == null) return StandInServer.fail("订单不存在");
            if (!"201300".equals(order.getString("status"))) return StandInServer.fail("该订单不是待支付状态");
            BigDecimal amount = BigDecimal.valueOf(order.getJSONObject("amount").getDouble("price"));
            String method = param.optString("paymethod");
            if ("3".equals(method) || "4".equals(method)) {
                String payingNo = "ZF" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + server.newId();
                order.put("paying_no", payingNo);
                return StandInServer.ok(WalletApi.payRequest(method, payingNo, amount, "采购单支付", "精优商城采购单" + order.getString("uono")));
            }
            if (!"1".equals(method)) return StandInServer.fail("不支持的支付方式");
            JSONObject wallet = WalletApi.wallet(server, call.user);
            if (!param.optString("pwd").equals(wallet.optString("pay_password"))) return StandInServer.fail("支付密码错误");
            if (amount.compareTo(BigDecimal.valueOf(wallet.getDouble("amount"))) > 0) return StandInServer.fail("钱包余额不足");
            JSONArray items = new JSONArray();
            for (int i = 0; i < order.getJSONArray("orders").length(); i++) {
                JSONObject line = order.getJSONArray("orders").getJSONObject(i);
                items.put(new JSONObject().put("name", line.get("sname")).put("price", line.get("price"))
                        .put("quantity", String.valueOf(line.get("quantity"))));
            }
            WalletApi.addRecord(server, wallet, "1", "在线支付", amount.negate(), "成功", "钱包支付")
                    .put("onum", order.getString("uono")).put("items", items);
            setStatus(order, "201400");
            return StandInServer.answer("OK", 200, "支付成功", new JSONObject().put("flag", "true"));
        });
        server.method("paying_cgo", call -> {
            JSONObject order = order(server, call.user, "paying_no", call.param().optString("paying_no"));
            if (order == null) return StandInServer.fail("支付单不存在");
            if ("201300".equals(order.getString("status"))) return StandInServer.fail("订单尚未支付");
            return StandInServer.answer("OK", 200, "支付成功", null);
        });
    }
}
