/*
 * Copies three entries from a string map into fields; a null map leaves all three null.
 */
package com.example.garbagecollection.bean;

import java.util.Map;

/**
 * 支付宝支付结果：从 payV2 返回的 Map 中取出 resultStatus、result、memo
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // The early return keeps the constructor from failing on a null map.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }
}
