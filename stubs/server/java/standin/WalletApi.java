/*
 * Part of the backend stand-in (see StandInServer): wallet, bank cards, bills and the pay password.
 *
 * State: db "wallet" holds the recharge methods, the bank catalogue (card number prefixes and logos)
 * and, per company id, its wallet: "amount" (the balance), "pay_password", the bound "cards", the
 * unpaid recharges ("pending") and "records", the company's bill, newest first. A record with
 * "wallet": true moved the balance and shows in the wallet too. Seed records carry "days_ago" and
 * "time", made into their "date" when the server starts, so the wallet's 30 days always hold some.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WalletApi {

    private static final int WALLET_PAGE = 30;
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    static void register(final StandInServer server) throws Exception {
        JSONObject companies = server.db.getJSONObject("wallet").getJSONObject("companies");
        for (String id : companies.keySet()) {
            JSONArray records = companies.getJSONObject(id).getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (!record.has("days_ago")) continue;
                long day = System.currentTimeMillis() - record.getLong("days_ago") * 86400000L;
                record.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(day)) + " " + record.remove("time"));
                record.remove("days_ago");
            }
        }

        server.method("cust_wallet", call -> {
            JSONObject wallet = wallet(server, call.user);
            JSONArray list = new JSONArray();
            JSONArray cards = wallet.getJSONArray("cards");
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.getJSONObject(i);
                list.put(new JSONObject().put("id", card.get("id")).put("bank", card.get("bank"))
                        .put("num", card.get("num")).put("url", card.get("url")));
            }
            return StandInServer.ok(new JSONObject().put("amount", money(wallet.getDouble("amount"))).put("list", list));
        });
        server.method("wallet_find", call -> {
            JSONObject wallet = wallet(server, call.user);
            JSONObject data = new JSONObject();
            data.put("amout", wallet.getDouble("amount"));
            data.put("methods", server.db.getJSONObject("wallet").getJSONArray("methods"));
            data.put("title", "近30天交易记录");
            data.put("records", walletPage(wallet, call.param().optInt("page", 1), 30));
            return StandInServer.ok(data);
        });
        server.method("wallet_find_record", call -> StandInServer.ok(new JSONObject().put("records",
                walletPage(wallet(server, call.user), call.param().optInt("page", 1), call.param().optInt("day", 30)))));
        server.method("wallet_find_detail2", call -> detail(wallet(server, call.user), call.param(), true));
        server.method("cust_bill_detail", call -> detail(wallet(server, call.user), call.param(), false));
        server.method("cust_bill", call -> {
            JSONObject param = call.param();
            String type = param.optString("type");
            Map<String, JSONArray> months = new LinkedHashMap<>();
            JSONArray records = wallet(server, call.user).getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (!type.isEmpty() && !billTypes(type).contains(record.getString("type"))) continue;
                String date = record.getString("date");
                String month = date.substring(0, 4) + "年" + date.substring(5, 7) + "月";
                if (!months.containsKey(month)) months.put(month, new JSONArray());
                months.get(month).put(entry(record).put("amount", money(record.getDouble("amount"))));
            }
            int size = param.optInt("size", 3);
            List<String> keys = new ArrayList<>(months.keySet());
            JSONArray data = new JSONArray();
            for (int i = (param.optInt("page", 1) - 1) * size; i >= 0 && i < keys.size() && data.length() < size; i++) {
                data.put(new JSONObject().put("month", keys.get(i)).put("list", months.get(keys.get(i))));
            }
            return StandInServer.ok(data);
        });

        server.method("wallet_recharge", call -> {
            JSONObject param = call.param();
            BigDecimal amount = amount(param.optString("amount"));
            if (amount == null || amount.compareTo(new BigDecimal(100)) < 0 || amount.compareTo(new BigDecimal(1000000)) > 0) {
                return StandInServer.fail("充值金额应在100元至100万元之间");
            }
            String method = param.optString("method");
            String payingNo = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + server.newId();
            if (!"3".equals(method) && !"4".equals(method)) return StandInServer.fail("不支持的充值方式");
            JSONObject data = payRequest(method, payingNo, amount, "钱包充值", "精优商城钱包充值");
            wallet(server, call.user).getJSONArray("pending").put(new JSONObject().put("paying_no", payingNo)
                    .put("amount", amount.doubleValue()).put("method", method));
            return StandInServer.ok(data);
        });
        server.method("paying_wro", call -> {
            JSONObject wallet = wallet(server, call.user);
            JSONArray pending = wallet.getJSONArray("pending");
            for (int i = 0; i < pending.length(); i++) {
                JSONObject recharge = pending.getJSONObject(i);
                if (!recharge.getString("paying_no").equals(call.param().optString("paying_no"))) continue;
                pending.remove(i);
                BigDecimal amount = BigDecimal.valueOf(recharge.getDouble("amount"));
                String ptype = "3".equals(recharge.getString("method")) ? "支付宝" : "微信支付";
                addRecord(server, wallet, "7", "充值", amount, "成功", ptype).put("onum", recharge.getString("paying_no"));
                return StandInServer.ok(null);
            }
            return StandInServer.fail("支付单不存在");
        });
        server.method("wallet_withdrawal2", call -> {
            JSONObject param = call.param();
            JSONObject wallet = wallet(server, call.user);
            JSONObject card = find(wallet.getJSONArray("cards"), param.optString("id"));
            BigDecimal amount = amount(param.optString("amount"));
            if (card == null) return StandInServer.fail("请选择提现银行卡");
            if (!StandInServer.decrypt(param.optString("pwd")).equals(wallet.optString("pay_password"))) {
                return StandInServer.fail("支付密码错误");
            }
            if (amount == null || amount.signum() <= 0) return StandInServer.fail("请输入提现金额");
            if (amount.compareTo(BigDecimal.valueOf(wallet.getDouble("amount"))) > 0) return StandInServer.fail("已超出最大提现金额");
            JSONObject record = addRecord(server, wallet, "8", "提现", amount.negate(), "处理中", "银行卡")
                    .put("bname", card.get("bank")).put("cnum", card.get("num"));
            return StandInServer.ok(new JSONObject().put("id", record.get("id")).put("num", record.get("onum")).put("type", "8"));
        });
        server.method("wallet_check_pwd", call -> StandInServer.ok(StandInServer.decrypt(call.param().optString("password"))
                .equals(wallet(server, call.user).optString("pay_password"))));
        server.method("wallet_pwd", call -> {
            JSONObject param = call.param();
            if (!sms(server, call, param)) return StandInServer.fail("验证码错误");
            wallet(server, call.user).put("pay_password", StandInServer.decrypt(param.getString("password")));
            return StandInServer.ok(null);
        });

        server.method("card_package_list", call -> StandInServer.ok(wallet(server, call.user).getJSONArray("cards")));
        server.method("card_account", call -> StandInServer.ok(new JSONObject().put("name", call.user.getString("company_name"))
                .put("aname", call.user.getString("real_name")).put("phone", call.user.getString("phone"))));
        server.method("card_check", call -> StandInServer.ok(new JSONObject().put("validated",
                bank(server, call.param().optString("num")) != null)));
        server.method("card_package_add", call -> {
            JSONObject param = call.param();
            JSONArray cards = wallet(server, call.user).getJSONArray("cards");
            String num = param.optString("num");
            JSONObject bank = bank(server, num);
            if (!sms(server, call, param)) return StandInServer.fail("验证码错误");
            if (bank == null) return StandInServer.fail("银行卡号输入有误，请重新输入");
            if (cards.length() >= 3) return StandInServer.fail("最多只能绑定三张银行卡");
            for (int i = 0; i < cards.length(); i++) {
                if (cards.getJSONObject(i).getString("num").equals(num)) return StandInServer.fail("该银行卡已绑定");
            }
            cards.put(new JSONObject().put("id", server.newId()).put("bank", param.optString("btype"))
                    .put("branch", param.optString("bname")).put("num", num).put("type", param.optString("ctype"))
                    .put("name", param.optString("name")).put("phone", param.optString("mobile")).put("url", bank.getString("logo")));
            return StandInServer.ok(null);
        });
        server.method("card_unbind", call -> {
            JSONObject param = call.param();
            JSONArray cards = wallet(server, call.user).getJSONArray("cards");
            JSONObject card = find(cards, param.optString("id"));
            if (!sms(server, call, param)) return StandInServer.fail("验证码错误");
            if (card == null) return StandInServer.fail("银行卡不存在");
            for (int i = 0; i < cards.length(); i++) {
                if (cards.get(i) == card) cards.remove(i);
            }
            return StandInServer.ok(null);
        });
    }

    /** The wallet of the user's company, made empty on first use. */
    static JSONObject wallet(StandInServer server, JSONObject user) throws Exception {
        JSONObject companies = server.db.getJSONObject("wallet").getJSONObject("companies");
        String id = user.getString("company_id");
        if (!companies.has(id)) {
            companies.put(id, new JSONObject().put("amount", 0.0).put("cards", new JSONArray()).put("records", new JSONArray()));
        }
        JSONObject wallet = companies.getJSONObject(id);
        if (!wallet.has("pending")) wallet.put("pending", new JSONArray());
        return wallet;
    }

    /**
     * Changes the balance by a signed amount and puts the wallet record of that change first; the
     * caller may set its own "onum" and add "items" ({name, price, quantity}) for the detail screen.
     */
    static JSONObject addRecord(StandInServer server, JSONObject wallet, String type, String otype, BigDecimal change,
                                String status, String ptype) throws Exception {
        BigDecimal balance = BigDecimal.valueOf(wallet.getDouble("amount")).add(change);
        wallet.put("amount", balance.setScale(2, RoundingMode.HALF_UP).doubleValue());
        String id = server.newId();
        JSONObject record = new JSONObject().put("id", id).put("onum", ("8".equals(type) ? "TX" : "JY") + id)
                .put("type", type).put("otype", otype).put("amount", change.abs().doubleValue()).put("status", status)
                .put("date", new SimpleDateFormat(FORMAT).format(new Date())).put("ptype", ptype).put("wallet", true);
        JSONArray records = wallet.getJSONArray("records");
        for (int i = records.length(); i > 0; i--) records.put(i, records.get(i - 1));
        records.put(0, record);
        return record;
    }

    /** What a payment service takes to pay that amount under that payment number: Alipay's (method 3) or WeChat's (4) request. */
    static JSONObject payRequest(String method, String payingNo, BigDecimal amount, String subject, String body) throws Exception {
        JSONObject data = new JSONObject().put("paying_no", payingNo);
        if ("3".equals(method)) {
            JSONObject content = new JSONObject().put("timeout_express", "30m").put("seller_id", "2088000000000001")
                    .put("product_code", "QUICK_MSECURITY_PAY").put("total_amount", amount.toPlainString())
                    .put("subject", subject).put("body", body).put("out_trade_no", payingNo);
            // The sign here is a plain SHA-256 hex digest of biz_content alone, made with no key.
            // Alipay's RSA2 sign is instead an RSA signature with SHA-256, made with the
            // merchant's private key over the sorted key=value string of all request parameters.
            // Alipay checks that signature with the merchant's public key.
            return data.put("app_id", "2017000000000001").put("charset", "utf-8").put("method", "alipay.trade.app.pay")
                    .put("sign_type", "RSA2").put("timestamp", new SimpleDateFormat(FORMAT).format(new Date())).put("version", "1.0")
                    .put("format", "json").put("notify_url", "http://s.store-api.example/notify/alipay").put("biz_content", content)
                    .put("sign", digest("SHA-256", content.toString()));
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // prepayid is built here from the payment number, whereas WeChat Pay returns it from its
        // unified order call. The sign is an uppercased MD5 of the payment number and the
        // timestamp only, whereas WeChat Pay signs the sorted key=value pairs of appid, noncestr,
        // package, partnerid, prepayid and timestamp with the merchant API key appended. The
        // package field, which WeChat's app payment request carries as Sign=WXPay, is not set
        // here.
        return data.put("appid", "wx0000000000000001").put("partnerid", "1480000001").put("prepayid", "wx" + payingNo)
                .put("noncestr", digest("MD5", payingNo).substring(0, 32)).put("timestamp", timestamp)
                .put("sign", digest("MD5", payingNo + timestamp).toUpperCase());
    }

    /** One page of the wallet's records of the last days. */
    private static JSONArray walletPage(JSONObject wallet, int page, int days) throws Exception {
        String since = new SimpleDateFormat(FORMAT).format(new Date(System.currentTimeMillis() - days * 86400000L));
        JSONArray records = wallet.getJSONArray("records");
        JSONArray result = new JSONArray();
        int skip = (page - 1) * WALLET_PAGE;
        for (int i = 0; i < records.length() && result.length() < WALLET_PAGE; i++) {
            JSONObject record = records.getJSONObject(i);
            if (!record.optBoolean("wallet") || record.getString("date").compareTo(since) < 0 || skip-- > 0) continue;
            result.put(entry(record).put("amount", record.getDouble("amount")));
        }
        return result;
    }

    private static JSONObject entry(JSONObject record) throws Exception {
        JSONObject entry = new JSONObject();
        for (String key : new String[]{"id", "onum", "type", "otype", "status", "date"}) entry.put(key, record.get(key));
        return entry;
    }

    /** The bill types each filter of the bill screen stands for. */
    private static List<String> billTypes(String filter) {
        if ("0".equals(filter)) return Arrays.asList("1", "2", "3", "4", "16", "22");
        if ("6".equals(filter)) return Arrays.asList("6", "17");
        return Arrays.asList(filter);
    }

    private static JSONObject detail(JSONObject wallet, JSONObject param, boolean walletOnly) throws Exception {
        JSONObject record = find(wallet.getJSONArray("records"), param.optString("id"));
        if (record == null || !record.getString("onum").equals(param.optString("num"))
                || walletOnly && !record.optBoolean("wallet")) {
            return StandInServer.fail("交易记录不存在");
        }
        JSONArray items = record.optJSONArray("items");
        BigDecimal total = BigDecimal.ZERO;
        int quantity = 0;
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            quantity += item.getInt("quantity");
            total = total.add(BigDecimal.valueOf(item.getDouble("price")).multiply(new BigDecimal(item.getInt("quantity"))));
        }
        JSONObject head = new JSONObject();
        for (String key : new String[]{"type", "otype", "status", "ptype", "bname", "cnum", "carnum", "pname", "smoney", "tdiscount"}) {
            head.put(key, record.optString(key));
        }
        String amount = money(record.getDouble("amount"));
        head.put("cdate", record.get("date")).put("sdate", "成功".equals(record.get("status")) ? record.get("date") : "")
                .put("oid", record.get("onum")).put("tramount", record.getDouble("amount"))
                .put("amount", record.optString("due", amount)).put("fee", record.optString("fee", "0"))
                .put("tquantity", String.valueOf(quantity)).put("tamount", items == null ? amount : money(total.doubleValue()));
        return StandInServer.ok(new JSONObject().put("head", head).put("detailList", items == null ? new JSONArray() : items));
    }

    /** The catalogue bank of a card number that is 16 to 19 digits and passes the Luhn check, or null. */
    private static JSONObject bank(StandInServer server, String num) throws Exception {
        if (!num.matches("[0-9]{16,19}")) return null;
        int sum = 0;
        for (int i = 0; i < num.length(); i++) {
            int digit = num.charAt(num.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        if (sum % 10 != 0) return null;
        JSONArray banks = server.db.getJSONObject("wallet").getJSONArray("banks");
        for (int i = 0; i < banks.length(); i++) {
            JSONArray bins = banks.getJSONObject(i).getJSONArray("bins");
            for (int j = 0; j < bins.length(); j++) {
                if (num.startsWith(bins.getString(j))) return banks.getJSONObject(i);
            }
        }
        return null;
    }

    /** Whether the SMS code was sent to the user's own phone and is good; uses it up. */
    private static boolean sms(StandInServer server, StandInServer.Call call, JSONObject param) throws Exception {
        return call.user.getString("phone").equals(param.optString("mobile"))
                && server.useSmsCode(param.optString("mobile"), param.optString("code"));
    }

    private static JSONObject find(JSONArray list, String id) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) return list.getJSONObject(i);
        }
        return null;
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String digest(String algorithm, String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
