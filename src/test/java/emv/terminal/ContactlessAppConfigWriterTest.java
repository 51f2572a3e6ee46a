package emv.terminal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The contactless reader's APP sections written from the terminal configuration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactlessAppConfigWriterTest {

    @Test
    public void readerCapabilitiesSetForTheTerminalAreWrittenAs9F6D() {
        TerminalConfigParser config = TerminalConfigParser.parseUnvalidated("<ConfigGroup version=\"1.0\">"
                + "<Config type=\"EMV\" interface=\"contactless\" state=\"enabled\"><Terminal>"
                + "<Tag name=\"Miura.MastercardMagAppVersionOrAmexReaderCapabilities\">C8</Tag></Terminal>"
                + "<Application aid=\"A00000002501\" name=\"AMEX\"><Tag id=\"9F09\">0001</Tag></Application>"
                + "</Config></ConfigGroup>");
        ContactlessAppConfigWriter writer = new ContactlessAppConfigWriter();
        writer.init(config, null, false);

        assertTrue(writer.writeApplications(config.terminals.get(0)));
        assertTrue(writer.buffer.toString(), writer.buffer.toString().contains("\n9F6D=C8\n"));
    }
}
