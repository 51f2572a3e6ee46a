package com.EvbeVan.iProcess.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.EvbeVan.iProcess.export.GatewayResponseParser.PostApiResponse;

import org.junit.Test;

public class GatewayResponseParserTest {

    private final GatewayResponseParser parser = GatewayResponseParser.INSTANCE;

    @Test
    public void approvedReplyIsParsed() {
        PostApiResponse response = parser.parseResponse("response=1&responsetext=SUCCESS&authcode=123456"
                + "&transactionid=987654&avsresponse=Y&cvvresponse=M&orderid=A%26B+1&response_code=100");
        assertTrue(response.isApproved());
        assertEquals(PostApiResponse.ResponseCode.APPROVED, response.getResponseCode());
        assertEquals("123456", response.getAuthCode());
        assertEquals("987654", response.getTransactionId());
        assertEquals("A&B 1", response.getOrderId());
        assertNull(response.getEmvAuthResponseData());
    }

    @Test
    public void declinesErrorsAndUnknownCodes() {
        PostApiResponse declined = parser.parseResponse("response=2&responsetext=DECLINE&response_code=202");
        assertTrue(declined.isDeclined());
        assertEquals(PostApiResponse.ResponseCode.INSUFFICIENT_FUNDS, declined.getResponseCode());

        PostApiResponse unknown = parser.parseResponse("response=9&response_code=999");
        assertNull(unknown.getStatus());
        assertNull(unknown.getResponseCode());
        assertFalse(unknown.isApproved() || unknown.isDeclined() || unknown.isError());

        assertEquals("b=c", parser.parseQueryString("a=b=c").get("a"));
    }
}
