/*
 * Builds the byte frames sent to a card terminal, with one static factory per command and no
 * shared state. Each factory creates a CommandFrame tagged with its CommandType and appends four
 * header bytes. Commands that carry data then append a length byte and a body, and many bodies are
 * an 0xE0 container of tag-length-value entries. Length bytes are hard-coded counts of what
 * follows, so adding or resizing any entry means updating the outer and inner counts together.
 * Amounts, dates, times and currency codes are written as decimal digit strings that
 * TlvUtil.hexToBytes packs two digits per byte. Methods ending in At take the time explicitly, and
 * their plain twins pass the current time.
 */
package emv.terminal;

import elnofen.client.CardRole;
import elnofen.client.EncodedField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 負責 CommandFrame 的建構
 */
class ApduCommands {

    // -------------------------------------------------------------------------
    // 核心指令組裝
    // -------------------------------------------------------------------------

    static CommandFrame abortCommand() {
        // Header-only command with four bytes and no length or body, the same shape as the other
        // no-data commands further down.
        CommandFrame frame = new CommandFrame(CommandFrame.CommandType.Abort);
        frame.appendInt(0xd0);
        frame.appendInt(0xff);
        frame.appendInt(0);
        frame.appendInt(0);
        return frame;
    }

    static CommandFrame usbDisconnectCommand() {
        CommandFrame frame = new CommandFrame(CommandFrame.CommandType.UsbDisconnect);
        frame.appendInt(0xd0);
        frame.appendInt(0xc0);
        frame.appendInt(0);
        frame.appendInt(0);
        return frame;
    }

    static CommandFrame getCardDataCommand() {
        // Header, then 0x12 (18), which covers the 0xE0 tag, its 0x10 (16) inner length and two DF
        // A2 entries: DF A2 06 with six value bytes (10 bytes) and DF A2 07 with two value bytes
        // (6 bytes).
        CommandFrame frame = new CommandFrame(CommandFrame.CommandType.GetNumericData);
        frame.appendInt(0xd2);
        frame.appendInt(0x04);
        frame.appendInt(1);
        frame.appendInt(1);
        frame.appendInt(0x12);
        frame.appendInt(0xe0);
        frame.appendInt(0x10);
        frame.appendInt(0xdf);
        frame.appendInt(0xa2);
        frame.appendInt(6);
        frame.appendInt(6);
        frame.appendInt(0);
        frame.appendInt(0x39);
        frame.appendInt(0);
        frame.appendInt(0x3a);
        frame.appendInt(0);
        frame.appendInt(0x3b);
        frame.appendInt(0xdf);
        frame.appendInt(0xa2);
        frame.appendInt(7);
        frame.appendInt(2);
        frame.appendInt(1);
        frame.appendInt(0);
        return frame;
    }

    /**
     * Same layout and counts as getCardDataCommand, but the third header byte is 0, the six DF A2
     * 06 value bytes differ and the last DF A2 07 byte carries the requested tag.
     */
    static CommandFrame getCardDataByTagCommand(int tag) {
        CommandFrame frame = new CommandFrame(CommandFrame.CommandType.GetNumericData);
        frame.appendInt(0xd2);
        frame.appendInt(0x04);
        frame.appendInt(0);
        frame.appendInt(1);
        frame.appendInt(0x12);
        frame.appendInt(0xe0);
        frame.appendInt(0x10);
        frame.appendInt(0xdf);
        frame.appendInt(0xa2);
        frame.appendInt(6);
        frame.appendInt(6);
        frame.appendInt(0);
        frame.appendInt(0);
        frame.appendInt(0);
        frame.appendInt(0x2d);
        frame.appendInt(0);
        frame.appendInt(0);
        frame.appendInt(0xdf);
        frame.appendInt(0xa2);
        frame.appendInt(7);
        frame.appendInt(2);
        frame.appendInt(6);
        // The cast keeps only the low 8 bits of tag, so 0x15A is sent as 0x5A.
        frame.appendByte((byte) tag);
        return frame;
    }

    static CommandFrame readBinaryCommand(int offset, int length) {
        CommandFrame frame = new CommandFrame(CommandFrame.CommandType.ReadBinary);
        frame.appendInt(0x00);
        frame.appendInt(0xb0);
        // The offset is split over three bytes: bits 16-22 go into the third header byte with 0x80
        // set, bits 8-15 into the fourth, and bits 0-7 follow a fixed 0x01 count byte; bit 23 and
        // above are dropped. Example: offset 0x012345 gives 0x81, 0x23, 0x01, 0x45, then the
        // length byte.
        frame.appendInt(0x80 | ((offset & 0x7f0000) >> 16));
        frame.appendInt((offset & 0xff00) >> 8);
        frame.appendInt(0x01);
        frame.appendInt(offset & 0xff);
        frame.appendInt(length);
        return frame;
    }

    static CommandFrame continueTransactionCommand(
            TerminalSession.TransactionState transactionState,
            TransactionResponse transactionResponse,
            String authCode) {
        // tlv holds the single 0x8a entry and tlvList the other entries. Both stay null unless an
        // online auth finished with a non-Empty status for a card role other than Acquirer or
        // CardAcceptor, and in that case the frame carries only the four header bytes.
        EncodedField tlv = null;
        ByteAccumulator tlvList = null;
        // Only StateOnlineAuthComplete adds data, so every other state yields a header-only frame.
        switch (transactionState) {
            case StateOnlineAuthComplete:
                if (transactionResponse.getStatus() != AuthResult.Empty) {
                    CardRole cardDetails = transactionResponse.getCardDetails();
                    if (cardDetails != CardRole.Acquirer && cardDetails != CardRole.CardAcceptor) {
                        tlvList = new ByteAccumulator();
                        List<EncodedField> tags = transactionResponse.getTags();
                        if (tags != null && tags.size() > 0) {
                            for (EncodedField tag : tags) {
                                // Tags are matched case-insensitively on getValue(), while
                                // getLabel() supplies the data. Each matching 0x91 entry is
                                // re-encoded and appended, so duplicates are all sent.
                                if ("0x91".compareToIgnoreCase(tag.getValue()) == 0) {
                                    byte[] tlvBytes = TlvUtil.encodeTlv(tag);
                                    tlvList.appendAll(tlvBytes, 0, tlvBytes.length);
                                } else if ("IssuerScriptData".compareToIgnoreCase(tag.getValue()) == 0) {
                                    // The script arrives as a hex string in the label. Leading
                                    // '0', 'F' and 'f' characters are skipped before conversion,
                                    // so "FF0071AB" becomes "71AB". A string made only of those
                                    // characters adds nothing.
                                    String script = tag.getLabel();
                                    int idx;
                                    for (idx = 0;
                                         idx < script.length()
                                                 && (script.charAt(idx) == '0'
                                                 || script.charAt(idx) == 'F'
                                                 || script.charAt(idx) == 'f');
                                         ++idx) {}
                                    if (idx < script.length()) {
                                        byte[] scriptBytes = TlvUtil.hexToBytes(script.substring(idx));
                                        tlvList.appendAll(scriptBytes, 0, scriptBytes.length);
                                    }
                                } else if ("0x8a".compareToIgnoreCase(tag.getValue()) == 0) {
                                    // The last 0x8a entry in the list wins. A non-empty authCode
                                    // replaces its data; otherwise the response's own tag is
                                    // reused.
                                    if (authCode != null && authCode.length() > 0) {
                                        tlv = new EncodedField("0x8a", authCode);
                                    } else {
                                        tlv = tag;
                                    }
                                }
                            }
                        }
                        // The response held no 0x8a tag, so authCode is not used and the value
                        // comes from the status: "3030" for Approved, "3032" for
                        // VoiceReferralRequired, and "3531" for any other non-Empty status.
                        if (tlv == null) {
                            String arcHex;
                            if (transactionResponse.getStatus() == AuthResult.Approved) {
                                arcHex = "3030";
                            } else if (transactionResponse.getStatus() == AuthResult.VoiceReferralRequired) {
                                arcHex = "3032";
                            } else {
                                arcHex = "3531";
                            }
                            tlv = new EncodedField("0x8a", arcHex);
                        }
                        // The 0x8a entry is always appended last, after any 0x91 and script bytes.
                        byte[] arcBytes = TlvUtil.encodeTlv(tlv);
                        tlvList.appendAll(arcBytes, 0, arcBytes.length);
                    }
                }
                break;
            default:
                break;
        }
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.ContinueTransaction);
        cmd.appendInt(0xde);
        cmd.appendInt(0xd2);
        cmd.appendInt(0);
        cmd.appendInt(0);
        // Data follows only when entries were gathered. It starts with a count of the 0xE0 tag,
        // its encoded length and the entries, then the container itself. Example: with 20 entry
        // bytes and a one-byte length encoding, the count is 22.
        if (tlvList != null && tlvList.size() > 0) {
            byte[] lenBytes = TlvUtil.encodeTlvLength(tlvList.size());
            cmd.appendInt(1 + lenBytes.length + tlvList.size());
            cmd.appendInt(0xe0);
            cmd.appendBytes(lenBytes);
            cmd.appendBytes(tlvList.toByteArray());
        }
        return cmd;
    }

    static CommandFrame onlinePinCommand(
            TerminalConfigParser2.ReaderMode entryMode,
            ArrayList<Integer> pinBlock,
            String pan,
            long amountCents,
            String countryCode3,
            int posEntryMode) {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.OnlinePin);
        cmd.appendInt(0xde);
        cmd.appendInt(0xd6);
        cmd.appendInt(1);
        cmd.appendInt(0);
        // The counts take one byte per appended int. The body holds the amount entry (9), the 0x50
        // entry (3), the DF AE PIN entry (4 plus the PIN block), the 5F 2A entry (5) and the 5F 36
        // entry (4). That gives 25 + n for the inner length and 27 + n for the outer, where n is
        // the PIN block size.
        cmd.appendInt(pinBlock.size() + 27);
        cmd.appendInt(0xe0);
        cmd.appendInt(pinBlock.size() + 25);
        cmd.appendInt(0x9f);
        cmd.appendInt(2);
        cmd.appendInt(6);
        // The addToAmount result is parsed, zero-padded to 12 digits and packed two digits per
        // byte, so "1234" becomes 00 00 00 00 12 34. The fixed 6-byte length holds only for
        // results of at most 12 digits, and a non-numeric result makes parseLong throw.
        cmd.appendBytes(TlvUtil.hexToBytes(
                String.format("%012d", Long.parseLong(EmvUtils.addToAmount(pan, amountCents)))));
        cmd.appendInt(0x50);
        cmd.appendInt(1);
        cmd.appendInt(32);
        cmd.appendInt(0xdf);
        cmd.appendInt(0xae);
        // The byte after DF AE depends on the reader mode: 0x22 for ContactMag and 0x57 for every
        // other mode.
        int pinEntryMode = (entryMode == TerminalConfigParser2.ReaderMode.ContactMag) ? 0x22 : 0x57;
        cmd.appendInt(pinEntryMode);
        cmd.appendInt(pinBlock.size());
        cmd.appendIntegers(pinBlock);
        cmd.appendInt(0x5f);
        cmd.appendInt(0x2a);
        cmd.appendInt(2);
        // A leading "0" turns the three-digit code into four digits, which pack into two bytes:
        // "123" becomes 01 23. A code of any other length no longer matches the fixed count of 2.
        cmd.appendBytes(TlvUtil.hexToBytes("0" + countryCode3));
        cmd.appendInt(0x5f);
        cmd.appendInt(0x36);
        cmd.appendInt(1);
        // The cast keeps only the low 8 bits of posEntryMode.
        cmd.appendByte((byte) posEntryMode);
        return cmd;
    }

    static CommandFrame resetDeviceCommand(Boolean isSoft) {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.ResetDevice);
        cmd.appendInt(0xd0);
        cmd.appendInt(0x00);
        // isSoft is a boxed Boolean, so null throws NullPointerException on unboxing. A soft reset
        // sends 0 as the third header byte and a hard reset sends 1.
        if (isSoft) {
            cmd.appendInt(0x00);
        } else {
            cmd.appendInt(0x01);
        }
        cmd.appendInt(0x00);
        return cmd;
    }

    static CommandFrame startTransactionCommand(
            String pan,
            long amountCents,
            TransactionType2 transactionKind,
            String currencyCode,
            int posEntryMode,
            int txnFlags) {
        // Stamps the command with the current time. startTransactionCommandAt takes the time as an
        // argument.
        return startTransactionCommandAt(pan, amountCents, transactionKind, currencyCode, posEntryMode, txnFlags, new Date());
    }

    static CommandFrame startTransactionCommandAt(
            String pan,
            long amountCents,
            TransactionType2 transactionKind,
            String currencyCode,
            int posEntryMode,
            int txnFlags,
            Date date) {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.StartTransaction);
        cmd.appendInt(0xde);
        cmd.appendInt(0xd1);
        cmd.appendInt(0);
        cmd.appendInt(0);
        // 0x36 (54) covers the 0xE0 tag, the 0x34 (52) inner length and the entries: amount 9,
        // date 5, time 6, type 3, currency 5, entry mode 4, plus four DF A2 entries of 5 bytes
        // each.
        cmd.appendInt(0x36);
        cmd.appendInt(0xe0);
        cmd.appendInt(0x34);
        cmd.appendInt(0x9f);
        cmd.appendInt(2);
        cmd.appendInt(6);
        cmd.appendBytes(TlvUtil.hexToBytes(
                String.format("%012d", Long.parseLong(EmvUtils.addToAmount(pan, amountCents)))));
        cmd.appendInt(0x9a);
        cmd.appendInt(3);
        // Date and time are formatted in the default time zone as six digits each and packed into
        // three bytes, two digits per byte. Each call makes new SimpleDateFormat instances, so
        // concurrent calls share no formatter.
        cmd.appendBytes(TlvUtil.hexToBytes(new SimpleDateFormat("yyMMdd", Locale.US).format(date)));
        cmd.appendInt(0x9f);
        cmd.appendInt(0x21);
        cmd.appendInt(3);
        cmd.appendBytes(TlvUtil.hexToBytes(new SimpleDateFormat("HHmmss", Locale.US).format(date)));
        cmd.appendInt(0x9c);
        cmd.appendInt(1);
        // 交易類型：0x20=退货, 0x00=其他
        if (transactionKind == TransactionType2.REFUND) {
            cmd.appendInt(32);
        } else {
            cmd.appendInt(0);
        }
        cmd.appendInt(0xdf);
        cmd.appendInt(0xa2);
        cmd.appendInt(3);
        cmd.appendInt(1);
        cmd.appendInt(1);
        cmd.appendInt(0x5f);
        cmd.appendInt(0x2a);
        cmd.appendInt(2);
        cmd.appendBytes(TlvUtil.hexToBytes("0" + currencyCode));
        cmd.appendInt(0x5f);
        cmd.appendInt(0x36);
        cmd.appendInt(1);
        cmd.appendByte((byte) posEntryMode);
        cmd.appendInt(0xdf);
        cmd.appendInt(0xa2);
        cmd.appendInt(4);
        cmd.appendInt(1);
        cmd.appendInt(1);
        cmd.appendInt(0xdf);
        cmd.appendInt(0xa2);
        cmd.appendInt(13);
        cmd.appendInt(1);
        // txnFlags goes out unmasked as the single value byte of DF A2 0D.
        cmd.appendInt(txnFlags);
        cmd.appendInt(0xdf);
        cmd.appendInt(0xa2);
        cmd.appendInt(11);
        cmd.appendInt(1);
        cmd.appendInt(1);
        return cmd;
    }

    static CommandFrame selectFileCommand(
            String fileName,
            TerminalSession.TransactionState currentState,
            boolean useFirstOccurrence) {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.SelectFile);
        cmd.appendInt(0);
        cmd.appendInt(0xa4);
        // The third header byte is 1 in the config-update and P2PE-import states, and 0x80 only
        // when useFirstOccurrence is set during StateConfigValidationValidationGetFile. In every
        // other case it is 0, including when useFirstOccurrence is set in any other state.
        if (currentState == TerminalSession.TransactionState.StateConfigUpdateRequired
                || currentState == TerminalSession.TransactionState.StateP2PEImport) {
            cmd.appendInt(1);
        } else if (useFirstOccurrence
                && currentState == TerminalSession.TransactionState.StateConfigValidationValidationGetFile) {
            cmd.appendInt(0x80);
        } else {
            cmd.appendInt(0);
        }
        cmd.appendInt(0);
        // The length byte is the character count of fileName. It matches the bytes written only if
        // appendString writes one byte per character.
        cmd.appendInt(fileName.length());
        cmd.appendString(fileName);
        return cmd;
    }

    static CommandFrame displayTextCommand(String text, boolean addNewLine, boolean enableScrolling) {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.DisplayText);
        cmd.appendInt(0xd2);
        cmd.appendInt(0x01);
        // The third header byte turns scrolling on and the fourth adds a new line.
        if (enableScrolling) {
            cmd.appendInt(1);
        } else {
            cmd.appendInt(0);
        }
        if (addNewLine) {
            cmd.appendInt(1);
        } else {
            cmd.appendInt(0);
        }
        // Windows-1252 is a single-byte encoding, so text.length() equals the byte count for every
        // character it covers.
        cmd.appendInt(text.length());
        cmd.appendWindows1252(text);
        return cmd;
    }

    static CommandFrame setSystemClockCommand(Date date) {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.SetSystemClock);
        cmd.appendInt(0xd0);
        cmd.appendInt(0x10);
        cmd.appendInt(0);
        cmd.appendInt(0);
        // 13 covers the 0xE0 tag, the inner length 11, and the date (5) and time (6) entries. The
        // header matches getSystemClockCommand, which sends no data.
        cmd.appendInt(13);
        cmd.appendInt(0xe0);
        cmd.appendInt(11);
        cmd.appendInt(0x9a);
        cmd.appendInt(3);
        cmd.appendBytes(TlvUtil.hexToBytes(new SimpleDateFormat("yyMMdd", Locale.US).format(date)));
        cmd.appendInt(0x9f);
        cmd.appendInt(0x21);
        cmd.appendInt(3);
        cmd.appendBytes(TlvUtil.hexToBytes(new SimpleDateFormat("HHmmss", Locale.US).format(date)));
        return cmd;
    }

    static CommandFrame continueTransactionTrmCommand(boolean hasArc, byte[] arcData) {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.ContinueTransactionTRM);
        // Data is sent when hasArc is set or arcData is given. With hasArc set, the fixed value
        // bytes E0 08 C8 are used and arcData is ignored.
        boolean hasTrmData = hasArc || arcData != null;
        cmd.appendInt(0xde);
        cmd.appendInt(0xd2);
        cmd.appendInt(0);
        cmd.appendInt(0);
        // With data, 8 covers 0xE0, the inner 6 and the 9F 33 entry (tag 0x9f, 51) with three
        // value bytes. Without data, 2 covers 0xE0 and a zero inner length.
        cmd.appendInt(hasTrmData ? 8 : 2);
        cmd.appendInt(0xe0);
        if (hasTrmData) {
            cmd.appendInt(6);
            cmd.appendInt(0x9f);
            cmd.appendInt(51);
            cmd.appendInt(3);
            if (hasArc) {
                cmd.appendInt(0xe0);
                cmd.appendInt(8);
                cmd.appendInt(200);
            } else {
                // arcData is copied as is, so it must be exactly three bytes for the counts to
                // hold.
                cmd.appendBytes(arcData);
            }
        } else {
            cmd.appendInt(0);
        }
        return cmd;
    }

    static CommandFrame updateBinaryCommand(byte[] data, int offset, int length) {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.UpdateBinary);
        cmd.appendInt(0);
        cmd.appendInt(214);
        // The offset is split as in readBinaryCommand, except that the low offset byte is sent as
        // the first data byte, so the count is length + 1. Example: offset 0x10 with length 4
        // gives 0x80, 0x00, 5, 0x10, then four data bytes.
        cmd.appendInt(0x80 | ((offset & 0x7f0000) >> 16));
        cmd.appendInt((offset & 0xff00) >> 8);
        cmd.appendInt(length + 1);
        cmd.appendInt(offset & 0xff);
        // The same offset indexes the source array, so data must hold at least offset + length
        // bytes or indexing throws.
        for (int i = offset; i < offset + length; ++i) {
            cmd.appendByte(data[i]);
        }
        return cmd;
    }

    static CommandFrame displayThreeLinesCommand(String[] lines) {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.DisplayText);
        cmd.appendInt(0xd2);
        cmd.appendInt(1);
        cmd.appendInt(0);
        cmd.appendInt(0x81);
        // lines needs at least three elements. The count adds the three-byte separator after the
        // first line and the four-byte separator after the second to the three line lengths.
        // Example: lines of 5, 6 and 7 characters give 25.
        cmd.appendInt(lines[0].length() + 3 + lines[1].length() + 4 + lines[2].length());
        cmd.appendWindows1252(lines[0]);
        cmd.appendInt(0xe2);
        cmd.appendInt(0x9c);
        cmd.appendInt(0x93);
        cmd.appendWindows1252(lines[1]);
        cmd.appendInt(0xc2);
        cmd.appendInt(0x81);
        cmd.appendInt(0xc2);
        cmd.appendInt(0x82);
        cmd.appendWindows1252(lines[2]);
        return cmd;
    }

    static CommandFrame getConfigurationCommand() {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.GetConfiguration);
        cmd.appendInt(0xd0);
        cmd.appendInt(0x01);
        cmd.appendInt(0);
        cmd.appendInt(0);
        return cmd;
    }

    static CommandFrame streamBinaryCommand(int offset, int length) {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.StreamBinary);
        cmd.appendInt(0);
        cmd.appendInt(0xd7);
        cmd.appendInt(0);
        cmd.appendInt(0);
        // 21 covers 0xE0, the inner 19 and three DF A3 entries: offset (7 bytes), length (7), and
        // a one-byte value of 100 (5).
        cmd.appendInt(21);
        cmd.appendInt(0xe0);
        cmd.appendInt(19);
        cmd.appendInt(0xdf);
        cmd.appendInt(0xa3);
        cmd.appendInt(1);
        cmd.appendInt(3);
        // Offset and length are written as three big-endian bytes with no flag bit, unlike
        // readBinaryCommand. Values above 0xFFFFFF lose their high bits, and 0x012345 gives 01 23
        // 45.
        cmd.appendInt((offset & 0xff0000) >> 16);
        cmd.appendInt((offset & 0xff00) >> 8);
        cmd.appendInt(offset & 0xff);
        cmd.appendInt(0xdf);
        cmd.appendInt(0xa3);
        cmd.appendInt(2);
        cmd.appendInt(3);
        cmd.appendInt((length & 0xff0000) >> 16);
        cmd.appendInt((length & 0xff00) >> 8);
        cmd.appendInt(length & 0xff);
        cmd.appendInt(0xdf);
        cmd.appendInt(0xa3);
        cmd.appendInt(3);
        cmd.appendInt(1);
        cmd.appendInt(100);
        return cmd;
    }

    static CommandFrame startContactlessTransactionCommand(
            String pan,
            long amountCents,
            TransactionType2 transactionKind,
            String currencyCode,
            int posEntryMode,
            int txnFlags) {
        return startContactlessTransactionCommandAt(pan, amountCents, transactionKind, currencyCode, posEntryMode, txnFlags, new Date());
    }

    static CommandFrame startContactlessTransactionCommandAt(
            String pan,
            long amountCents,
            TransactionType2 transactionKind,
            String currencyCode,
            int posEntryMode,
            int txnFlags,
            Date date) {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.StartContactlessTransaction);
        cmd.appendInt(0xde);
        cmd.appendInt(0xc1);
        // The third header byte is 7 here, where the contact start sends 0.
        cmd.appendInt(7);
        cmd.appendInt(0);
        // 39 covers 0xE0 and the inner 37. That is the same amount, date, time, type, currency and
        // entry-mode entries as startTransactionCommandAt (32 bytes) plus only the DF A2 0D flags
        // entry (5).
        cmd.appendInt(39);
        cmd.appendInt(0xe0);
        cmd.appendInt(37);
        cmd.appendInt(0x9f);
        cmd.appendInt(2);
        cmd.appendInt(6);
        cmd.appendBytes(TlvUtil.hexToBytes(
                String.format("%012d", Long.parseLong(EmvUtils.addToAmount(pan, amountCents)))));
        cmd.appendInt(0x9a);
        cmd.appendInt(3);
        cmd.appendBytes(TlvUtil.hexToBytes(new SimpleDateFormat("yyMMdd", Locale.US).format(date)));
        cmd.appendInt(0x9f);
        cmd.appendInt(0x21);
        cmd.appendInt(3);
        cmd.appendBytes(TlvUtil.hexToBytes(new SimpleDateFormat("HHmmss", Locale.US).format(date)));
        cmd.appendInt(0x9c);
        cmd.appendInt(1);
        // 交易類型：0x20=退货, 0x00=其他
        if (transactionKind == TransactionType2.REFUND) {
            cmd.appendInt(32);
        } else {
            cmd.appendInt(0);
        }
        cmd.appendInt(0x5f);
        cmd.appendInt(0x2a);
        cmd.appendInt(2);
        cmd.appendBytes(TlvUtil.hexToBytes("0" + currencyCode));
        cmd.appendInt(0x5f);
        cmd.appendInt(0x36);
        cmd.appendInt(1);
        cmd.appendByte((byte) posEntryMode);
        cmd.appendInt(0xdf);
        cmd.appendInt(0xa2);
        cmd.appendInt(13);
        cmd.appendInt(1);
        cmd.appendInt(txnFlags);
        return cmd;
    }

    static CommandFrame keyboardStatusCommand() {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.KeyboardStatus);
        cmd.appendInt(0xd0);
        cmd.appendInt(0x61);
        // Header-only, but unlike most D0 commands the third header byte is non-zero.
        cmd.appendInt(1);
        cmd.appendInt(0);
        return cmd;
    }

    static CommandFrame cardStatusCommand() {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.CardStatus);
        cmd.appendInt(0xd0);
        cmd.appendInt(0x60);
        // Header-only, with non-zero third and fourth bytes (15 and 1).
        cmd.appendInt(15);
        cmd.appendInt(1);
        return cmd;
    }

    static CommandFrame setSystemClockNowCommand() {
        // Sets the terminal clock to this device's current time.
        return setSystemClockCommand(new Date());
    }

    static CommandFrame getSystemClockCommand() {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.GetSystemClock);
        // Shares the D0 10 header with setSystemClockCommand and differs only by carrying no data.
        cmd.appendInt(0xd0);
        cmd.appendInt(0x10);
        cmd.appendInt(0);
        cmd.appendInt(0);
        return cmd;
    }

    static CommandFrame p2peStatusCommand() {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.P2PEStatus);
        // The three P2PE commands share 0xEE as the first byte, differ in the second (E0, E1, E2),
        // and carry no data.
        cmd.appendInt(0xee);
        cmd.appendInt(0xe0);
        cmd.appendInt(0);
        cmd.appendInt(0);
        return cmd;
    }

    static CommandFrame p2peInitialiseCommand() {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.P2PEInitialise);
        cmd.appendInt(0xee);
        cmd.appendInt(0xe1);
        cmd.appendInt(0);
        cmd.appendInt(0);
        return cmd;
    }

    static CommandFrame p2peImportCommand() {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.P2PEImport);
        cmd.appendInt(0xee);
        cmd.appendInt(0xe2);
        cmd.appendInt(0);
        cmd.appendInt(0);
        return cmd;
    }

    static CommandFrame getDeviceInfoCommand() {
        CommandFrame cmd = new CommandFrame(CommandFrame.CommandType.GetDeviceInfo);
        // Header-only request with second byte 2.
        cmd.appendInt(0xd0);
        cmd.appendInt(2);
        cmd.appendInt(0);
        cmd.appendInt(0);
        return cmd;
    }
}
