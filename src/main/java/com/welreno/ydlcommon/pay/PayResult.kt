package com.welreno.ydlcommon.pay

/**
 * The result map of PayTask.payV2: resultStatus ("9000" paid, "6001" cancelled, ...), result and
 * memo (the reason shown to the user).
 */
class PayResult(rawResult: Map<String, String>?) {
    var resultStatus: String? = null
    var result: String? = null
    var memo: String? = null

    init {
        if (rawResult != null) {
            resultStatus = rawResult["resultStatus"]
            result = rawResult["result"]
            memo = rawResult["memo"]
        }
    }

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
