/*
 * Part of the backend stand-in (see StandInServer): parts inquiries and quotes.
 *
 * The data is data.json "inquiries": the channels a part can come through (key "0" is "all"), the parts
 * categories (each with its sub-categories), the parts catalogue (parts_id, parts_name, parts_code, cid
 * (sub-category), offers: the catalogue price of the part in each channel it is sold through, with the
 * brand and the days until it arrives), the VIN table (vin, car_type 1 domestic / 2 imported or joint
 * venture, the car model ids it decodes to; cars are GoodsApi's catalogue "cars") and "list", the
 * inquiries: {order_id, order_no, company_id, uname, status (11 quoting, 12 quoted, 13 bought,
 * 14 expired, 15 rejected, 16 closed), create_date, update_date, buy_date, exp_date, reason, cid (car
 * model id), car_cname, vin, ctype, channel, remark, imgs [{name, url}], items [{parts_id, parts_name,
 * parts_num (the part code), quantity, prices (the offers) [{orid, channel, brand, price, buy_day}]}],
 * uoid (the order that bought it)}.
 *
 * The quote: a new inquiry is quoted when it is saved, each part at its catalogue price in each channel
 * the inquiry asks for that the catalogue sells it through; it stays "quoting" when no part has such a
 * price; its buy_date is three days on. Buying (parts_custom_gconfirm/gsave, and
 * parts_goods_find/save of the older confirmation screen, which nothing starts) makes an order in db
 * "orders" (the shape is in GoodsApi's header; type "2", its lines' sid is the offer's orid, shipped to
 * the account's address) and marks the inquiry bought.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class PartsApi {

    static final int PAGE_SIZE = 15;
    static final int BUY_DAYS = 3;

    static JSONObject data(StandInServer server) throws Exception {
        return server.db.getJSONObject("inquiries");
    }

    static String now(long plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    /** The company's inquiry of that id, or null. */
    static JSONObject inquiry(StandInServer server, JSONObject user, String id) throws Exception {
        JSONObject inquiry = GoodsApi.find(data(server).getJSONArray("list"), "order_id", id);
        return inquiry != null && inquiry.getString("company_id").equals(user.getString("company_id")) ? inquiry : null;
    }

    /** The company's shipping address: the account's own. */
    static JSONObject address(JSONObject user) throws Exception {
        return new JSONObject().put("said", user.getString("uid")).put("consignee", user.getString("real_name"))
                .put("phone", user.getString("phone")).put("address", user.getString("address"));
    }

    /** "Series year model" of a car model id, as the car chooser names it, or null. */
    static String carName(StandInServer server, String mid) throws Exception {
        JSONArray cars = GoodsApi.catalogue(server).getJSONArray("cars");
        for (int b = 0; b < cars.length(); b++) {
            JSONArray series = cars.getJSONObject(b).getJSONArray("flist");
            for (int f = 0; f < series.length(); f++) {
                JSONArray years = series.getJSONObject(f).getJSONArray("clist");
                for (int c = 0; c < years.length(); c++) {
                    JSONObject model = GoodsApi.find(years.getJSONObject(c).getJSONArray("models"), "id", mid);
                    if (model != null) return series.getJSONObject(f).getString("fname") + " "
                            + years.getJSONObject(c).getString("cname") + " " + model.getString("model");
                }
            }
        }
        return null;
    }

    /** The item and offer of that orid in an inquiry, or null. */
    static JSONObject[] offer(JSONObject inquiry, String orid) throws Exception {
        JSONArray items = inquiry.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject price = GoodsApi.find(items.getJSONObject(i).getJSONArray("prices"), "orid", orid);
            if (price != null) return new JSONObject[]{items.getJSONObject(i), price};
        }
        return null;
    }

    /** The name of a bought offer: the part and its channel, e.g. "前刹车片（品牌件 博世）". */
    static String offerName(StandInServer server, JSONObject[] offer) throws Exception {
        String channel = GoodsApi.find(data(server).getJSONArray("channels"), "key", offer[1].getString("channel")).getString("value");
        String brand = offer[1].optString("brand");
        return offer[0].getString("parts_name") + "（" + channel + (brand.isEmpty() ? "" : " " + brand) + "）";
    }

    /**
     * The chosen offers ("orids", or "orid" from the older confirmation screen) with their quantities (the
     * inquiry's when none are sent), checked against a quoted inquiry: the lines, or a refusal.
     */
    static Object chosen(StandInServer server, StandInServer.Call call) throws Exception {
        JSONObject inquiry = inquiry(server, call.user, call.param().optString("poid"));
        if (inquiry == null) return StandInServer.fail("询价单不存在");
        if (!inquiry.getString("status").equals("12")) return StandInServer.fail("该询价单已不能购买");
        JSONArray orids = call.param().has("orids") ? call.param().optJSONArray("orids") : call.param().optJSONArray("orid");
        JSONArray quantitys = call.param().optJSONArray("quantitys");
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; orids != null && i < orids.length(); i++) {
            JSONObject[] offer = offer(inquiry, orids.optString(i));
            if (offer == null) return StandInServer.fail("报价不存在：" + orids.optString(i));
            int quantity = quantitys == null ? offer[0].getInt("quantity") : quantitys.optInt(i);
            if (quantity < 1) return StandInServer.fail("购买数量至少为1");
            lines.add(new JSONObject().put("orid", orids.optString(i)).put("sname", offerName(server, offer))
                    .put("price", offer[1].getDouble("price")).put("quantity", quantity));
        }
        if (lines.isEmpty()) return StandInServer.fail("请先选择您要购买的零件");
        return lines;
    }

    static void register(final StandInServer server) {
        server.method("check_company_status", call -> {
            JSONArray companies = GoodsApi.catalogue(server).getJSONArray("parts_companies");
            boolean parts = false;
            for (int i = 0; i < companies.length(); i++) parts |= companies.getString(i).equals(call.user.getString("company_id"));
            return parts ? StandInServer.ok(null) : StandInServer.answer("OK", 300, "贵公司暂未开通全车件询价", null);
        });
        server.method("parts_apply2", call -> StandInServer.ok(data(server).getJSONArray("channels")));
        server.method("parts_category", call -> StandInServer.ok(data(server).getJSONArray("categories")));
        server.method("parts_list", call -> {
            // by sub-category, or by a name or code that holds the typed text
            String cid = call.param().optString("cid");
            String name = call.param().optString("name").trim();
            JSONArray parts = data(server).getJSONArray("parts");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < parts.length(); i++) {
                JSONObject part = parts.getJSONObject(i);
                boolean match = !cid.isEmpty() ? part.getString("cid").equals(cid)
                        : !name.isEmpty() && (part.getString("parts_name").contains(name) || part.getString("parts_code").contains(name));
                if (match) rows.put(new JSONObject().put("parts_id", part.get("parts_id")).put("parts_name", part.get("parts_name"))
                        .put("parts_code", part.get("parts_code")).put("parts_num", 1));
            }
            return StandInServer.ok(rows);
        });
        server.method("vin_find", call -> {
            // the models the VIN decodes to, with the photos of the company's latest inquiry for that VIN
            String vin = call.param().optString("vin");
            JSONObject known = GoodsApi.find(data(server).getJSONArray("vins"), "vin", vin);
            JSONArray imgs = new JSONArray();
            JSONArray list = data(server).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject inquiry = list.getJSONObject(i);
                if (inquiry.getString("vin").equals(vin) && inquiry.getString("company_id").equals(call.user.getString("company_id")))
                    imgs = inquiry.getJSONArray("imgs");
            }
            JSONArray cars = new JSONArray();
            for (int i = 0; known != null && i < known.getJSONArray("models").length(); i++) {
                String mid = known.getJSONArray("models").getString(i);
                cars.put(new JSONObject().put("car_id", mid).put("car_info", carName(server, mid))
                        .put("car_type", known.getInt("car_type")).put("imgs", imgs));
            }
            return StandInServer.ok(new JSONObject().put("vin", vin).put("vinMsg", cars));
        });
        server.method("parts_order_save2", call -> {
            JSONObject order = call.param().getJSONObject("order");
            JSONArray asked = call.param().optJSONArray("items");
            if (order.optString("cid").isEmpty()) return StandInServer.fail("请选择车型");
            if (asked == null || asked.length() == 0) return StandInServer.fail("请选择零件");
            List<String> channels = Arrays.asList(order.optString("channel").split(","));
            String id = server.newId();
            JSONArray items = new JSONArray();
            boolean quoted = false;
            for (int i = 0; i < asked.length(); i++) {
                JSONObject row = asked.getJSONObject(i);
                JSONObject part = GoodsApi.find(data(server).getJSONArray("parts"), "parts_id", row.optString("partsId"));
                JSONArray prices = new JSONArray();
                for (int o = 0; part != null && o < part.getJSONArray("offers").length(); o++) {
                    JSONObject offer = part.getJSONArray("offers").getJSONObject(o);
                    if (channels.contains(offer.getString("channel"))) prices.put(new JSONObject(offer.toString()).put("orid", server.newId()));
                }
                quoted |= prices.length() > 0;
                items.put(new JSONObject().put("parts_id", row.optString("partsId")).put("parts_name", row.optString("partsName"))
                        .put("parts_num", row.optString("partsNum"))
                        .put("quantity", String.valueOf(row.optInt("quantity", 1))).put("prices", prices));
            }
            String created = now(0);
            JSONObject inquiry = new JSONObject().put("order_id", id).put("order_no", "XJ" + created.substring(0, 10).replace("-", "") + id)
                    .put("company_id", call.user.getString("company_id")).put("uname", call.user.getString("real_name"))
                    .put("status", quoted ? "12" : "11").put("create_date", created).put("update_date", created)
                    .put("buy_date", quoted ? now(BUY_DAYS) : "").put("exp_date", "").put("reason", "")
                    .put("cid", order.getString("cid")).put("car_cname", order.optString("cname")).put("vin", order.optString("vin"))
                    .put("ctype", order.optInt("ctype")).put("channel", order.optString("channel")).put("remark", order.optString("remark"))
                    .put("imgs", call.param().optJSONArray("imgs") != null ? call.param().getJSONArray("imgs") : new JSONArray())
                    .put("items", items).put("uoid", "");
            data(server).getJSONArray("list").put(inquiry);
            return StandInServer.answer("OK", 200, "询价单提交成功", null);
        });
        server.method("parts_order_list", call -> {
            // the company's inquiries, newest first, of a state ("" all) and with a part or car holding the name
            String status = call.param().optString("status");
            String name = call.param().optString("name").trim();
            JSONArray list = data(server).getJSONArray("list");
            List<JSONObject> found = new ArrayList<>();
            for (int i = list.length() - 1; i >= 0; i--) {
                JSONObject inquiry = list.getJSONObject(i);
                if (!inquiry.getString("company_id").equals(call.user.getString("company_id"))) continue;
                if (!status.isEmpty() && !inquiry.getString("status").equals(status)) continue;
                boolean match = name.isEmpty() || inquiry.getString("car_cname").contains(name);
                for (int p = 0; p < inquiry.getJSONArray("items").length(); p++) {
                    match |= inquiry.getJSONArray("items").getJSONObject(p).getString("parts_name").contains(name);
                }
                if (match) found.add(inquiry);
            }
            int page = call.param().optInt("page", 1);
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < found.size() && i < page * PAGE_SIZE; i++) {
                JSONObject inquiry = found.get(i);
                JSONObject row = new JSONObject();
                for (String key : new String[]{"order_id", "status", "car_cname", "buy_date", "exp_date", "reason"}) {
                    row.put(key, inquiry.get(key));
                }
                JSONArray items = new JSONArray();
                for (int p = 0; p < inquiry.getJSONArray("items").length(); p++) {
                    JSONObject item = inquiry.getJSONArray("items").getJSONObject(p);
                    items.put(new JSONObject().put("parts_name", item.get("parts_name")).put("parts_num", item.get("parts_num"))
                            .put("quantity", item.get("quantity")));
                }
                rows.put(row.put("items", items));
            }
            return StandInServer.ok(rows);
        });
        server.method("parts_order_find", call -> {
            JSONObject inquiry = inquiry(server, call.user, call.param().optString("oid"));
            if (inquiry == null) return StandInServer.fail("询价单不存在");
            return StandInServer.ok(new JSONObject(inquiry.toString()).put("price_verify", false));
        });
        server.method("parts_inquiry_again", call -> {
            // an earlier inquiry (oid), or the inquiry whose offers an order (coid) bought, with its parts
            // on that order (all its lines, or the line oid)
            String coid = call.param().optString("coid");
            String oid = call.param().optString("oid");
            JSONObject inquiry = coid.isEmpty() ? inquiry(server, call.user, oid) : null;
            List<String> bought = new ArrayList<>();
            JSONObject order = GoodsApi.find(server.db.getJSONArray("orders"), "uoid", coid);
            for (int l = 0; order != null && l < order.getJSONArray("orders").length(); l++) {
                JSONObject line = order.getJSONArray("orders").getJSONObject(l);
                if (oid.isEmpty() || line.getString("oid").equals(oid)) bought.add(line.getString("sid"));
            }
            JSONArray list = data(server).getJSONArray("list");
            for (int i = 0; inquiry == null && i < list.length() && !bought.isEmpty(); i++) {
                if (offer(list.getJSONObject(i), bought.get(0)) != null) inquiry = inquiry(server, call.user, list.getJSONObject(i).getString("order_id"));
            }
            if (inquiry == null) return StandInServer.fail("没有可以再次询价的询价单");
            JSONArray parts = new JSONArray();
            for (int p = 0; p < inquiry.getJSONArray("items").length(); p++) {
                JSONObject item = inquiry.getJSONArray("items").getJSONObject(p);
                boolean wanted = bought.isEmpty();
                for (String orid : bought) wanted |= GoodsApi.find(item.getJSONArray("prices"), "orid", orid) != null;
                if (wanted) parts.put(new JSONObject().put("parts_id", item.get("parts_id")).put("parts_name", item.get("parts_name")));
            }
            return StandInServer.ok(new JSONObject().put("carid", inquiry.get("cid")).put("carname", inquiry.get("car_cname"))
                    .put("channel", inquiry.get("channel")).put("ctype", inquiry.get("ctype")).put("vin", inquiry.get("vin"))
                    .put("pics", inquiry.get("imgs")).put("parts", parts));
        });
        server.method("parts_custom_gfind", call -> {
            JSONObject inquiry = inquiry(server, call.user, call.param().optString("poid"));
            if (inquiry == null) return StandInServer.fail("询价单不存在");
            JSONArray orids = call.param().optJSONArray("orids");
            int page = call.param().optInt("page", 1);
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; orids != null && i >= 0 && i < orids.length() && i < page * PAGE_SIZE; i++) {
                JSONObject[] offer = offer(inquiry, orids.optString(i));
                if (offer == null) continue;
                rows.put(new JSONObject().put("orid", orids.optString(i)).put("sname", offerName(server, offer))
                        .put("price", offer[1].getDouble("price")).put("dis_price", 0)
                        .put("quantity", offer[0].getInt("quantity")).put("price_verify", false));
            }
            return StandInServer.ok(rows);
        });
        StandInServer.Method confirm = call -> {
            Object chosen = chosen(server, call);
            if (chosen instanceof JSONObject) return (JSONObject) chosen;
            double total = 0;
            JSONArray payList = new JSONArray();
            for (Object o : (List<?>) chosen) {
                JSONObject line = (JSONObject) o;
                total += line.getDouble("price") * line.getInt("quantity");
                payList.put(new JSONObject().put("sname", line.get("sname")).put("price", line.get("price")).put("pic", "")
                        .put("quantity", String.valueOf(line.get("quantity"))).put("uquantity", String.valueOf(line.get("quantity")))
                        .put("items", new JSONArray()));
            }
            JSONObject amount = new JSONObject().put("cost_price", total).put("dis_price", 0).put("price", total)
                    .put("count", String.valueOf(payList.length())).put("rebate", 0);
            return StandInServer.ok(new JSONObject().put("address", new JSONArray().put(address(call.user)))
                    .put("amount", amount).put("pay_list", payList).put("price_verify", false));
        };
        server.method("parts_custom_gconfirm", confirm);
        server.method("parts_goods_find", confirm);
        StandInServer.Method save = call -> {
            Object chosen = chosen(server, call);
            if (chosen instanceof JSONObject) return (JSONObject) chosen;
            JSONObject address = address(call.user);
            if (!address.getString("said").equals(call.param().optString("said"))) return StandInServer.fail("收货地址不存在");
            JSONObject inquiry = inquiry(server, call.user, call.param().optString("poid"));
            boolean verify = call.user.getBoolean("order_verify");
            String status = verify ? "101300" : "201300";
            String uoid = server.newId();
            String created = now(0);
            double total = 0;
            JSONArray lines = new JSONArray();
            for (Object o : (List<?>) chosen) {
                JSONObject line = (JSONObject) o;
                total += line.getDouble("price") * line.getInt("quantity");
                lines.put(new JSONObject().put("oid", server.newId()).put("ucid", "").put("uoid", uoid).put("sid", line.get("orid"))
                        .put("sname", line.get("sname")).put("pic", "").put("price", line.get("price")).put("quantity", line.get("quantity"))
                        .put("status", status).put("remark", "").put("items", new JSONArray()));
            }
            JSONObject order = new JSONObject().put("uoid", uoid).put("uono", "JY" + created.substring(0, 10).replace("-", "") + uoid)
                    .put("uid", call.user.getString("uid")).put("company_id", call.user.getString("company_id")).put("type", "2")
                    .put("status", status).put("remark", "").put("carname", inquiry.getString("car_cname")).put("create_date", created)
                    .put("address", address).put("amount", new JSONObject().put("cost_price", total).put("dis_price", 0)
                            .put("price", total).put("count", String.valueOf(lines.length()))).put("orders", lines);
            server.db.getJSONArray("orders").put(order);
            inquiry.put("status", "13").put("uoid", uoid).put("update_date", created);
            JSONArray methods = new JSONArray().put(new JSONObject().put("id", 1).put("name", "钱包支付"));
            JSONArray online = server.db.getJSONObject("wallet").getJSONArray("methods");
            for (int i = 0; i < online.length(); i++) methods.put(online.getJSONObject(i));
            return StandInServer.answer("OK", 200, "订单提交成功", new JSONObject().put("uoid", uoid)
                    .put("order_verify", verify).put("pay_method", methods));
        };
        server.method("parts_custom_gsave", save);
        server.method("parts_goods_save", save);
    }
}
