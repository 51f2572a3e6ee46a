package emv.terminal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Stand-in for the PIN pad itself (the device, no code of its maker): a TCP port on 127.0.0.1, which
 * the tests' Bluetooth joins to the SDK's own BluetoothConnection; one link at a time. It reads
 * the SDK's frames (0x01 0x00, command, sub-command, two zero bytes, two length bytes, data,
 * CRC-16 high byte first) and answers each in the same framing: status 0x00, the command and
 * sub-command echoed, the data length, then a template (0xE1 unless said) and the
 * TLV data; a command it does not know gets command byte 0x9F and code 0x01.
 * Information (0xD1 0x01) gives its versions, serial numbers and device mode (ce, live unless
 * setLive(false)); date and time (0xD1 0x03) its own clock (off the phone's by setClockOffset
 * until the SDK sets it); display text, set language and keyboard status are acknowledged; key
 * status (0xD2 0xD0) gives the transaction and online PIN keys loaded; card status (0xD1 0x04) a
 * chip card in the reader.
 * The card in it is set with insertCard (track 2, PIN (none for a card the cardholder signs for)
 * and the labels of its applications); the customer's tip with keyTip: when the terminal asks for
 * a tip on the pad, the cardholder presses OK (key 1, c7, sent unsolicited with status 0x80) on the
 * amount shown and on the tip prompt, and retrieve number (0xD1 0x06) gives the tip (c1).
 * A start-transaction command (0xD0 0xD0) is answered in template 0xE2 (the card asks to go
 * online) with the inserted card (df50
 * INSERTED_CARD), its track 2 (57), its application labels (50), for a PIN card the PIN entry result (df8524 Confirmed), an ISO
 * format 0 PIN block of the PIN and card number (ce) and a key serial number (df05), the amount from
 * the command's 9f02 (9f02) and the chip's data (c6, 4f, c1); a
 * continue-transaction command (0xD0 0xD1) with the chip's data in 0xE3 (the card approves) when
 * the host's response code (8a) is "00", else in 0xE4 (the card declines).
 */
public class PinPadStandIn implements Runnable {
    private final ServerSocket server;
    private volatile String track2 = "4761739001010119D22122011143804489";
    private volatile String pin = "1234";
    private volatile String[] applications = new String[0];
    private volatile long tip;
    private int okPresses;
    private boolean pressOk;
    private boolean tipKeyed;
    private int transactionCounter;
    private volatile boolean live = true;
    private volatile long clockOffset;

    public PinPadStandIn() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this, "pin-pad-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void insertCard(String track2, String pin, String... applications) {
        this.track2 = track2;
        this.pin = pin;
        this.applications = applications;
    }

    public void keyTip(long tip) {
        this.tip = tip;
    }

    /** The device mode the pad reports: live (the default) or test. */
    public void setLive(boolean live) {
        this.live = live;
    }

    /** Puts the pad's clock off the phone's by the given milliseconds, until the SDK sets it. */
    public void setClockOffset(long millis) {
        this.clockOffset = millis;
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                serve(socket.getInputStream(), socket.getOutputStream());
            } catch (IOException e) {
                // the SDK closed the link; wait for the next one
            }
        }
    }

    private void serve(InputStream in, OutputStream out) throws IOException {
        while (true) {
            byte[] header = readFully(in, 8);
            int length = ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
            byte[] rest = readFully(in, length + 2);
            ArrayList<Integer> frame = new ArrayList<>();
            for (byte b : header) frame.add(b & 0xFF);
            for (byte b : rest) frame.add(b & 0xFF);
            int crc = TerminalUtils.computeCrc16Ints(frame, frame.size() - 2);
            if (frame.get(0) != 0x01 || frame.get(frame.size() - 2) != ((crc >> 8) & 0xFF)
                    || frame.get(frame.size() - 1) != (crc & 0xFF)) {
                out.write(reply(0x9F, 0x02, 0xE1, new ArrayList<Integer>()));
                continue;
            }
            out.write(answer(frame.get(2), frame.get(3), frame));
            if (pressOk) {
                // the cardholder presses OK (key 1), sent unsolicited (0x80) after the reply
                pressOk = false;
                ArrayList<Integer> key = new ArrayList<>();
                add(key, "c7", new byte[] {1});
                out.write(frame(0x80, 0xD1, 0x05, 0xE1, key));
            }
            out.flush();
        }
    }

    private byte[] answer(int command, int subCommand, ArrayList<Integer> frame) {
        ArrayList<Integer> tlv = new ArrayList<>();
        int template = 0xE1;
        if (command == 0xD1 && subCommand == 0x01) {
            // Information: firmware version (c1), serial number (c2 in characters, as the session
            // reads it, and c9 as a number: the port it listens on), name (c8), CPU serial (cd) and
            // device mode (ce, 1 = live).
            add(tlv, "c1", new byte[] {1, 4, 2, 0});
            add(tlv, "c2", TlvUtil.stringToBytes(Integer.toString(getPort())));
            add(tlv, "c8", TlvUtil.stringToBytes("STAND-IN"));
            add(tlv, "c9", new byte[] {0, 0, (byte) (getPort() >> 8), (byte) getPort()});
            add(tlv, "cd", new byte[] {0x12, 0x34, 0x56, 0x78});
            add(tlv, "ce", new byte[] {(byte) (live ? 1 : 0)});
        } else if (command == 0xD1 && subCommand == 0x03 && frame.size() <= 10) {
            // Date and time: its own clock, 9a YYMMDD and 9f21 HHMMSS.
            String now = new java.text.SimpleDateFormat("yyMMddHHmmss", java.util.Locale.US)
                    .format(new java.util.Date(System.currentTimeMillis() + clockOffset));
            add(tlv, "9a", bcd(now.substring(0, 6)));
            add(tlv, "9f21", bcd(now.substring(6)));
        } else if (command == 0xD1 && (subCommand == 0x02 || subCommand == 0x03 || subCommand == 0x07)) {
            // Display text, set date and time (the clock is set to the phone's), set language:
            // acknowledged with no data.
            if (subCommand == 0x03) clockOffset = 0;
            if (subCommand == 0x02 && okPresses > 0) {
                okPresses--;
                pressOk = true;
            }
        } else if (command == 0xD2 && subCommand == 0xD0) {
            // Key status (c1): bit 0x04 the transaction keys, 0x08 the online PIN key.
            add(tlv, "c1", new byte[] {0x0C});
        } else if (command == 0xD0 && subCommand == 0xD0) {
            // Start transaction: TLV data after 0x00, length, 0xE0, TLV length.
            ArrayList<TlvUtil.TlvEntry> request = TlvUtil.parseTlvList(frame, 10, 10 + frame.get(9));
            ArrayList<Integer> amount = null;
            for (TlvUtil.TlvEntry entry : request) {
                if (entry.getTag().equals("9f02")) amount = entry.getValue();
            }
            transactionCounter++;
            add(tlv, "df50", new byte[] {(byte) Commands.CardStatusCode.INSERTED_CARD.getCode()});
            add(tlv, "57", bcd(track2));
            for (String application : applications) {
                add(tlv, "50", TlvUtil.stringToBytes(application));
            }
            if (pin != null) {
                add(tlv, "df8524", new byte[] {(byte) Commands.PinEntryResult.Confirmed.ordinal()});
                add(tlv, "ce", pinBlock());
                add(tlv, "df05", bcd(String.format("FFFF9876543210%06d", transactionCounter)));
            }
            if (amount != null) {
                tlv.add(0x9F); tlv.add(0x02); tlv.add(amount.size()); tlv.addAll(amount);
            }
            addCard(tlv);
            // The card asks to go online (template E2).
            template = 0xE2;
            tipKeyed = false;
        } else if (command == 0xD0 && subCommand == 0xD1) {
            // Continue transaction: the card approves (E3) when the host's response code (8a) is
            // "00", else declines (E4).
            ArrayList<Integer> responseCode = null;
            for (TlvUtil.TlvEntry entry : TlvUtil.parseTlvList(frame, 10, 10 + frame.get(9))) {
                if (entry.getTag().equals("8a")) responseCode = entry.getValue();
            }
            addCard(tlv);
            template = responseCode != null && responseCode.get(0) == '0' && responseCode.get(1) == '0' ? 0xE3 : 0xE4;
        } else if (command == 0xD1 && subCommand == 0x04) {
            // Card status (c1): 3, a chip card is in the reader.
            add(tlv, "c1", new byte[] {3});
        } else if (command == 0xD1 && subCommand == 0x05) {
            // Keyboard status: acknowledged with no data. With a tip to key, the cardholder
            // presses OK on the next two texts shown (the amount to confirm, the tip prompt).
            okPresses = tip > 0 && !tipKeyed ? 2 : 0;
        } else if (command == 0xD1 && subCommand == 0x06) {
            // Retrieve number: the tip keyed (c1, minor units).
            add(tlv, "c1", java.math.BigInteger.valueOf(tip).toByteArray());
            tipKeyed = true;
        } else if (command == 0xD0 && subCommand == 0xDF) {
            // Abort: acknowledged with no data.
        } else {
            return reply(0x9F, 0x01, 0xE1, tlv);
        }
        return reply(command, subCommand, template, tlv);
    }

    /**
     * The chip's data: its masked card number as text (c6), its application id (4f, Visa's for a
     * 4 card, else Mastercard's) and the CVM result (c1: 0x04 signature for a card without PIN).
     */
    private void addCard(ArrayList<Integer> tlv) {
        String pan = track2.substring(0, track2.indexOf('D'));
        add(tlv, "c6", TlvUtil.stringToBytes(pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4)));
        add(tlv, "4f", TlvUtil.hexToBytes(pan.startsWith("4") ? "A0000000031010" : "A0000000041010"));
        add(tlv, "c1", new byte[] {(byte) (pin == null ? 0x04 : 0x00)});
    }

    /** ISO 9564 format 0: the PIN field XOR the 12 rightmost card digits before the check digit. */
    private byte[] pinBlock() {
        String pan = track2.substring(0, track2.indexOf('D'));
        String pinField = String.format("0%d%s", pin.length(), pin);
        while (pinField.length() < 16) pinField += "F";
        String panField = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
        byte[] a = bcd(pinField);
        byte[] b = bcd(panField);
        for (int i = 0; i < a.length; i++) a[i] ^= b[i];
        return a;
    }

    private static byte[] reply(int command, int subCommand, int template, ArrayList<Integer> tlv) {
        return frame(0x00, command, subCommand, template, tlv);
    }

    private static byte[] frame(int status, int command, int subCommand, int template, ArrayList<Integer> tlv) {
        ArrayList<Integer> frame = new ArrayList<>();
        frame.add(0x01);
        frame.add(status);
        frame.add(command);
        frame.add(subCommand);
        int length = tlv.isEmpty() ? 0 : tlv.size() + 2;
        frame.add(length >> 8);
        frame.add(length & 0xFF);
        if (!tlv.isEmpty()) {
            frame.add(template);
            frame.add(tlv.size());
            frame.addAll(tlv);
        }
        int crc = TerminalUtils.computeCrc16Ints(frame, frame.size());
        frame.add((crc >> 8) & 0xFF);
        frame.add(crc & 0xFF);
        byte[] bytes = new byte[frame.size()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (int) frame.get(i);
        return bytes;
    }

    private static void add(ArrayList<Integer> tlv, String tag, byte[] value) {
        for (byte b : TlvUtil.hexToBytes(tag)) tlv.add(b & 0xFF);
        tlv.add(value.length);
        for (byte b : value) tlv.add(b & 0xFF);
    }

    private static byte[] bcd(String digits) {
        if (digits.length() % 2 != 0) digits += "F";
        return TlvUtil.hexToBytes(digits);
    }

    private static byte[] readFully(InputStream in, int count) throws IOException {
        byte[] bytes = new byte[count];
        int read = 0;
        while (read < count) {
            int n = in.read(bytes, read, count - read);
            if (n < 0) throw new IOException("closed");
            read += n;
        }
        return bytes;
    }
}
