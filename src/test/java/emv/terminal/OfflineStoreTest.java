package emv.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import java.util.List;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's offline store (through the SQLCipher stand-in) keeps what the payment jobs write. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineStoreTest {

    private OfflineStore store;

    @Before
    public void open() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        OfflineStore.initialise("secret", app);
        store = OfflineStore.getInstance();
    }

    @After
    public void close() {
        OfflineStore.closeInstance();
    }

    @Test
    public void valuesSurviveClosingAndReopening() throws Throwable {
        store.setString("properties", "serverUrl", "https://gw.example/xml");
        store.setInt("properties", "serverTimeout", 45);
        store.setBoolean("properties", "liveMode", true);
        Vector<String> emails = new Vector<>();
        emails.add("a@example.com");
        emails.add("b@example.com");
        store.setReceiptEmails("properties", emails);

        OfflineStore.closeInstance();
        OfflineStore.initialise("secret", RuntimeEnvironment.getApplication());
        OfflineStore again = OfflineStore.getInstance();

        assertEquals("https://gw.example/xml", again.getString("properties", "serverUrl", null));
        assertEquals(45, again.getInt("properties", "serverTimeout", 0));
        assertTrue(again.getBoolean("properties", "liveMode", false));
        assertEquals(emails, again.getReceiptEmails("properties", null));
        assertEquals("fallback", again.getString("properties", "missing", "fallback"));
    }

    @Test
    public void registeredTransactionRoundTripsWithItsDetailsAndQueuedRequest() throws Throwable {
        OfflineRequest queued = new OfflineRequest();
        queued.setUserReference("REF-1");
        queued.setDateTime("15/12/2026 10:00:00");
        queued.setServerUrl("https://gw.example/xml");
        queued.setServerTimeout(30);
        queued.setRequestXml("<Request/>");
        queued.setType(RequestType.Conf);
        queued.setErrors("5029,5107");

        TransactionDetails details = new TransactionDetails();
        details.setReferenceId("REF-1");
        details.setApprovalState(TransactionDetails.ApprovalState.Approved);

        RegisteredTransaction tx = new RegisteredTransaction();
        tx.setUserReference("REF-1");
        tx.setAmount("1250");
        tx.setDateTime("15/12/2026 10:00:00");
        tx.setStatus(RegisteredTransaction.Status.Authorised);
        tx.setType(RegisteredTransaction.Type.Sale);
        tx.setResult(RegisteredTransaction.Result.Approved);
        tx.setCurrency(new Tag("476173******0010", "VISA", "4761730000000010", 2812));
        tx.setDetails(details);
        tx.setOfflineRequest(queued);
        store.insertTransaction(tx);

        RegisteredTransaction read = store.getTransaction("REF-1");
        assertNotNull(read);
        assertEquals("1250", read.getAmount());
        assertEquals(RegisteredTransaction.Status.Authorised, read.getStatus());
        assertEquals(RegisteredTransaction.Result.Approved, read.getResult());
        assertEquals("VISA", read.getCurrency().getCardName());
        assertEquals(2812, read.getCurrency().getExpiryDate());
        assertEquals("REF-1", read.getDetails().getReferenceId());
        assertEquals(TransactionDetails.ApprovalState.Approved, read.getDetails().getApprovalState());
        assertEquals("<Request/>", read.getOfflineRequest().getRequestXml());

        List<OfflineRequest> pending = store.listOfflineQueue(RequestState.Pending);
        assertEquals(1, pending.size());
        assertEquals(read.getId(), pending.get(0).getRegisterId());
        assertEquals(2, pending.get(0).getErrorList().size());
        assertEquals(1, store.getPendingCount2());
        assertNull(store.getTransaction("OTHER"));
    }

    @Test
    public void badCutOffDateIsRejected() {
        try {
            store.deleteTransactionsBefore("2026-12-15");
            fail("a date not in dd/MM/yyyy HH:mm:ss must be refused");
        } catch (VersionException e) {
            assertEquals(ErrorCode3.FAILED_TO_WRITE, e.getError());
        }
    }

    @Test
    public void storedFilesAreReadBackByIdentifierAndVersion() throws Throwable {
        byte[] data = new byte[]{1, 2, 3, 4, 5};
        store.saveFile("ctls.cfg", TerminalSettings.ConfigType.Configuration, data, "v7", "ctls.cfg",
                TerminalSettings.TerminalModel.values()[0]);
        TerminalSettings.TerminalModel model = TerminalSettings.TerminalModel.values()[0];

        assertTrue(store.fileExists("ctls.cfg", TerminalSettings.ConfigType.Configuration, model));
        assertEquals("v7", store.getFileVersionsByName(TerminalSettings.ConfigType.Configuration, model).get("ctls.cfg"));
        byte[] read = store.readFileBytes("ctls.cfg", TerminalSettings.ConfigType.Configuration, "v7", model);
        assertEquals(5, read.length);
        assertEquals(5, read[4]);
        assertFalse(store.fileExists("other", TerminalSettings.ConfigType.Configuration, model));
    }
}
