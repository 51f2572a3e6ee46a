package elnofen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Gateway replies read by CardResponse, and the retry decision taken on them.
 */
public class CardResponseTest {

    static final String APPROVED =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<Response type=\"ElnoFenXML\"><TransactionDetails><Reference>order-17</Reference>"
            + "<ElnoFenReference>a1b2c3</ElnoFenReference><GwTransactionId>778899</GwTransactionId>"
            + "<LocalDateTime format=\"yyyyMMddHHmmss\">20261215101500</LocalDateTime>"
            + "<AmountOnlineApproved>12.50</AmountOnlineApproved></TransactionDetails>"
            + "<Result><LocalResult>0</LocalResult><AuthCode>654321</AuthCode>"
            + "<AuthorisationEntity>CardIssuer</AuthorisationEntity><OnlinePinRequired>true</OnlinePinRequired></Result>"
            + "<CardDetails><PAN>476173******0010</PAN><ExpiryDate format=\"yyMM\">2512</ExpiryDate>"
            + "<CardScheme id=\"1\">VISA</CardScheme>"
            + "<Name><Title>Dr</Title><FirstName>Ada</FirstName><LastName>Lovelace</LastName></Name>"
            + "<ICC><ICCTag tagid=\"0x8A\">3030</ICCTag><ICCTag tagid=\"0x50\" type=\"string\">VISA</ICCTag></ICC></CardDetails>"
            + "<ExtendedPropertyList><ExtendedProperty id=\"receipt-data\">line 1</ExtendedProperty></ExtendedPropertyList>"
            + "</Response>";

    static CardResponse parse(String xml) throws RequestException {
        CardResponse response = new CardResponse();
        response.parse(xml);
        return response;
    }

    @Test
    public void approvedReplyIsRead() throws Exception {
        CardResponse response = parse(APPROVED);

        assertEquals(ResponseCode.Approved, response.getLocalResult());
        assertEquals(ResponseCode.Approved, response.getResult());
        assertTrue(response.getErrors().isEmpty());
        assertEquals("order-17", response.getUserReference());
        assertEquals("a1b2c3", response.getElnoFenReference());
        assertEquals("778899", response.getGwTransactionId());
        assertEquals("20261215101500", response.getLocalDateTime());
        assertEquals("yyyyMMddHHmmss", response.getLocalDateTimeFormat());
        assertEquals("12.50", response.getAmountOnlineApproved());
        assertEquals("654321", response.getAuthCode());
        assertEquals(CardRole.CardIssuer, response.getAuthorisationEntity());
        assertTrue(response.getOnlinePinRequired());
        assertEquals("476173******0010", response.getPan());
        assertEquals("2512", response.getExpiryDate());
        assertEquals("VISA", response.getCardScheme());
        assertEquals("1", response.getCardSchemeId());
        assertEquals("Dr", response.getCardholderName().getTitle());
        assertEquals("Lovelace", response.getCardholderName().getLastName());
        assertEquals(2, response.getIccTags().size());
        assertEquals("0x50", response.getIccTags().get(1).getLabel());
        assertEquals(FieldEncoding.String, response.getIccTags().get(1).getEncoding());
        assertEquals("receipt-data", response.getExtendedProperties().get(0).getName());
        assertEquals("line 1", response.getExtendedProperties().get(0).getValue());
    }

    @Test
    public void declinedReplyCarriesErrorsAndBadRepliesAreRefused() throws Exception {
        CardResponse response = parse("<Response><Result><LocalResult>1</LocalResult>"
                + "<Errors><Error code=\"1001\">Card expired</Error><Error code=\"2100\">Missing reference</Error></Errors>"
                + "</Result></Response>");
        assertEquals(ResponseCode.Declined, response.getLocalResult());
        assertEquals(2, response.getErrors().size());
        assertEquals(ErrorCode.ExpiredCard, response.getErrors().get(0).getCode());
        assertEquals("Card expired", response.getErrors().get(0).getMessage());
        assertEquals(ErrorCode.ElnoFenReferenceMissing, response.getErrors().get(1).getCode());

        for (String bad : new String[] {"not xml", "<Request/>", "<Response><LocalResult>7</LocalResult></Response>",
                "<!DOCTYPE Response [<!ENTITY x \"y\">]><Response>&x;</Response>"}) {
            try {
                parse(bad);
                fail("accepted " + bad);
            } catch (RequestException expected) {
            }
        }
    }

    @Test
    public void retryDecisionFollowsHowFarTheExchangeGot() throws Exception {
        CardResponse approved = parse(APPROVED);
        CardResponse declined = parse("<Response><LocalResult>1</LocalResult></Response>");

        // Confirmations and voids are simply sent again until the notification completes.
        assertEquals(RetryDecision.Retry, RetryDecision.resolveRetry(MessageType.Conf, null, ConnectionState.TokenRequestSent));
        assertEquals(RetryDecision.Retry, RetryDecision.resolveRetry(MessageType.Void, approved, ConnectionState.ResponseNotificationSent));
        // An authorisation whose notification was lost is voided when it may have been approved.
        assertEquals(RetryDecision.Void, RetryDecision.resolveRetry(MessageType.Auth, approved, ConnectionState.ResponseNotificationSent));
        assertEquals(RetryDecision.Void, RetryDecision.resolveRetry(MessageType.Auth, null, ConnectionState.ResponseNotificationSent));
        assertEquals(RetryDecision.None, RetryDecision.resolveRetry(MessageType.Auth, declined, ConnectionState.ResponseNotificationSent));
        assertEquals(RetryDecision.None, RetryDecision.resolveRetry(MessageType.Auth, approved, ConnectionState.TransactionRequestSent));
        assertEquals(RetryDecision.None, RetryDecision.resolveRetry(MessageType.Conf, approved, ConnectionState.ResponseNotificationComplete));
    }
}
