/*
 * Part of the backend stand-in (see StandInServer): orders.
 *
 * The orders are data.json "orders" (the shape is in GoodsApi's header), the orders of the user's company
 * newest first. Order states: 101300 waiting for review, 101200 rejected (remark: the reason), 201300
 * waiting for payment, 201400 purchasing, 402300 finished, 401600 void. A line of a purchasing order is 201400 while it
 * is stocked (it may be cancelled then: 401300, remark the reason, its amount back to the wallet), 301xxx
 * once out of the warehouse, 402000-402200 on its way (its receipt may be confirmed: 402300); an order
 * whose lines have all ended (GoodsApi.ENDED) is finished if one was received, else void. Review is for an account whose own orders are
 * not reviewed ("order_verify" false). Buying again puts the goods of an order that are on sale back into
 * the cart (CartApi.add). A finished order may be returned from while a received line has goods left to return
 * (ReturnApi.returnCount).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class OrderApi {

    private static final int ORDER_PAGE = 15;

    /** The order of that uoid among the orders of the user's company, or null. */
    private static JSONObject order(StandInServer server, JSONObject user, String uoid) throws Exception {
        JSONObject order = GoodsApi.find(server.db.getJSONArray("orders"), "uoid", uoid);
        return order != null && order.getString("company_id").equals(user.getString("company_id")) ? order : null;
    }

    private static void setStatus(JSONObject order, String status) throws Exception {
        order.put("status", status);
        for (int i = 0; i < order.getJSONArray("orders").length(); i++) order.getJSONArray("orders").getJSONObject(i).put("status", status);
    }

    /** Whether a goods of a line is priced on request (the prices of its order are then not shown). */
    private static boolean priceVerify(StandInServer server, JSONObject order) throws Exception {
        boolean verify = false;
        for (int i = 0; i < order.getJSONArray("orders").length(); i++) {
            JSONObject goods = GoodsApi.goods(server, order.getJSONArray("orders").getJSONObject(i).getString("sid"));
            verify |= goods != null && goods.getBoolean("price_verify");
        }
        return verify;
    }

    /** The goods of a catalogue line that can be bought now, or null. */
    private static JSONObject onSale(StandInServer server, JSONObject line) throws Exception {
        JSONObject goods = GoodsApi.goods(server, line.getString("sid"));
        return goods != null && goods.getInt("sflag") == 1 ? goods : null;
    }

    /** The line of that oid in an order, or null. */
    private static JSONObject line(JSONObject order, String oid) throws Exception {
        return order == null ? null : GoodsApi.find(order.getJSONArray("orders"), "oid", oid);
    }

    /** An order whose lines have all ended is finished if one was received, else void (已失效). */
    static void finishIfEnded(JSONObject order) throws Exception {
        boolean ended = true;
        boolean received = false;
        for (int i = 0; i < order.getJSONArray("orders").length(); i++) {
            String status = order.getJSONArray("orders").getJSONObject(i).getString("status");
            ended &= GoodsApi.ENDED.contains(status);
            received |= status.equals("402300");
        }
        if (ended) order.put("status", received ? "402300" : "401600");
    }

    /** Refuses a review by an account whose own orders are reviewed, or of an order not waiting for it. */
    private static JSONObject refuseReview(JSONObject user, JSONObject order) throws Exception {
        if (order == null) return StandInServer.fail("采购单不存在");
        if (user.optBoolean("order_verify")) return StandInServer.fail("您没有审核采购单的权限");
        if (!"101300".equals(order.getString("status"))) return StandInServer.fail("该采购单不是待审核状态");
        return null;
    }

    static void register(final StandInServer server) {
        server.method("cust_order_find", call -> {
            JSONObject param = call.param();
            String status = param.optString("status");
            String name = param.optString("name").trim();
            List<JSONObject> found = new ArrayList<>();
            JSONArray orders = server.db.getJSONArray("orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                if (!order.getString("company_id").equals(call.user.getString("company_id"))) continue;
                if (!status.isEmpty() && !order.getString("status").equals(status)) continue;
                // the name finds the order number, the car or the name of a goods on it
                boolean match = name.isEmpty() || order.getString("uono").contains(name) || order.optString("carname").contains(name);
                for (int l = 0; l < order.getJSONArray("orders").length(); l++) {
                    match |= order.getJSONArray("orders").getJSONObject(l).getString("sname").contains(name);
                }
                if (match) found.add(order);
            }
            Collections.sort(found, Comparator.comparing((JSONObject o) -> o.optString("create_date")).reversed());
            JSONArray rows = new JSONArray();
            boolean priceVerify = false;
            int page = param.optInt("page", 1);
            for (int i = (page - 1) * ORDER_PAGE; i >= 0 && i < found.size() && i < page * ORDER_PAGE; i++) {
                JSONObject order = found.get(i);
                JSONArray lines = new JSONArray();
                for (int l = 0; l < order.getJSONArray("orders").length(); l++) {
                    JSONObject line = order.getJSONArray("orders").getJSONObject(l);
                    lines.put(new JSONObject().put("sname", line.get("sname")).put("pic", line.get("pic")).put("price", line.get("price"))
                            .put("quantity", String.valueOf(line.get("quantity"))).put("status", line.get("status")));
                }
                rows.put(new JSONObject().put("uoid", order.get("uoid")).put("uono", order.get("uono")).put("status", order.get("status"))
                        .put("type", order.get("type")).put("remark", order.get("remark"))
                        .put("amount", order.getJSONObject("amount").getDouble("price")).put("orders", lines));
                priceVerify |= priceVerify(server, order);
            }
            return StandInServer.ok(new JSONObject().put("cust_orders", rows).put("order_verify", call.user.optBoolean("order_verify"))
                    .put("price_verify", priceVerify));
        });
        server.method("cust_order_find2", call -> {
            JSONObject order = order(server, call.user, call.param().optString("uoid"));
            if (order == null) return StandInServer.fail("采购单不存在");
            JSONObject custOrder = new JSONObject(order.toString());
            JSONObject data = new JSONObject().put("amount", custOrder.remove("amount")).put("cust_order", custOrder)
                    .put("order_verify", call.user.optBoolean("order_verify")).put("price_verify", priceVerify(server, order));
            JSONObject address = (JSONObject) custOrder.remove("address");
            if (call.param().optBoolean("address")) data.put("address", new JSONArray().put(address));
            return StandInServer.ok(data);
        });
        server.method("cust_order_adopt", call -> {
            JSONObject order = order(server, call.user, call.param().optString("uoid"));
            JSONObject refused = refuseReview(call.user, order);
            if (refused != null) return refused;
            setStatus(order, "201300");
            return StandInServer.answer("OK", 200, "审核通过", null);
        });
        server.method("cust_order_reject", call -> {
            JSONObject order = order(server, call.user, call.param().optString("uoid"));
            JSONObject refused = refuseReview(call.user, order);
            if (refused != null) return refused;
            String remark = call.param().optString("remark").trim();
            if (remark.isEmpty()) return StandInServer.answer("OK", 300, "请填写驳回原因", null);
            setStatus(order, "101200");
            order.put("remark", remark);
            return StandInServer.answer("OK", 200, "已驳回", null);
        });
        server.method("cust_order_cancel21", call -> {
            JSONObject order = order(server, call.user, call.param().optString("uoid"));
            JSONObject line = line(order, call.param().optString("oid"));
            if (line == null) return StandInServer.fail("订单商品不存在");
            if (!"201400".equals(line.getString("status"))) return StandInServer.fail("该商品已出库或已结束，不能取消");
            line.put("status", "401300").put("remark", call.param().optString("reason"));
            BigDecimal amount = BigDecimal.valueOf(line.getDouble("price")).multiply(new BigDecimal(line.getInt("quantity")));
            WalletApi.addRecord(server, WalletApi.wallet(server, call.user), "3", "取消订单", amount, "成功", "钱包")
                    .put("onum", order.getString("uono")).put("items", new JSONArray().put(new JSONObject().put("name", line.get("sname")).put("price", line.get("price"))
                            .put("quantity", String.valueOf(line.get("quantity")))));
            finishIfEnded(order);
            return StandInServer.answer("OK", 200, "订单已取消，货款已退回钱包", null);
        });
        server.method("cust_order_receipt", call -> {
            JSONObject order = order(server, call.user, call.param().optString("uoid"));
            JSONObject line = line(order, call.param().optString("oid"));
            if (line == null) return StandInServer.fail("订单商品不存在");
            if (!line.getString("status").startsWith("402") || GoodsApi.ENDED.contains(line.getString("status"))) {
                return StandInServer.fail("该商品不在配送中");
            }
            line.put("status", "402300");
            finishIfEnded(order);
            return StandInServer.answer("OK", 200, "确认收货成功", null);
        });
        server.method("shopping_cart_check", call -> {
            // flag: some goods of the order (or the one goods sid) are not on sale; count: how many kinds, -1 all
            JSONObject order = order(server, call.user, call.param().optString("coid"));
            if (order == null) return StandInServer.fail("采购单不存在");
            String sid = call.param().optString("sid");
            int lines = 0;
            int off = 0;
            for (int i = 0; i < order.getJSONArray("orders").length(); i++) {
                JSONObject line = order.getJSONArray("orders").getJSONObject(i);
                if (!sid.isEmpty() && !line.getString("sid").equals(sid)) continue;
                lines++;
                if (onSale(server, line) == null) off++;
            }
            return StandInServer.ok(new JSONObject().put("flag", off > 0).put("count", off > 0 && off == lines ? -1 : off));
        });
        server.method("shopping_cart_resave", call -> {
            JSONObject order = order(server, call.user, call.param().optString("uoid"));
            if (order == null) return StandInServer.fail("采购单不存在");
            int added = 0;
            for (int i = 0; i < order.getJSONArray("orders").length(); i++) {
                JSONObject line = order.getJSONArray("orders").getJSONObject(i);
                if (onSale(server, line) != null && CartApi.add(server, call.user, line.getString("sid"), line.getInt("quantity")) == null) added++;
            }
            return added == 0 ? StandInServer.fail("全部商品已下架") : StandInServer.answer("OK", 200, "已加入购物车", null);
        });
        server.method("return_applcation_check", call -> {
            // goods may be returned from a finished order, of the lines that were received and not yet all returned
            JSONObject order = order(server, call.user, call.param().optString("uoid"));
            if (order == null) return StandInServer.fail("采购单不存在");
            boolean returnable = false;
            for (int i = 0; i < order.getJSONArray("orders").length(); i++) {
                returnable |= ReturnApi.returnCount(server, order.getJSONArray("orders").getJSONObject(i)) > 0;
            }
            boolean flag = "402300".equals(order.getString("status")) && returnable;
            return StandInServer.ok(new JSONObject().put("flag", flag).put("msg", flag ? "" : "该采购单没有可退货的商品"));
        });
    }
}
