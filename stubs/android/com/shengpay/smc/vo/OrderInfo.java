// Stand-in for the ShengPay SDK's com.shengpay.smc.vo.OrderInfo (not served by Maven Central): the
// order the app builds for HybridClientActivity. getSignOriginal() joins the set fields in a fixed
// order; getOrderInfoJson() holds the fields (never the key) and, when signed on the client,
// "signMsg" = upper-case MD5(signOriginal + senderKey), the same rule the app uses for
// merchant-side signing.
package com.shengpay.smc.vo;

import com.shengpay.smc.codec.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class OrderInfo {

    private String productName;
    private String orderAmount;
    private String senderId;
    private String senderKey;
    private String pageUrl;
    private String notifyUrl;
    private String orderTime;
    private String sendTime;
    private String traceNo;
    private String orderNo;
    private String payType;
    private boolean signFromClient;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderKey(String senderKey) {
        this.senderKey = senderKey;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSignFromClient(boolean signFromClient) {
        this.signFromClient = signFromClient;
    }

    private String[][] fields() {
        return new String[][] { { "senderId", senderId }, { "sendTime", sendTime }, { "orderNo", orderNo },
                { "orderAmount", orderAmount }, { "orderTime", orderTime }, { "payType", payType },
                { "pageUrl", pageUrl }, { "notifyUrl", notifyUrl }, { "productName", productName },
                { "traceNo", traceNo } };
    }

    public String getSignOriginal() {
        StringBuilder sb = new StringBuilder();
        for (String[] f : fields()) {
            if (f[1] != null) {
                sb.append(f[1]);
            }
        }
        return sb.toString();
    }

    public JSONObject getOrderInfoJson() {
        JSONObject jo = new JSONObject();
        try {
            for (String[] f : fields()) {
                if (f[1] != null) {
                    jo.put(f[0], f[1]);
                }
            }
            if (signFromClient) {
                String key = senderKey == null ? "" : senderKey;
                jo.put("signMsg", MD5Util.encryptMD5(getSignOriginal() + key).toUpperCase(Locale.US));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return jo;
    }
}
