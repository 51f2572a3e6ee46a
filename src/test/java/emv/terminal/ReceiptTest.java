package emv.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Receipt text built from a card transaction and the terminal settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReceiptTest {

    private static final String ACCOUNTS = "<MerchantAccounts><MerchantAccount>"
            + "<Merchant id=\"M1\" number=\"12345678\">Corner Shop</Merchant>"
            + "<Acquirer id=\"ACQ\">Acquirer</Acquirer><Provider id=\"PRV\">Provider</Provider>"
            + "<CardScheme id=\"1\" type=\"1\">VISA</CardScheme>"
            + "<Currency numeric-code=\"826\" symbol=\"\u00a3\" char-code=\"GBP\" exponent=\"2\"/>"
            + "</MerchantAccount></MerchantAccounts>";

    @Before
    public void open() throws Throwable {
        OfflineStore.initialise("secret", RuntimeEnvironment.getApplication());
        TerminalSettings.createInstance();
        TerminalSettings settings = TerminalSettings.getInstance();
        settings.setMerchantAccountsString(ACCOUNTS);
        settings.setReceiptHeader("THANK YOU");
        settings.setMerchantNameAddress("Corner Shop, 1 High St");
        settings.saveToStore(false);
    }

    @After
    public void close() {
        OfflineStore.closeInstance();
    }

    private static TransactionDetails sale(ApprovalStatus status, EntryMode mode) {
        return new TransactionDetails("1250", 0L, new Currency2("826", "\u00a3", "GBP", 2),
                null, "A0000000031010", "476173******0010", "J SMITH", "VISA DEBIT", "000123",
                status, CommitState.Committed, mode, TransactionType2.SALE, "500");
    }

    @Test
    public void approvedSaleMerchantCopyShowsHeaderTotalAndResult() {
        String text = new Receipt(sale(ApprovalStatus.Approved, EntryMode.ICC), false).buildText(null, true);

        assertTrue(text.startsWith("THANK YOU\nCorner Shop, 1 High St\n"));
        assertTrue(text.contains("\nCard: ************0010\n"));
        assertTrue(text.contains("\nICC\nSALE\nTotal: GBP12.50\n"));
        assertTrue(text.contains("\nAPPROVED\n"));
        assertTrue(text.endsWith("Merchant Copy\n\n"));
    }

    @Test
    public void partialApprovalPrintsTheAuthorisedPartNotTheTotal() {
        String text = new Receipt(sale(ApprovalStatus.PartialApproval, EntryMode.CONTACTLESS), false).buildText(null, false);

        assertTrue(text.contains("\nCONTACTLESS\n"));
        assertTrue(text.contains("\nPartial Amount Authorised: GBP5.00\n"));
        assertFalse(text.contains("Total:"));
        assertTrue(text.endsWith("Customer Copy\n\n"));
    }

    @Test
    public void contextTextsReplaceTheReceiptDefaults() {
        ReceiptContext french = new ReceiptContext() {
            @Override
            public String getSaleText() {
                return "VENTE";
            }

            @Override
            public String getCustomerCopyText() {
                return "Copie client";
            }
        };
        Receipt receipt = new Receipt(sale(ApprovalStatus.Approved, EntryMode.ICC), true);

        String text = receipt.buildText(french, false);

        assertTrue(text.contains("\nVENTE\n"));
        assertFalse(text.contains("\nSALE\n"));
        assertFalse(text.contains("\nICC\n"));
        assertTrue(text.endsWith("Copie client\n\n"));
    }

    @Test
    public void declinedChipSaleCardholderCopyReadsDeclined() {
        TransactionDetails declined = new TransactionDetails("1250", 0L, new Currency2("826", "\u00a3", "GBP", 2),
                "Z1", "A0000000031010", "476173******0010", "J SMITH", "VISA DEBIT", "000123",
                ApprovalStatus.Declined, CommitState.Committed, EntryMode.ICC, TransactionType2.SALE, "500");

        String text = new CardholderReceipt(declined).buildText(null, false);

        assertTrue(text.contains("\nDECLINED [Z1]\n"));
        assertFalse(text.contains("APPROVED"));
    }

    @Test
    public void declinedRefundPrintsTheCardNumberTagMasked() {
        TransactionDetails refund = sale(ApprovalStatus.Declined, EntryMode.ICC);
        refund.setRefund(true);
        refund.addTag(new elnofen.client.EncodedField("0x5a", "4761739001010119"));

        String text = new ChipReceiptDetails(refund).buildText(null, true);

        assertFalse(text.contains("4761739001010119"));
        assertTrue(text.contains("\n5A ************0119\n"));
    }

    @Test
    public void aTransactionOfNoKnownTypeOrResultPrintsWithoutThoseLines() {
        TransactionDetails untyped = new TransactionDetails("1250", 0L, new Currency2("826", "\u00a3", "GBP", 2),
                null, "A0000000031010", "476173******0010", "J SMITH", "VISA DEBIT", "000123",
                null, CommitState.Committed, EntryMode.ICC, null, "500");

        String text = new Receipt(untyped, false).buildText(null, false);

        assertTrue(text.contains("\nICC\nTotal: GBP12.50\n"));
        assertTrue(text.endsWith("Customer Copy\n\n"));
        assertTrue(new MerchantReceipt(untyped).buildText(null, true).contains("\nICC\nTotal: GBP12.50\n"));
    }

    @Test
    public void merchantReceiptDateLineCarriesTheDateNotTheGratuity() {
        TransactionDetails tipped = new TransactionDetails("1250", 200L, new Currency2("826", "\u00a3", "GBP", 2),
                null, "A0000000031010", "476173******0010", "J SMITH", "VISA DEBIT", "000123",
                ApprovalStatus.Approved, CommitState.Committed, EntryMode.ICC, TransactionType2.SALE, "500");

        String text = new MerchantReceipt(tipped).buildText(null, true);

        assertTrue(text.contains("\n000123\n"));
        assertFalse(text.contains("\n2.00\n"));
    }
}
