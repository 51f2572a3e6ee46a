/*
 * Parses one Intel HEX text record (a colon, then hex pairs) into a byte count, a 16-bit address,
 * a record type and data, and verifies the checksum. Every format problem is logged through Timber
 * and thrown as a ProcessException with firmwareFileParsingFailed, so a record that finishes
 * construction has passed every check.
 */
package emv.terminal;

class IntelHexRecord {
    private byte[] data;
    private int recordType;
    private int address;
    private int byteCount;
    private int checksum;
    /**
     * At least 10 characters plus an even number of hex digits after the colon means at least 5
     * bytes, so the loop always reaches index 4.
     */
    IntelHexRecord(String record) throws ProcessException {
        if (record.length() < 10) {
            timber.log.Timber.w("Intel Hex Record Format Invalid - Record Length is less than minimum (6 bytes).");
            throw new ProcessException(ErrorCode.firmwareFileParsingFailed);
        } else if (!record.startsWith(":")) {
            timber.log.Timber.w("Intel Hex Record Format Invalid - Start Code absent from record.");
            throw new ProcessException(ErrorCode.firmwareFileParsingFailed);
        } else {
            String hexDigits = record.substring(1);
            if (hexDigits.length() % 2 != 0) {
                timber.log.Timber.w("Intel Hex Record Format Invalid - Record length not even.");
                throw new ProcessException(ErrorCode.firmwareFileParsingFailed);
            } else {
                byte[] bytes = TlvUtil.hexToBytes(hexDigits);
                // sum of all record bytes except the checksum byte
                int sum = 0;

                // Bytes 0 to 3 leave the switch and are added to the sum below. Index 4 reads the
                // data and checksum itself and skips that addition, leaving index on the checksum
                // so the loop ends.
                for (int index = 0; index < bytes.length; ++index) {
                    switch (index) {
                        case 0:
                            this.byteCount = bytes[0] & 0xFF;
                            this.data = new byte[this.byteCount];
                            break;
                        case 1:
                            // The address is read high byte first: bytes 0x01, 0x20 give 0x0120.
                            this.address += (bytes[index] & 0xFF) << 8;
                            break;
                        case 2:
                            this.address += bytes[index] & 0xFF;
                            break;
                        case 3:
                            this.recordType = bytes[index] & 255;
                            break;
                        case 4:
                            // Count, two address bytes, type and checksum take 5 bytes, so a
                            // 7-byte record must carry a count of 2.
                            if (this.byteCount != bytes.length - 5) {
                                timber.log.Timber.w("Intel Hex Record Format Invalid - Byte Count is not equal to Data Length");
                                throw new ProcessException(ErrorCode.firmwareFileParsingFailed);
                            }

                            for (int dataIndex = 0; dataIndex < this.byteCount; ++dataIndex) {
                                sum += bytes[index] & 255;
                                this.data[dataIndex] = bytes[index];
                                ++index;
                            }

                            this.checksum = bytes[index] & 255;
                            continue;
                    }

                    sum += bytes[index] & 255;
                }

                if (this.byteCount != this.data.length) {
                    timber.log.Timber.w("Intel Hex Record Format Invalid - Byte Count is not equal to Data Length");
                    throw new ProcessException(ErrorCode.firmwareFileParsingFailed);
                } else if (!this.validChecksum(sum, this.checksum)) {
                    timber.log.Timber.w("Intel Hex Record Format Invalid - Cannot validate Checksum.");
                    throw new ProcessException(ErrorCode.firmwareFileParsingFailed);
                }
            }
        }
    }

    /**
     * The checksum must be the two's complement of the sum's low byte. For example, bytes 03 00 30
     * 00 02 33 7A sum to 0xE2, whose complement is 0x1E, and 0xE2 + 0x1E wraps to 0.
     */
    private boolean validChecksum(int sum, int checksum) {
        int lowByte = sum & 255;
        int expected = ~lowByte + 1 & 255;
        if (expected != checksum) {
            return false;
        } else {
            lowByte += checksum;
            lowByte &= 255;
            return lowByte == 0;
        }
    }

    public int getAddress() {
        return this.address;
    }

    public int getRecordType() {
        return this.recordType;
    }

    public byte[] getData() {
        return this.data;
    }
}
