/*
 * Part of the backend stand-in (see StandInServer): goods, home, search, messages, the app version (issue: home tab, search and goods).
 *
 * The data is data.json "catalogue": categories (each with its sub-categories), hot searches (sub-category
 * ids), brands, attributes (each with its values), cars (brand > series "flist" > year "clist" > models),
 * goods, home banners and blocks, the promotion list (sids), the companies that may order whole-car parts,
 * and the messages per user. Goods: sid, pid, sname, cid (sub-category), bid (brand), vids (attribute
 * values), models (the car model ids it fits), price, cost_amount, rebate, sales, sflag (1 in stock,
 * 0 off the shelf, 2 out of stock), price_verify (price on request), pics, items (a set's {sid, quantity}).
 * The scan's receipt confirms the shipped lines of "orders": {uoid, uono, uid, company_id, type, status,
 * remark, carname, create_date, address {said, consignee, phone, address}, amount {cost_price, dis_price,
 * price, count}, orders (the lines): [{oid, ucid, uoid, sid, sname, pic, price, quantity, status, remark,
 * cgoid (the shipment, once shipped), items [{sid, sname, pic, quantity}]}]}. "app" holds the newest app
 * version.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class GoodsApi {

    static final int PAGE_SIZE = 10;
    static final int PROMOTION_PAGE_SIZE = 20;
    /** Order line states after which a line takes no more part: finished, refused, cancelled, closed. */
    static final List<String> ENDED = Arrays.asList("402300", "402250", "401300", "401400");

    static JSONObject catalogue(StandInServer server) throws Exception {
        return server.db.getJSONObject("catalogue");
    }

    /** The goods of that sid, or null. */
    static JSONObject goods(StandInServer server, String sid) throws Exception {
        return find(catalogue(server).getJSONArray("goods"), "sid", sid);
    }

    static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equals(value)) return list.getJSONObject(i);
        }
        return null;
    }

    /** A goods as the lists show it. */
    static JSONObject brief(JSONObject goods) throws Exception {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"sid", "sname", "price", "cost_amount", "rebate", "price_verify"}) {
            row.put(key, goods.get(key));
        }
        row.put("pic", goods.getJSONArray("pics").getString(0));
        return row;
    }

    /** The sub-category of that id, or the category whose sub-categories hold it. */
    private static boolean inCategory(StandInServer server, JSONObject goods, String cid) throws Exception {
        if (goods.getString("cid").equals(cid)) return true;
        JSONObject category = find(catalogue(server).getJSONArray("categories"), "id", cid);
        return category != null && find(category.getJSONArray("list"), "id", goods.getString("cid")) != null;
    }

    private static String categoryName(StandInServer server, String cid) throws Exception {
        JSONArray categories = catalogue(server).getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject sub = find(categories.getJSONObject(i).getJSONArray("list"), "id", cid);
            if (sub != null) return sub.getString("name");
        }
        return "";
    }

    private static boolean contains(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optString(i).equals(value)) return true;
        }
        return false;
    }

    /** The goods on sale (not off the shelf) that pass the search's filters. */
    private static List<JSONObject> search(StandInServer server, JSONObject param) throws Exception {
        JSONObject catalogue = catalogue(server);
        String cid = param.optString("cid");
        String name = param.optString("name").trim();
        String bid = param.optString("bid");
        String mid = param.optString("mid");
        JSONArray vids = param.optJSONArray("vid");
        List<JSONObject> found = new ArrayList<>();
        JSONArray goods = catalogue.getJSONArray("goods");
        for (int i = 0; i < goods.length(); i++) {
            JSONObject g = goods.getJSONObject(i);
            if (g.getInt("sflag") == 0) continue;
            if (!cid.isEmpty() && !inCategory(server, g, cid)) continue;
            if (!bid.isEmpty() && !g.getString("bid").equals(bid)) continue;
            if (!mid.isEmpty() && !contains(g.getJSONArray("models"), mid)) continue;
            boolean match = true;
            for (int v = 0; vids != null && v < vids.length(); v++) {
                match &= contains(g.getJSONArray("vids"), vids.getString(v));
            }
            String text = g.getString("sname") + " " + find(catalogue.getJSONArray("brands"), "id", g.getString("bid")).getString("name")
                    + " " + categoryName(server, g.getString("cid"));
            for (String word : name.isEmpty() ? new String[0] : name.split("\\s+")) {
                match &= text.contains(word);
            }
            if (match) found.add(g);
        }
        return found;
    }

    /** The rows of that page (1-based) of a list. */
    private static JSONArray page(List<JSONObject> goods, int page, int size) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < goods.size() && i < page * size; i++) {
            rows.put(brief(goods.get(i)));
        }
        return rows;
    }

    /** "Brand series model" of a car model id, or null. */
    private static String modelName(StandInServer server, String mid) throws Exception {
        JSONArray cars = catalogue(server).getJSONArray("cars");
        for (int b = 0; b < cars.length(); b++) {
            JSONArray series = cars.getJSONObject(b).getJSONArray("flist");
            for (int f = 0; f < series.length(); f++) {
                JSONArray years = series.getJSONObject(f).getJSONArray("clist");
                for (int c = 0; c < years.length(); c++) {
                    JSONObject model = find(years.getJSONObject(c).getJSONArray("models"), "id", mid);
                    if (model != null) {
                        return cars.getJSONObject(b).getString("name") + " " + series.getJSONObject(f).getString("fname")
                                + " " + model.getString("model");
                    }
                }
            }
        }
        return null;
    }

    private static int unreadMessages(StandInServer server, JSONObject user, String type) throws Exception {
        int count = 0;
        JSONArray messages = catalogue(server).getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (message.getString("uid").equals(user.getString("uid")) && !message.getBoolean("read")
                    && (type == null || message.getString("type").equals(type))) count++;
        }
        return count;
    }

    /** -1, 0 or 1 as dotted version a is older than, the same as or newer than b. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    static void register(final StandInServer server) {
        server.method("home_load", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject catalogue = catalogue(server);
                JSONObject blocks = catalogue.getJSONObject("home_blocks");
                JSONObject data = new JSONObject();
                data.put("banners", catalogue.getJSONArray("banners"));
                for (String key : new String[]{"centexts_fx", "centexts_tj"}) {
                    JSONArray shown = new JSONArray();
                    for (int i = 0; i < blocks.getJSONArray(key).length(); i++) {
                        JSONObject block = blocks.getJSONArray(key).getJSONObject(i);
                        JSONArray goods = new JSONArray();
                        for (int j = 0; j < block.getJSONArray("goods").length(); j++) {
                            JSONObject g = goods(server, block.getJSONArray("goods").getString(j));
                            goods.put(new JSONObject().put("sid", g.getString("sid")).put("img", g.getJSONArray("pics").getString(0)));
                        }
                        shown.put(new JSONObject().put("show_name", block.getString("show_name")).put("goods", goods));
                    }
                    data.put(key, shown);
                }
                data.put("hint", unreadMessages(server, call.user, null));
                data.put("parts", contains(catalogue.getJSONArray("parts_companies"), call.user.getString("company_id")));
                return StandInServer.ok(data);
            }
        });
        server.method("hint_message_scount", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONArray types = catalogue(server).getJSONArray("message_types");
                JSONArray data = new JSONArray();
                for (int i = 0; i < types.length(); i++) {
                    String type = types.getJSONObject(i).getString("type");
                    data.put(new JSONObject().put("type", type).put("text", types.getJSONObject(i).getString("text"))
                            .put("count", String.valueOf(unreadMessages(server, call.user, type))));
                }
                return StandInServer.ok(data);
            }
        });
        server.method("hint_message_list", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                String type = call.param().optString("type");
                JSONArray messages = catalogue(server).getJSONArray("messages");
                JSONArray data = new JSONArray();
                for (int i = messages.length() - 1; i >= 0; i--) {
                    JSONObject message = messages.getJSONObject(i);
                    if (message.getString("uid").equals(call.user.getString("uid")) && message.getString("type").equals(type)) {
                        message.put("read", true);
                        data.put(new JSONObject().put("title", message.getString("title"))
                                .put("content", message.getString("content")).put("ctime", message.getString("ctime")));
                    }
                }
                return StandInServer.ok(data);
            }
        });
        server.method("product_category", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONArray categories = catalogue(server).getJSONArray("categories");
                if (!"2".equals(call.param().optString("key"))) return StandInServer.ok(categories);
                // key 2: the sub-categories whose name holds the typed text
                String name = call.param().optString("name").trim();
                JSONArray data = new JSONArray();
                for (int i = 0; i < categories.length(); i++) {
                    JSONArray list = categories.getJSONObject(i).getJSONArray("list");
                    for (int j = 0; j < list.length(); j++) {
                        if (!name.isEmpty() && list.getJSONObject(j).getString("name").contains(name)) data.put(list.getJSONObject(j));
                    }
                }
                return StandInServer.ok(data);
            }
        });
        server.method("product_hot_category", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONArray hot = catalogue(server).getJSONArray("hot_searches");
                JSONArray data = new JSONArray();
                for (int i = 0; i < hot.length(); i++) {
                    data.put(new JSONObject().put("id", hot.getString(i)).put("name", categoryName(server, hot.getString(i))));
                }
                return StandInServer.ok(data);
            }
        });
        server.method("get_product", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                List<JSONObject> found = search(server, call.param());
                final int sort = call.param().optInt("sort", 1);
                if (sort == 2 || sort == 3) {
                    Collections.sort(found, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return sort == 2 ? Integer.compare(b.optInt("sales"), a.optInt("sales"))
                                    : Double.compare(a.optDouble("price"), b.optDouble("price"));
                        }
                    });
                }
                return StandInServer.ok(new JSONObject().put("list", page(found, call.param().optInt("page", 1), PAGE_SIZE)));
            }
        });
        server.method("product_brand_prop", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject catalogue = catalogue(server);
                List<JSONObject> found = search(server, new JSONObject().put("cid", call.param().optString("cid")));
                JSONArray brands = new JSONArray();
                JSONArray allBrands = catalogue.getJSONArray("brands");
                for (int i = 0; i < allBrands.length(); i++) {
                    for (JSONObject g : found) {
                        if (g.getString("bid").equals(allBrands.getJSONObject(i).getString("id"))) {
                            brands.put(new JSONObject(allBrands.getJSONObject(i).toString()).put("checked", false));
                            break;
                        }
                    }
                }
                JSONArray props = new JSONArray();
                JSONArray attributes = catalogue.getJSONArray("attributes");
                for (int i = 0; i < attributes.length(); i++) {
                    JSONArray values = attributes.getJSONObject(i).getJSONArray("values");
                    JSONArray vlist = new JSONArray();
                    for (int j = 0; j < values.length(); j++) {
                        for (JSONObject g : found) {
                            if (contains(g.getJSONArray("vids"), values.getJSONObject(j).getString("vid"))) {
                                vlist.put(new JSONObject(values.getJSONObject(j).toString()).put("choose", false));
                                break;
                            }
                        }
                    }
                    if (vlist.length() > 0) {
                        props.put(new JSONObject().put("name", attributes.getJSONObject(i).getString("name"))
                                .put("checked", false).put("vlist", vlist));
                    }
                }
                return StandInServer.ok(new JSONObject().put("brands", brands).put("props", props));
            }
        });
        server.method("car_brand_series", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONArray data = new JSONArray(catalogue(server).getJSONArray("cars").toString());
                for (int b = 0; b < data.length(); b++) {
                    JSONArray series = data.getJSONObject(b).getJSONArray("flist");
                    for (int f = 0; f < series.length(); f++) {
                        JSONArray years = series.getJSONObject(f).getJSONArray("clist");
                        for (int c = 0; c < years.length(); c++) years.getJSONObject(c).remove("models");
                    }
                }
                return StandInServer.ok(data);
            }
        });
        server.method("car_model", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONArray cars = catalogue(server).getJSONArray("cars");
                String cid = call.param().optString("cid");
                for (int b = 0; b < cars.length(); b++) {
                    JSONArray series = cars.getJSONObject(b).getJSONArray("flist");
                    for (int f = 0; f < series.length(); f++) {
                        JSONObject year = find(series.getJSONObject(f).getJSONArray("clist"), "cid", cid);
                        if (year != null) return StandInServer.ok(year.getJSONArray("models"));
                    }
                }
                return StandInServer.fail("没有该车型");
            }
        });
        server.method("get_product_detail", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject g = goods(server, call.param().optString("sid"));
                if (g == null || g.getInt("sflag") == 0) return StandInServer.fail("该商品已下架");
                JSONObject data = new JSONObject();
                for (String key : new String[]{"sid", "pid", "sname", "price", "cost_amount", "price_verify"}) {
                    data.put(key, g.get(key));
                }
                data.put("region", call.user.getString("region"));
                JSONArray pics = new JSONArray();
                for (int i = 0; i < g.getJSONArray("pics").length(); i++) {
                    pics.put(new JSONObject().put("url", g.getJSONArray("pics").getString(i)));
                }
                data.put("pic", pics);
                JSONArray props = new JSONArray();
                JSONArray attributes = catalogue(server).getJSONArray("attributes");
                for (int i = 0; i < attributes.length(); i++) {
                    JSONObject attribute = attributes.getJSONObject(i);
                    for (int j = 0; j < attribute.getJSONArray("values").length(); j++) {
                        JSONObject value = attribute.getJSONArray("values").getJSONObject(j);
                        if (contains(g.getJSONArray("vids"), value.getString("vid"))) {
                            props.put(new JSONObject().put("aname", attribute.getString("name")).put("vname", value.getString("name")));
                        }
                    }
                }
                data.put("prop", props);
                JSONArray models = new JSONArray();
                for (int i = 0; i < g.getJSONArray("models").length(); i++) {
                    String name = modelName(server, g.getJSONArray("models").getString(i));
                    if (name != null) models.put(new JSONObject().put("name", name));
                }
                data.put("model", models);
                return StandInServer.ok(data);
            }
        });
        server.method("show_goods_find", new StandInServer.Method() {
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONArray sids = catalogue(server).getJSONArray("promotions");
                List<JSONObject> shown = new ArrayList<>();
                for (int i = 0; i < sids.length(); i++) {
                    JSONObject g = goods(server, sids.getString(i));
                    if (g != null && g.getInt("sflag") != 0) shown.add(g);
                }
                return StandInServer.ok(page(shown, call.param().optInt("page", 1), PROMOTION_PAGE_SIZE));
            }
        });
        server.method("cust_confirm_receipt", new StandInServer.Method() {
            /** Marks the lines shipped under each scanned shipment id (cgoid) received, and an order whose lines all are, finished. */
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONArray cgoids = call.param().optJSONArray("cgoid");
                JSONArray orders = server.db.getJSONArray("orders");
                JSONArray list = new JSONArray();
                double amount = 0;
                int count = 0;
                boolean priceVerify = false;
                for (int s = 0; cgoids != null && s < cgoids.length(); s++) {
                    String cgoid = cgoids.optString(s);
                    JSONArray shipped = new JSONArray();
                    boolean known = false;
                    for (int o = 0; o < orders.length(); o++) {
                        JSONObject order = orders.getJSONObject(o);
                        if (!order.getString("company_id").equals(call.user.getString("company_id"))) continue;
                        JSONArray lines = order.getJSONArray("orders");
                        boolean received = false;
                        for (int l = 0; l < lines.length(); l++) {
                            JSONObject line = lines.getJSONObject(l);
                            if (line.optString("cgoid").equals(cgoid)) {
                                known = true;
                                if (!line.getString("status").equals("402300")) {
                                    line.put("status", "402300");
                                    shipped.put(line);
                                    received = true;
                                }
                            }
                        }
                        if (received) OrderApi.finishIfEnded(order);
                    }
                    if (!known) return StandInServer.fail("发货单不存在：" + cgoid);
                    if (shipped.length() == 0) return StandInServer.fail("发货单" + cgoid + "已确认收货");
                    JSONArray rows = new JSONArray();
                    for (int l = 0; l < shipped.length(); l++) {
                        JSONObject line = shipped.getJSONObject(l);
                        JSONArray items = new JSONArray();
                        for (int i = 0; i < line.getJSONArray("items").length(); i++) {
                            JSONObject item = line.getJSONArray("items").getJSONObject(i);
                            items.put(new JSONObject().put("sname", item.optString("sname")).put("quantity", item.optString("quantity")));
                        }
                        rows.put(new JSONObject().put("sname", line.getString("sname")).put("pic", line.getString("pic"))
                                .put("price", line.getString("price")).put("quantity", line.getString("quantity")).put("items", items));
                        amount += line.getDouble("price") * line.getInt("quantity");
                        count += line.getInt("quantity");
                        JSONObject g = goods(server, line.getString("sid"));
                        priceVerify |= g != null && g.getBoolean("price_verify");
                    }
                    list.put(new JSONObject().put("cgoid", cgoid).put("orders", rows));
                }
                JSONObject data = new JSONObject().put("amount", amount).put("count", count)
                        .put("price_verify", priceVerify).put("list", list);
                return StandInServer.answer("OK", 200, "确认收货成功", data);
            }
        });
        server.publicMethod("version", new StandInServer.Method() {
            /** Whether the app's version (the header's) is older than the newest one in data.json "app". */
            @Override
            public JSONObject handle(StandInServer.Call call) throws Exception {
                JSONObject app = server.db.getJSONObject("app");
                JSONObject data = new JSONObject();
                data.put("version_flag", compareVersions(app.getString("version"), call.header.optString("version", "0")) > 0);
                data.put("version_must", app.getBoolean("version_must"));
                data.put("version_url", app.getString("version_url"));
                data.put("version_message", app.getString("version_message"));
                return StandInServer.ok(data);
            }
        });
    }
}
