/*
 * Copies three entries out of the raw map once. Only resultStatus has a getter, and toString
 * prints all three.
 */
package com.torteren.secondmoveliveproject.utils;

import java.util.Map;

/** Reads the map that Alipay's payV2 returns; resultStatus "9000" is a completed payment. */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and toString then shows "null" in each.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
