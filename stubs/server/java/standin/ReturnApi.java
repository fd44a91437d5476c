/*
 * Part of the backend stand-in (see StandInServer): after-sale returns.
 *
 * State: db "returns" holds the return "reasons", the shop's return "address" {name, tel, address,
 * postal_code} and the return "records": {grid, grno, uoid (the finished order of "orders"), company_id,
 * uname, reason, comnon, create_time, status, orders (the returned lines): [{groid, oid, sid, sname, pic,
 * price, quantity, imgs, status, refuse_comnon, off_time (the last day to send the goods back),
 * logistics (the photo of the shipment slip)}]}. A seeded line's "off_in_hours" becomes its off_time
 * when the server starts. Record states: 500000 processing, 600000 finished, 504000 invalid. Line
 * states: 500000 waiting for review, 501000/501050 rejected, 502000 approved (the goods are to be sent
 * back before off_time), 503000 sent back, 504050/505000 received and being checked, 506000 revoked,
 * 509000 closed, 600000 finished. A received order line may be returned up to its quantity less what
 * lines of other returns that were not rejected, revoked or closed hold. Sending the goods back
 * (return_order_wp_save) moves an approved line to 503000; the slip may then be changed
 * (return_order_wp_change). The review, the receipt and the refund are the shop's side, not here.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class ReturnApi {

    private static final int RETURN_PAGE = 15;
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Line states that no longer hold goods of the order: rejected, revoked, closed. */
    private static final List<String> DROPPED = Arrays.asList("501000", "501050", "506000", "509000");

    private static JSONArray records(StandInServer server) throws Exception {
        return server.db.getJSONObject("returns").getJSONArray("records");
    }

    /** The return of that grid of the user's company, or null. */
    private static JSONObject record(StandInServer server, JSONObject user, String grid) throws Exception {
        JSONObject record = GoodsApi.find(records(server), "grid", grid);
        return record != null && record.getString("company_id").equals(user.getString("company_id")) ? record : null;
    }

    /** The returned line of that groid in a return of the user's company, or null. */
    private static JSONObject line(StandInServer server, JSONObject user, String groid) throws Exception {
        JSONArray records = records(server);
        for (int i = 0; i < records.length(); i++) {
            JSONObject line = GoodsApi.find(records.getJSONObject(i).getJSONArray("orders"), "groid", groid);
            if (line != null && records.getJSONObject(i).getString("company_id").equals(user.getString("company_id"))) return line;
        }
        return null;
    }

    /** How many of an order line may still be returned. */
    static int returnCount(StandInServer server, JSONObject orderLine) throws Exception {
        if (!"402300".equals(orderLine.getString("status"))) return 0;
        int count = orderLine.getInt("quantity");
        JSONArray records = records(server);
        for (int i = 0; i < records.length(); i++) {
            JSONArray lines = records.getJSONObject(i).getJSONArray("orders");
            for (int l = 0; l < lines.length(); l++) {
                JSONObject line = lines.getJSONObject(l);
                if (line.getString("oid").equals(orderLine.getString("oid")) && !DROPPED.contains(line.getString("status"))) {
                    count -= line.getInt("quantity");
                }
            }
        }
        return Math.max(count, 0);
    }

    /** Whether a goods of a returned line is priced on request (the amounts are then not shown). */
    private static boolean priceVerify(StandInServer server, JSONObject record) throws Exception {
        boolean verify = false;
        for (int i = 0; i < record.getJSONArray("orders").length(); i++) {
            JSONObject goods = GoodsApi.goods(server, record.getJSONArray("orders").getJSONObject(i).getString("sid"));
            verify |= goods != null && goods.getBoolean("price_verify");
        }
        return verify;
    }

    private static String now(long plusMillis) {
        return new SimpleDateFormat(FORMAT).format(new Date(System.currentTimeMillis() + plusMillis));
    }

    static void register(final StandInServer server) throws Exception {
        JSONArray seeded = records(server);
        for (int i = 0; i < seeded.length(); i++) {
            JSONArray lines = seeded.getJSONObject(i).getJSONArray("orders");
            for (int l = 0; l < lines.length(); l++) {
                JSONObject line = lines.getJSONObject(l);
                if (line.has("off_in_hours")) line.put("off_time", now(((Number) line.remove("off_in_hours")).longValue() * 3600000L));
            }
        }

        server.method("return_find", call -> {
            JSONObject order = GoodsApi.find(server.db.getJSONArray("orders"), "uoid", call.param().optString("uoid"));
            if (order == null || !order.getString("company_id").equals(call.user.getString("company_id"))) {
                return StandInServer.fail("采购单不存在");
            }
            JSONArray rows = new JSONArray();
            int quantity = 0;
            boolean verify = false;
            for (int i = 0; i < order.getJSONArray("orders").length(); i++) {
                JSONObject line = order.getJSONArray("orders").getJSONObject(i);
                JSONObject goods = GoodsApi.goods(server, line.getString("sid"));
                verify |= goods != null && goods.getBoolean("price_verify");
                quantity += line.getInt("quantity");
                rows.put(new JSONObject().put("oid", line.get("oid")).put("sname", line.get("sname")).put("pic", line.get("pic"))
                        .put("price", line.get("price")).put("items", line.getJSONArray("items"))
                        .put("return_count", returnCount(server, line)).put("selected", false));
            }
            JSONObject record = new JSONObject().put("uoid", order.get("uoid")).put("uono", order.get("uono"))
                    .put("create_date", order.get("create_date")).put("quantity", String.valueOf(quantity));
            return StandInServer.ok(new JSONObject().put("record", record).put("order", rows).put("price_verify", verify)
                    .put("reasons", server.db.getJSONObject("returns").getJSONArray("reasons")));
        });
        server.method("return_record_save", call -> {
            JSONObject given = call.param().getJSONObject("record");
            JSONObject order = GoodsApi.find(server.db.getJSONArray("orders"), "uoid", given.optString("uoid"));
            if (order == null || !order.getString("company_id").equals(call.user.getString("company_id"))) {
                return StandInServer.fail("采购单不存在");
            }
            if (given.optString("reason").isEmpty()) return StandInServer.fail("请选择退货原因");
            JSONArray items = call.param().optJSONArray("items");
            if (items == null || items.length() == 0) return StandInServer.fail("请选择退货商品");
            String id = server.newId();
            JSONArray lines = new JSONArray();
            BigDecimal amount = BigDecimal.ZERO;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject orderLine = GoodsApi.find(order.getJSONArray("orders"), "oid", item.optString("oid"));
                int quantity = Integer.parseInt(item.optString("quantity", "0"));
                if (orderLine == null || quantity < 1 || quantity > returnCount(server, orderLine)) {
                    return StandInServer.fail("退货数量超出可退数量");
                }
                lines.put(new JSONObject().put("groid", server.newId()).put("oid", orderLine.get("oid"))
                        .put("sid", orderLine.get("sid")).put("sname", orderLine.get("sname")).put("pic", orderLine.get("pic"))
                        .put("price", orderLine.get("price")).put("quantity", quantity).put("imgs", item.optJSONArray("img"))
                        .put("status", "500000").put("refuse_comnon", "").put("off_time", ""));
                amount = amount.add(BigDecimal.valueOf(orderLine.getDouble("price")).multiply(new BigDecimal(quantity)));
            }
            String date = now(0);
            records(server).put(new JSONObject().put("grid", id).put("grno", "TH" + date.replaceAll("\\D", "").substring(0, 8) + id)
                    .put("uoid", order.get("uoid")).put("company_id", call.user.get("company_id")).put("uname", call.user.get("real_name"))
                    .put("reason", given.getString("reason")).put("comnon", given.optString("comnon"))
                    .put("amount", amount.doubleValue()).put("create_time", date).put("status", "500000").put("orders", lines));
            return StandInServer.answer("OK", 200, "退货申请已提交", null);
        });
        server.method("return_record_list", call -> {
            JSONObject param = call.param();
            String status = param.optString("status");
            String name = param.optString("name").trim();
            List<JSONObject> found = new ArrayList<>();
            JSONArray records = records(server);
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (!record.getString("company_id").equals(call.user.getString("company_id"))) continue;
                if (!status.isEmpty() && !record.getString("status").equals(status)) continue;
                // the name finds the return number, the order number or the name of a returned goods
                JSONObject order = GoodsApi.find(server.db.getJSONArray("orders"), "uoid", record.getString("uoid"));
                boolean match = name.isEmpty() || record.getString("grno").contains(name) || order.getString("uono").contains(name);
                for (int l = 0; l < record.getJSONArray("orders").length(); l++) {
                    match |= record.getJSONArray("orders").getJSONObject(l).getString("sname").contains(name);
                }
                if (match) found.add(record);
            }
            Collections.sort(found, Comparator.comparing((JSONObject r) -> r.optString("create_time")).reversed());
            JSONArray rows = new JSONArray();
            int page = param.optInt("page", 1);
            for (int i = (page - 1) * RETURN_PAGE; i >= 0 && i < found.size() && i < page * RETURN_PAGE; i++) {
                JSONObject record = found.get(i);
                JSONArray lines = new JSONArray();
                for (int l = 0; l < record.getJSONArray("orders").length(); l++) {
                    JSONObject line = record.getJSONArray("orders").getJSONObject(l);
                    lines.put(new JSONObject().put("sname", line.get("sname")).put("pic", line.get("pic"))
                            .put("price", String.valueOf(line.get("price"))).put("quantity", String.valueOf(line.get("quantity")))
                            .put("status", line.get("status")).put("refuse_comnon", line.get("refuse_comnon")).put("off_time", line.get("off_time")));
                }
                rows.put(new JSONObject().put("grid", record.get("grid")).put("grno", record.get("grno")).put("status", record.get("status"))
                        .put("price_verify", priceVerify(server, record)).put("orders", lines));
            }
            return StandInServer.ok(rows);
        });
        server.method("return_record_find", call -> {
            JSONObject record = record(server, call.user, call.param().optString("grid"));
            if (record == null) return StandInServer.fail("退货单不存在");
            JSONObject order = GoodsApi.find(server.db.getJSONArray("orders"), "uoid", record.getString("uoid"));
            JSONArray lines = new JSONArray();
            int quantity = 0;
            BigDecimal sale = BigDecimal.ZERO;
            long now = System.currentTimeMillis();
            for (int l = 0; l < record.getJSONArray("orders").length(); l++) {
                JSONObject line = record.getJSONArray("orders").getJSONObject(l);
                quantity += line.getInt("quantity");
                sale = sale.add(BigDecimal.valueOf(line.getDouble("price")).multiply(new BigDecimal(line.getInt("quantity"))));
                // the seconds left to send the goods back
                long left = line.getString("off_time").isEmpty() ? 0
                        : Math.max(0, (new SimpleDateFormat(FORMAT).parse(line.getString("off_time")).getTime() - now) / 1000);
                lines.put(new JSONObject().put("groid", line.get("groid")).put("sname", line.get("sname")).put("pic", line.get("pic"))
                        .put("price", String.valueOf(line.get("price"))).put("quantity", String.valueOf(line.get("quantity")))
                        .put("status", line.get("status")).put("refuse_comnon", line.get("refuse_comnon"))
                        .put("imgs", line.optJSONArray("imgs") == null ? new JSONArray() : line.getJSONArray("imgs")).put("show_date", left));
            }
            int ordered = 0;
            for (int l = 0; l < order.getJSONArray("orders").length(); l++) ordered += order.getJSONArray("orders").getJSONObject(l).getInt("quantity");
            JSONObject shopping = new JSONObject().put("cono", order.get("uono")).put("create_date", order.get("create_date"))
                    .put("pay_date", order.optString("pay_date", order.getString("create_date"))).put("quantity", String.valueOf(ordered))
                    .put("amount", order.getJSONObject("amount").getDouble("price"));
            JSONObject data = new JSONObject().put("grno", record.get("grno")).put("status", record.get("status"))
                    .put("uname", record.get("uname")).put("quantity", String.valueOf(quantity)).put("sale_price", sale.doubleValue())
                    .put("amount", record.get("amount")).put("reason", record.get("reason")).put("comnon", record.get("comnon"))
                    .put("create_time", record.get("create_time")).put("otype", order.get("type")).put("carname", order.optString("carname"))
                    .put("price_verify", priceVerify(server, record)).put("orders", lines).put("shopping", shopping)
                    .put("address", server.db.getJSONObject("returns").getJSONObject("address"));
            return StandInServer.ok(data);
        });
        server.method("return_order_wp_save", call -> {
            JSONObject line = line(server, call.user, call.param().optString("groid"));
            if (line == null) return StandInServer.fail("退货商品不存在");
            if (!"502000".equals(line.getString("status"))) return StandInServer.fail("该商品不是待退货状态");
            if (call.param().optString("url").isEmpty()) return StandInServer.fail("请上传发货单照片");
            line.put("status", "503000").put("logistics", call.param().getString("url")).put("send_time", now(0));
            return StandInServer.answer("OK", 200, "已确认发货", null);
        });
        server.method("return_order_wp_change", call -> {
            JSONObject line = line(server, call.user, call.param().optString("groid"));
            if (line == null) return StandInServer.fail("退货商品不存在");
            if (!"503000".equals(line.getString("status"))) return StandInServer.fail("该商品不在退货中");
            if (call.param().optString("url").isEmpty()) return StandInServer.fail("请上传发货单照片");
            line.put("logistics", call.param().getString("url"));
            return StandInServer.answer("OK", 200, "发货单已修改", null);
        });
    }
}
