/*
 * Models pin pad messages. A Request carries a RequestCode and accumulates payload bytes, which
 * toFrame wraps in a two-byte header and a CRC. A Response only records which ResponseCode it
 * answers.
 */
package emv.terminal;

import java.util.ArrayList;

class Message3 {
    static class Request extends Message3 {
        private RequestCode command;
        private ByteAccumulator buffer = new ByteAccumulator();

        Request(RequestCode command) {
            this.command = command;
        }

        RequestCode getCommand() {
            return this.command;
        }

        void writeByte(byte value) {
            this.buffer.append(value);
        }

        /**
         * Only the low 8 bits survive the cast, so 300 is written as 44 and -1 as 0xFF.
         */
        void writeUnsignedByte(int value) {
            this.writeByte((byte)value);
        }

        /**
         * Each Integer is unboxed and written as one byte; a null element throws
         * NullPointerException.
         */
        void writeAll(ArrayList<Integer> value) {
            for (Integer item : value) {
                this.writeUnsignedByte(item);
            }
        }

        void writeBytes(byte[] value) {
            this.buffer.appendAll(value, 0, value.length);
        }

        /**
         * The frame is 0x01, 0x00, the payload, then the CRC high byte first, so a 3-byte payload
         * gives a 7-byte frame. The command is not written into the frame.
         */
        byte[] toFrame() {
            ByteAccumulator accumulator = new ByteAccumulator();
            accumulator.append((byte)1);
            accumulator.append((byte)0);
            accumulator.appendAll(this.buffer.toByteArray(), 0, this.buffer.size());
            // The CRC is computed before it is appended, so it covers the header and payload but
            // not itself.
            int crc = TerminalUtils.computeCrc16Bytes(accumulator.toByteArray());
            accumulator.append((byte)(crc >> 8 & 255));
            accumulator.append((byte)(crc & 255));
            return accumulator.toByteArray();
        }

        enum RequestCode {
            StartEMVTransaction,
            ContinueEMVTransaction,
            StartContactlessTransaction,
            Abort,
            GetInformation,
            DisplayText,
            GetDateAndTime,
            SetDateAndTime,
            RetrieveNumber,
            SetLanguage,
            RestartDevice,
            CardStatus,
            KeyboardStatus,
            StartFileLoad,
            WriteFile,
            EndFileLoad,
            KeyStatus,
            OnlinePin;
        }
    }

    static class Response extends Message3 {
        private ResponseCode request;

        Response(ResponseCode request) {
            this.request = request;
        }

        ResponseCode getRequest() {
            return this.request;
        }

        enum ResponseCode {
            StartTransaction,
            OnlineAuthorisation,
            OnlineConfirmation,
            OnlineVoid,
            OfflineNotification,
            VoiceReferralNotification,
            MerchantTerminate,
            PinPadTerminate,
            ContactlessConfiguration,
            CloseConnection,
            CheckConfiguration,
            SignatureVerificationCallback,
            VoiceReferralCallback,
            IdVerificationCallback,
            PartialApprovalCallback,
            SignatureCaptureCallback;
        }
    }
}
