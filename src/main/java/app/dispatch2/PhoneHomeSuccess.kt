/*
 * A value type for a successful phone-home call holding the reply's data object, the server's
 * timestamp string, the measured round-trip time and the HTTP status.
 */
package app.dispatch2

import org.json.JSONObject

/**
 * executionTime is the milliseconds PhoneHomeTask measures from just before opening the connection
 * until after the reply has been read.
 */
class PhoneHomeSuccess(val phoneHomeData: JSONObject,val serverTime: String,val executionTime: Long,val responseCode: Int,) : PhoneHomeResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneHomeSuccess) return false

        if (phoneHomeData != other.phoneHomeData) return false
        if (serverTime != other.serverTime) return false
        if (executionTime != other.executionTime) return false
        if (responseCode != other.responseCode) return false

        return true
    }

    /**
     * Folds the four fields in declaration order with the usual multiply-by-31 scheme, matching
     * the same four fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = phoneHomeData.hashCode()
        result = 31 * result + serverTime.hashCode()
        result = 31 * result + executionTime.hashCode()
        result = 31 * result + responseCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "Success(phoneHomeData=$phoneHomeData, serverTime=$serverTime, executionTime=$executionTime, responseCode=$responseCode)"
    }
}
