/*
 * Turns a gateway reply of URL-encoded key=value pairs joined by '&' into a PostApiResponse.
 * parseResponse splits and decodes the text with parseQueryString and copies the known keys into
 * the object. It converts the numeric response and response_code values to enum entries through
 * findStatusByCode and findResponseCodeByValue. A missing key leaves its field null, and so does a
 * number with no matching entry. ResponseCode.getDisplayText then turns a code into a localized
 * message from string resources.
 */
package com.EvbeVan.iProcess.export

import android.content.Context
import com.EvbeVan.iProcess.R
import java.net.URLDecoder

object GatewayResponseParser {

    /**
     * This mutable holder is filled by parseResponse, and any field may stay null when its key was
     * absent from the reply.
     */
    class PostApiResponse {

        var status: ResultStatus? = null
        var responseText: String? = null
        var authCode: String? = null
        var transactionId: String? = null
        var avsResponse: String? = null
        var cvvResponse: String? = null
        var orderId: String? = null
        var responseCode: ResponseCode? = null
        var emvAuthResponseData: String? = null

        /**
         * A null status makes all three of these checks false.
         */
        val isApproved get() = (status == ResultStatus.APPROVED)
        val isDeclined get() = (status == ResultStatus.DECLINED)
        val isError get() = (status == ResultStatus.ERROR)

        override fun toString() =
            "PostApiResponse(response=$status, " +
                    "responseText=$responseText, " +
                    "authcode=$authCode, " +
                    "transactionid=$transactionId, " +
                    "avsresponse=$avsResponse, " +
                    "cvvresponse=$cvvResponse, " +
                    "orderid=$orderId, " +
                    "responseCode=$responseCode, " +
                    "emv_auth_response_data=$emvAuthResponseData)"

        /**
         * code is the number carried in the reply's response key, which findStatusByCode matches
         * against these entries.
         */
        enum class ResultStatus(private val code: Int) {
            APPROVED(1),
            DECLINED(2),
            ERROR(3);

            fun getCode() = code

        }

        /**
         * Codes are the numeric response_code values. Going by the entry names, 100 is approval,
         * the 2xx codes are declines, 300 is a gateway rejection and the 4xx codes are processor,
         * merchant or format errors.
         */
        enum class ResponseCode(private val code: Int) {
            APPROVED(100),
            DECLINED_PROCESSOR(200),
            DO_NOT_HONOR(201),
            INSUFFICIENT_FUNDS(202),
            OVER_LIMIT(203),
            TRANSACTION_NOT_ALLOWED(204),
            INCORRECT_INFORMATION(220),
            NO_CARD_ISSUER(221),
            NO_CARD_UNDER_ISSUER(222),
            EXPIRED(223),
            INVALID_EXPIRATION_DATE(224),
            INVALID_CCV(225),
            CALL(240),
            PICK_UP_CARD(250),
            LOST_CARD(251),
            STOLEN_CARD(252),
            FRAUDULENT_CARD(253),
            DECLINED_SEE_TEXT(260),
            DECLINED_STOP_ALL_PAYMENTS(261),
            DECLINED_STOP_THIS_PROGRAM(262),
            DECLINED_UPDATE_CARDHOLDER(263),
            DECLINED_RETRY_LATER(264),
            REJECTED_BY_GATEWAY(300),
            ERROR_FROM_PROCESSOR(400),
            INVALID_MERCHANT(410),
            INACTIVE_MERCHANT(411),
            COM_ERROR(420),
            COM_ERROR_ISSUER(421),
            DUPLICATE(430),
            FORMAT_ERROR(440),
            INVALID_INFO(441),
            FEATURE_NOT_AVAILABLE(460),
            UNSUPPORTED_CARD_TYPE(461);

            fun getCode() = code

            /**
             * The when expression selects a string resource for each listed code and falls back to
             * the generic unknown message otherwise.
             */
            fun getDisplayText(context: Context): CharSequence =
                context.getText(when (code) {
                    APPROVED.code -> R.string.post_error_approved
                    DECLINED_PROCESSOR.code -> R.string.post_error_declined_procesdor
                    DO_NOT_HONOR.code -> R.string.post_error_do_not_honor
                    INSUFFICIENT_FUNDS.code -> R.string.post_error_insufficient_funds
                    OVER_LIMIT.code -> R.string.post_error_over_limit
                    TRANSACTION_NOT_ALLOWED.code -> R.string.post_error_transaction_not_allowed
                    INCORRECT_INFORMATION.code -> R.string.post_error_incorrect_information
                    NO_CARD_ISSUER.code -> R.string.post_error_no_card_issuer
                    NO_CARD_UNDER_ISSUER.code -> R.string.post_error_no_card_under_issuer
                    EXPIRED.code -> R.string.post_error_expired
                    INVALID_EXPIRATION_DATE.code -> R.string.post_error_invalid_expiration
                    INVALID_CCV.code -> R.string.post_error_invalid_cvv
                    CALL.code -> R.string.post_error_call
                    PICK_UP_CARD.code -> R.string.post_error_pick_up_card
                    LOST_CARD.code -> R.string.post_error_lost_card
                    STOLEN_CARD.code -> R.string.post_error_stolen_card
                    FRAUDULENT_CARD.code -> R.string.post_error_fraudulent_card
                    DECLINED_SEE_TEXT.code -> R.string.post_error_declined_see_text
                    DECLINED_STOP_ALL_PAYMENTS.code -> R.string.post_error_declined_stop_all
                    DECLINED_STOP_THIS_PROGRAM.code -> R.string.post_error_declined_stop_this
                    DECLINED_UPDATE_CARDHOLDER.code -> R.string.post_error_declined_update_cardholder
                    DECLINED_RETRY_LATER.code -> R.string.post_error_declined_retry
                    REJECTED_BY_GATEWAY.code -> R.string.post_error_reject_by_gateway
                    ERROR_FROM_PROCESSOR.code -> R.string.post_error_error_from_processor
                    INVALID_MERCHANT.code -> R.string.post_error_invalid_merchant
                    INACTIVE_MERCHANT.code -> R.string.post_error_inactive_merchant
                    COM_ERROR.code -> R.string.post_error_com_error
                    COM_ERROR_ISSUER.code -> R.string.post_error_com_error_issuer
                    DUPLICATE.code -> R.string.post_error_duplicate
                    FORMAT_ERROR.code -> R.string.post_error_format_error
                    INVALID_INFO.code -> R.string.post_error_invalid_info
                    FEATURE_NOT_AVAILABLE.code -> R.string.post_error_feature_not_available
                    UNSUPPORTED_CARD_TYPE.code -> R.string.post_error_unsupported_card_type

                    else -> R.string.post_error_unknown
                })
        }
    }

    /**
     * A null code, or one other than 1, 2 or 3, gives null.
     */
    fun findStatusByCode(code: Int?): PostApiResponse.ResultStatus? =
        PostApiResponse.ResultStatus.values().find { it.getCode() == code }

    /**
     * Null or empty input gives null, and so does a number that is not listed. A non-numeric value
     * throws NumberFormatException from toInt.
     */
    fun findResponseCodeByValue(value: String?): PostApiResponse.ResponseCode? {
        if (value.isNullOrEmpty())
            return null
        return PostApiResponse.ResponseCode.values().find { it.getCode() == value.toInt() }
    }

    fun parseResponse(response: String): PostApiResponse =
        PostApiResponse().apply {
            val data = parseQueryString(response)
            // A non-numeric response value throws here and ends the whole parse, while a missing
            // key leaves status null.
            status = findStatusByCode(data["response"]?.toInt())
            responseText = data["responsetext"]
            authCode = data["authcode"]
            transactionId = data["transactionid"]
            avsResponse = data["avsresponse"]
            cvvResponse = data["cvvresponse"]
            orderId = data["orderid"]
            responseCode = findResponseCodeByValue(data["response_code"])
            emvAuthResponseData = data["emv_auth_response_data"]
        }

    /**
     * Each piece is URL-decoded as UTF-8. Empty pieces at the end, such as the one after a
     * trailing '&', are dropped, so an empty reply gives an empty map and a response with every
     * field null.
     */
    fun parseQueryString(response: String): Map<String, String> =
        response
            .split("&")
            .dropLastWhile { it.isEmpty() }
            .map {
                // Only the first '=' splits a pair, so a value may itself contain '='. A piece
                // with no '=' gives idx -1, and substring then throws.
                val idx = it.indexOf("=")
                val key = URLDecoder.decode(it.substring(0, idx), "UTF-8")
                val value = URLDecoder.decode(it.substring(idx + 1), "UTF-8")
                // When a key repeats, toMap keeps its last value.
                key to value
            }
            .toMap()
}
