/*
 * Reads magnetic-stripe card swipes from an audio-jack reader through a ReaderSession or from a
 * serial Bluetooth reader through the inner BluetoothService, and turns each record into account
 * number, name, expiration, serial and track strings. Bluetooth bytes are read on a worker thread,
 * posted to the main looper, joined in partialData until a carriage return, then parsed; audio
 * records reach parseTrackData through ReaderMessageCallback. Parsing fills per-card fields that
 * the public getters read, so getters give results only after a parse. State and card events go to
 * the caller's handler as messages, and audio tuning can be applied only while not running.
 */
package cardswipe.reader;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

/**
 * Both handlers below are bound to the main looper, so Bluetooth reads, state changes and
 * audio-session events all reach processIncomingData, parseTrackData and the flag updates on the
 * main thread rather than on the threads that produced them.
 */
public class CardReader {
   /**
    * running and starting are set and cleared together in every shown path; starting blocks
    * setMode and a second connect, while running gates processIncomingData and all three audio
    * configuration loaders.
    */
   private boolean running = false;
   private boolean starting = false;
   private BluetoothAdapter bluetoothAdapter = null;
   private BluetoothDevice bluetoothDevice = null;
   private BluetoothService bluetoothService = null;
   /**
    * Passed to ReaderSession.getInstance by the constructor, so audio-session events arrive here;
    * the callback does the work and returns false, leaving this plain Handler's own handleMessage,
    * which does nothing, as the only other step.
    */
   private Handler callbackHandler = new Handler(Looper.getMainLooper(), new CardReader.ReaderMessageCallback());
   /**
    * Receives BluetoothService messages: what 1 carries a connection state in arg1, what 4 a read
    * buffer with its byte count in arg1, and what 6 a Bundle holding the connected device's name.
    */
   private final Handler serviceMessageHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
         switch(msg.what) {
         case 1:
            // Service states map to output arg1 values: 0 and 1 report 0 and clear both flags, 2
            // reports 2 with flags cleared, and 3 reports 1 and sets both flags, so running only
            // becomes true once a socket is connected.
            switch(msg.arg1) {
            case 0:
            case 1:
               CardReader.this.running = false;
               CardReader.this.starting = false;
               CardReader.this.outputHandler.obtainMessage(1, 0, -1).sendToTarget();
               break;
            case 2:
               CardReader.this.running = false;
               CardReader.this.starting = false;
               CardReader.this.outputHandler.obtainMessage(1, 2, -1).sendToTarget();
               break;
            case 3:
               CardReader.this.running = true;
               CardReader.this.starting = true;
               CardReader.this.outputHandler.obtainMessage(1, 1, -1).sendToTarget();
            }
            break;
         case 4:
            // Only the first arg1 bytes are valid; the String is built with the platform default
            // charset, and the chunk, which may hold only part of a card record, goes to
            // processIncomingData for framing.
            byte[] readBuf = (byte[]) msg.obj;
            String readMessage = new String(readBuf, 0, msg.arg1);
            CardReader.this.processIncomingData(readMessage);
            break;
         case 6:
            // Sent by BluetoothService.connected just before it reports state 3.
            CardReader.this.deviceName = msg.getData().getString("magtek_device_name");
         }

      }
   };
   /**
    * Values for mode; the constructor starts in READER_AUDIO, and the mode-dependent getters
    * return their empty default for any other value.
    */
   private static int READER_BLUETOOTH = 2;
   private static int READER_AUDIO = 1;
   /**
    * Static, so it is shared by every instance; set from the Bluetooth status code (1 for 0001 or
    * 0008, 2 for 0009, else 0) and reset to 0 by each constructor call.
    */
   public static int cardType = 0;
   /**
    * Both constants are assigned in the static initializer near the end of the class, to 10 and
    * 11.
    */
   public static final int ERROR_BASE;
   public static final int ERROR_RETRY;
   /**
    * In audio mode this is the encoded string handed to CardToken, whose first four characters
    * getDeviceModel reads; in Bluetooth mode it is the whole pipe-separated record including its
    * trailing carriage return.
    */
   String trackData = "";
   String firstField = "";
   /**
    * Static like cardType; holds the last pipe-separated field of a Bluetooth record with the
    * carriage return removed.
    */
   static String statusCode = "";
   /**
    * fields holds the Bluetooth record split on '|'; subFields holds its first field split on '?',
    * where the track strings starting with '%' and ';' are looked up. Both are null after reset.
    */
   String[] fields = null;
   String[] subFields = null;
   private int mode;
   private String deviceName;
   /**
    * Bluetooth chunks are appended here until the text ends with a carriage return; it is emptied
    * after each parse and whenever data arrives while not running.
    */
   private String partialData;
   private String deviceAddress;
   private boolean pending;
   /**
    * Built by the audio parse from CardToken.parse; each map has a "tag" and a "value" entry, and
    * findTagValue scans it in order.
    */
   List<HashMap<String, String>> tagList;
   /**
    * Caller-supplied handler for all outward events: what 1 with a state in arg1, what 2 for start
    * of data, what 3 with the card record in obj, and what 4 and 5 relayed from the audio session.
    */
   private Handler outputHandler;
   CommandProcessor commandProcessor;
   ReaderSession session;
   AudioReader audioReader;
   /**
    * Values of tags C201, C202 and C203 from the audio data; encryptedBlock and cardholderName
    * mostly act as non-empty gates before the getters look up their inner tags.
    */
   String encryptedTrack;
   String cardholderName;
   String encryptedBlock;
   /**
    * Raw values of tags C302, C303 and C304; models other than C101, C106 and C302 fill all three,
    * while those three models fill only C302.
    */
   String rawTagC302;
   String rawTagC303;
   String rawTagC304;
   /**
    * Set only on the older audio path, as the four date digits followed by the discretionary data;
    * it feeds the synthetic track strings built by getTrackData and getTrack2Data.
    */
   String expirationDate;
   /**
    * The account number as parsed: the clear PAN from a decoded track, or, on the older audio
    * path, a masked number rebuilt from its first six and last four digits.
    */
   String accountNumber;
   /**
    * Value of tag 8109; a numeric value of 3 or more switches every audio getter to reading
    * decoded clear tracks.
    */
   private String encryptionVersion;
   /**
    * Last string given to applyConfigString, kept for getConfigValue lookups such as
    * PAN_MOD10_CHECKDIGIT.
    */
   private String configString;
   // bit 0x1 reports complete card data, bit 0x4 reports the start of incoming data
   private long eventFlags;
   /**
    * Service UUID given to RfcommSocketFactory.createSocket when ConnectThread opens the Bluetooth
    * socket.
    */
   private static final UUID SERIAL_PORT_UUID;

   /**
    * Takes the text between the first ';' and the first '=' of track 2; for ";1234567890=2501101?"
    * that is "1234567890". Missing markers or any exception give "".
    */
   private String getPanFromTrack2() {
      try {
         String idx = this.getTrack2Data();
         if (idx.length() > 0) {
            int idx1 = idx.indexOf(";");
            int idx2 = idx.indexOf("=");
            if (idx1 != -1 && idx2 != -1) {
               return idx.substring(idx1 + 1, idx2);
            }
         }
      } catch (Exception e) {
         ;
      }

      return "";
   }

   /**
    * Track 2 is tried first and track 1 only when the track 2 result is blank; either way a hit is
    * seven characters, of which getFirstFourDigits keeps the first four and getDiscretionaryData
    * the rest.
    */
   private String getExpiration() {
      String rc = this.getExpirationFromTrack2();
      if (rc.trim().length() == 0) {
         rc = this.getExpirationFromTrack1();
      }

      return rc;
   }

   /**
    * Splits track 1 on '^' and takes the third part, the text after the second caret; for
    * "%B123^X^2501101999?" that is "2501101999?" and the result is "2501101". Fewer than three
    * parts, or a third part of seven characters or less, give "".
    */
   private String getExpirationFromTrack1() {
      try {
         String idx = this.getTrackData();
         if (idx.length() > 0) {
            String[] fields = idx.split("\\^");
            if (fields != null && fields.length > 2) {
               String field = fields[2];
               if (field.length() > 7) {
                  return field.substring(0, 7);
               }
            }
         }
      } catch (Exception e) {
         ;
      }

      return "";
   }

   /**
    * Takes the seven characters after the first '='; for ";123=2501101?" that is "2501101". With
    * fewer than seven characters after '=', substring throws and the catch returns "".
    */
   private String getExpirationFromTrack2() {
      try {
         String idx = this.getTrack2Data();
         if (idx.length() > 0) {
            int idx1 = idx.indexOf("=");
            if (idx1 != -1) {
               return idx.substring(idx1 + 1, idx1 + 8);
            }
         }
      } catch (Exception e) {
         ;
      }

      return "";
   }

   // Computes the Luhn (mod 10) check digit over the digits and stores it at position iCD
   private String applyLuhnCheckDigit(byte[] pbOut, int cb, byte iCD) {
      // cb is the digit count and is narrowed to a byte; each entry of pbOut is an ASCII digit
      // whose value is found by subtracting 48, the code of '0'.
      byte length = (byte) cb;
      int last = length - 1;
      // The rightmost digit enters the sum undoubled; the loop then walks left taking one doubled
      // and one plain digit per pass, stopping at index 0 whichever of the two it lands on.
      int sum = (byte)(pbOut[last] - 48);
      int pos = length - 2;

      while (true) {
         int doubledPos = (byte) pos;
         int num = (byte)((byte)(pbOut[doubledPos] - 48) * 2);
         // A doubled value of 10 to 18 adds its two digits instead: 7 doubled is 14, counted as 1
         // plus 4.
         if (num > 9) {
            sum = (byte)(sum + 1);
            num = (byte)(num - 10);
         }

         sum = (byte)(sum + num);
         if (doubledPos == 0) {
            break;
         }

         pos = (byte)(doubledPos - 1);
         sum = (byte)(sum + (pbOut[pos] - 48));
         if (pos == 0) {
            break;
         }

         --pos;
      }

      // Worked example with digits "7990" and iCD 3: the sum starts at 0, 9 doubled is 18 counted
      // as 9, then 9 more, then 7 doubled is 14 counted as 5, giving 23; 23 mod 10 is 3, so the
      // digit is 7 and the result is "7997", whose own sum 7+9+9+5 is 30.
      int checkDigit = (byte)(sum % 10);
      if (checkDigit != 0) {
         checkDigit = (byte)(10 - checkDigit);
         // When the distance from the last digit to iCD is odd, the digit at iCD is itself
         // doubled, so the needed amount c is halved: an odd c becomes (c+9)/2, e.g. 3 becomes 6
         // because 6 doubled is 12, counted as 3; an even c becomes c/2, e.g. 4 becomes 2.
         if ((last - iCD) % 2 > 0) {
            if (checkDigit % 2 > 0) {
               checkDigit += 9;
            }

            checkDigit = (byte)(checkDigit / 2);
         }
      }

      DebugLog.log("CardReader.SCRA", "DFM_vFixCheckDigit:" + checkDigit);
      // A result of 0 leaves pbOut[iCD] untouched; the caller pads that position with '0', which
      // already adds nothing to the sum.
      if (checkDigit != 0) {
         checkDigit += 48;
         pbOut[iCD] = (byte) checkDigit;
      }

      // The returned string holds all cb digits with the check digit in place; the pbOut array
      // passed in is changed as well.
      return new String(pbOut);
   }

   /**
    * Fills the per-card fields from one complete record: audio data comes from
    * ReaderMessageCallback, Bluetooth data from processIncomingData. Exceptions are not caught
    * here, so a bad value such as a non-numeric tag 8109 ends the parse and is handled by those
    * callers.
    */
   private void parseTrackData(String data) {
      String pan;
      if (this.mode == READER_AUDIO) {
         // reset runs first so no value from the previous card survives into this one, partialData
         // included.
         this.reset();
         this.trackData = data;
         // CardToken decodes the string into bytes and parses them into tagList, which every
         // getTagValue call below reads.
         byte[] binaryDecoded = CardToken.decode(data);
         this.tagList = CardToken.parse(binaryDecoded, false);
         // Only models C101, C106 and C302, read from the first four characters of trackData, go
         // on to the encrypted-card fields; any other model keeps just the three raw tags.
         if (!this.getDeviceModel().equalsIgnoreCase("C101") && !this.getDeviceModel().equalsIgnoreCase("C106") && !this.getDeviceModel().equalsIgnoreCase("C302")) {
            this.rawTagC302 = this.getTagValue("C302", this.trackData);
            this.rawTagC303 = this.getTagValue("C303", this.trackData);
            this.rawTagC304 = this.getTagValue("C304", this.trackData);
            return;
         }

         this.encryptionVersion = this.getTagValue("8109", this.trackData);
         this.encryptedTrack = this.getTagValue("C201", this.trackData);
         this.encryptedBlock = this.getTagValue("C202", this.trackData);
         this.cardholderName = this.getTagValue("C203", this.trackData);
         this.rawTagC302 = this.getTagValue("C302", this.trackData);
         // Without tag C202 the account number stays empty from reset.
         if (this.encryptedBlock.length() <= 0) {
            return;
         }

         // From encryption version 3 on, the clear PAN is read through getPan from decoded track 2
         // (tag 8222), falling back to track 1 (tag 8221).
         if (this.encryptionVersion.length() > 0 && Integer.parseInt(this.encryptionVersion) >= 3) {
            this.accountNumber = this.getPan();
            return;
         }

         // Older versions give only the first six digits (8242), last four (8243) and total length
         // (8246), so a masked number is rebuilt; any of these missing leaves the account number
         // empty.
         String firstSix = this.getFirstSixDigits();
         String lastFour = this.getLastFourDigits();
         int panLength = this.getPanLength();
         if (firstSix.length() <= 0 || lastFour.length() <= 0 || panLength <= 0) {
            return;
         }

         this.expirationDate = this.getFirstFourDigits() + this.getDiscretionaryData();
         this.accountNumber = firstSix;
         int length = this.getPanLength();

         // The middle is filled with '0': first six "123456", last four "7890" and length 16 give
         // "123456" + "000000" + "7890".
         for(int i = 0; i < length - firstSix.length() - lastFour.length(); ++i) {
            this.accountNumber = this.accountNumber + "0";
         }

         this.accountNumber = this.accountNumber + lastFour;
         // No check digit is placed when there are no middle digits or when the stored
         // configuration sets PAN_MOD10_CHECKDIGIT to FALSE.
         if (length <= lastFour.length() + firstSix.length() || this.getConfigValue("PAN_MOD10_CHECKDIGIT").equalsIgnoreCase("FALSE")) {
            return;
         }

         // The check digit goes in the middle of the zero run: for 16 digits, 6 + (16 - 10) / 2 =
         // 9, and since 15 - 9 = 6 is even that position is not doubled.
         int checkIndex = firstSix.length() + (length - (firstSix.length() + lastFour.length())) / 2;
         pan = this.applyLuhnCheckDigit(this.accountNumber.getBytes(), length, (byte) checkIndex);
      } else {
         // Bluetooth records are parsed only in Bluetooth mode and only when non-empty; otherwise
         // no field changes and no reset happens.
         if (this.mode != READER_BLUETOOTH || data == null || data.length() <= 0) {
            return;
         }

         this.reset();
         this.trackData = data;
         this.fields = data.split("\\|");
         // Records with fewer than 13 fields leave statusCode empty, subFields null and cardType
         // at its previous value; the track getters then return empty.
         if (this.fields.length >= 13) {
            // The last field carries the carriage return that ended the record.
            statusCode = this.fields[this.fields.length - 1].replace("\r", "");
            this.firstField = this.fields[0];
            if (this.firstField.length() > 0) {
               this.subFields = this.firstField.split("\\?");
            }

            if (statusCode.equalsIgnoreCase("0001")) {
               cardType = 1;
            } else if (statusCode.equalsIgnoreCase("0009")) {
               cardType = 2;
            } else if (statusCode.equalsIgnoreCase("0008")) {
               cardType = 1;
            } else {
               cardType = 0;
            }
         }

         pan = this.getPan();
      }

      // The two paths that reach here store their result: Bluetooth the clear PAN, the older audio
      // path the masked number after its check digit is placed.
      this.accountNumber = pan;
   }

   /**
    * Applies one named audio setting to audioReader. Names match ignoring case; a value that fails
    * to parse gives a ConfigException naming the value, an unknown name one naming the item, and
    * the outer catch rewraps every exception with its message.
    */
   private void applyAudioConfig(String item, String value) throws ConfigException {
      try {
         DebugLog.log("CardReader.SCRA", "setAudioReaderConfiguration:" + item + "=" + value);
         if (item.equalsIgnoreCase("INPUT_SAMPLE_RATE_IN_HZ")) {
            try {
               this.audioReader.setInputSampleRate(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("INPUT_WAVE_FORM")) {
            try {
               // 0 selects a sine wave and any other integer a square wave; non-integers throw.
               switch(Integer.parseInt(value)) {
               case 0:
                  this.audioReader.setWaveForm(AudioReader.WaveForm.SINE);
                  break;
               default:
                  this.audioReader.setWaveForm(AudioReader.WaveForm.SQUARE);
               }
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("HALF_BIT_LIMIT")) {
            try {
               this.audioReader.setHalfBitLimit(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("INPUT_AUDIO_FORMAT")) {
            try {
               this.audioReader.setInputAudioFormat(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("OUTPUT_AUDIO_FORMAT")) {
            try {
               this.audioReader.setOutputAudioFormat(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("INPUT_CHANNEL_CONFIG")) {
            try {
               this.audioReader.setInputChannelConfig(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("INPUT_AUDIO_SOURCE")) {
            // Textual source names map to numeric sources for the audio reader; VCOMM and any
            // unknown name are rejected.
            try {
               if (value.equalsIgnoreCase("VRECOG")) {
                  this.audioReader.setAudioSource(6);
               } else if (value.equalsIgnoreCase("VCALL")) {
                  this.audioReader.setAudioSource(4);
               } else if (value.equalsIgnoreCase("MIC")) {
                  this.audioReader.setAudioSource(1);
               } else if (value.equalsIgnoreCase("DEFAULT")) {
                  this.audioReader.setAudioSource(0);
               } else if (value.equalsIgnoreCase("CAMC")) {
                  this.audioReader.setAudioSource(5);
               } else if (value.equalsIgnoreCase("VCOMM")) {
                  throw new ConfigException("Invalid Configuration Value:" + value);
               } else {
                  throw new ConfigException("Invalid Configuration Value:" + value);
               }
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("INPUT_AUDIO_SOURCE_VRECOG")) {
            try {
               this.audioReader.setAudioSource(6);
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("INPUT_AUDIO_SOURCE_VDNLINK")) {
            try {
               this.audioReader.setAudioSource(3);
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("INPUT_AUDIO_SOURCE_VUPLINK")) {
            try {
               this.audioReader.setAudioSource(2);
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("INTER_PACKET_TIMEOUT_MS")) {
            try {
               this.audioReader.setInterPacketTimeout(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("INTER_TRANSACTION_TIMEOUT_MS")) {
            try {
               this.audioReader.setInterTransactionTimeout(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("INTRA_PACKET_TIMEOUT_MS")) {
            try {
               this.audioReader.setIntraPacketTimeout(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("LOWER_3BIT_LIMIT")) {
            try {
               this.audioReader.setLower3BitLimit(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("LOWER_SYNC_SAMPLE_LIMIT")) {
            try {
               this.audioReader.setLowerSyncSampleLimit(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("MAX_BIT_POSITION")) {
            try {
               this.audioReader.setMaxBitPosition(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("READER_BAUD")) {
            try {
               this.audioReader.setReaderBaud(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("SAMPLES_PER_BIT")) {
            try {
               this.audioReader.setSamplesPerBit(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("UPPER_3BIT_LIMIT")) {
            try {
               this.audioReader.setUpper3BitLimit(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("UPPER_SYNC_SAMPLE_LIMIT")) {
            try {
               this.audioReader.setUpperSyncSampleLimit(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("OUTPUT_MODE")) {
            try {
               this.audioReader.setOutputMode(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("INPUT_SAMPLE_RATE_IN_HZ")) {
            try {
               this.audioReader.setSampleRate(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("OUTPUT_SAMPLE_RATE_IN_HZ")) {
            try {
               this.audioReader.setSampleRate(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("OUTPUT_STREAM_TYPE")) {
            try {
               this.audioReader.setOutputStreamType(Integer.parseInt(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("LOGIC_INVERTED")) {
            // Boolean.parseBoolean does not throw: only "true", in any case, gives true and every
            // other text gives false.
            try {
               this.audioReader.setLogicInverted(Boolean.parseBoolean(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("HIGH_COMPARATOR_THRESHOLD")) {
            // Short.parseShort rejects values outside -32768 to 32767, which then surface as a
            // ConfigException.
            try {
               this.audioReader.setHighComparatorThreshold(Short.parseShort(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("LOW_COMPARATOR_THRESHOLD")) {
            try {
               this.audioReader.setLowComparatorThreshold(Short.parseShort(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("HIGH_SAMPLE")) {
            try {
               this.audioReader.setHighSample(Short.parseShort(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("LOW_SAMPLE")) {
            try {
               this.audioReader.setLowSample(Short.parseShort(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("LOGIC_HIGH")) {
            try {
               this.audioReader.setLogicHigh(Short.parseShort(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else if (item.equalsIgnoreCase("LOGIC_LOW")) {
            try {
               this.audioReader.setLogicLow(Short.parseShort(value));
            } catch (Exception e) {
               throw new ConfigException("Invalid Configuration Value:" + value);
            }
         } else {
            throw new ConfigException("Invalid Configuration:" + item);
         }

      } catch (Exception e) {
         throw new ConfigException(e.getMessage());
      }
   }

   /**
    * Compares dotted versions part by part as longs, treating missing parts as 0, so "1.2" and
    * "1.2.0" compare equal and "1.10" is greater than "1.9".
    */
   private static int compareVersions(String a, String b) {
      String[] left = a.trim().split("\\.");
      String[] right = b.trim().split("\\.");
      try {
         for(int i = 0; i < Math.max(left.length, right.length); ++i) {
            long l = i < left.length ? Long.parseLong(left[i].trim()) : 0L;
            long r = i < right.length ? Long.parseLong(right[i].trim()) : 0L;
            if (l != r) {
               return l < r ? -1 : 1;
            }
         }
      } catch (NumberFormatException e) {
         // a version that is not numbers compares as text
         return a.compareTo(b);
      }

      return 0;
   }

   private boolean isPending() {
      return this.pending;
   }

   /**
    * Each pair of hex characters becomes one byte: "4142" gives {0x41, 0x42}. An odd length makes
    * the last charAt run past the end and throw; every caller catches this and returns its empty
    * default.
    */
   private static byte[] hexToBytes(String s) {
      int len = s.length();
      byte[] data = new byte[len / 2];

      for(int i = 0; i < len; i += 2) {
         data[i / 2] = (byte)((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
      }

      return data;
   }

   private void stopSession() {
      if (this.session != null) {
         this.session.stop();
      }

   }

   /**
    * True only when the last character is a carriage return; an empty or null input gives false.
    */
   private boolean endsWithCarriageReturn(String input) {
      try {
         if (input.length() > 0) {
            String item = Character.toString('\r');
            String value = Character.toString(input.charAt(input.length() - 1));
            if (item.compareTo(value) == 0) {
               return true;
            }
         }
      } catch (Exception e) {
         ;
      }

      return false;
   }

   /**
    * Frames Bluetooth text into records: chunks are joined until the text ends with a carriage
    * return, then the record is reported and parsed. It returns "OK" or "Error: " plus the
    * message, and serviceMessageHandler ignores the result.
    */
   private String processIncomingData(String data) {
      try {
         // Data arriving while not running is dropped along with any partial record.
         if (this.isRunning()) {
            if (data.length() <= 0) {
               if ((4L & this.eventFlags) > 0L) {
                  Message message = new Message();
                  message.what = 2;
                  message.obj = "";
                  this.outputHandler.sendMessage(message);
               }
            } else {
               // The start-of-data event fires only for the first chunk of a record, when nothing
               // is buffered yet.
               if (this.partialData.length() == 0 && (4L & this.eventFlags) > 0L) {
                  Message message = new Message();
                  message.what = 2;
                  message.obj = "";
                  this.outputHandler.sendMessage(message);
               }

               // Chunks "ab" and "c" plus a carriage return arrive as two messages and produce one
               // record on the second, "abc" plus the carriage return.
               this.partialData = this.partialData + data;
               if (this.endsWithCarriageReturn(this.partialData)) {
                  this.pending = false;
                  if ((1L & this.eventFlags) > 0L) {
                     Message message = new Message();
                     message.what = 3;
                     this.isPending();
                     // The message takes the record before parseTrackData runs, because its reset
                     // empties partialData.
                     message.obj = this.partialData;
                     this.outputHandler.sendMessage(message);
                  }

                  this.parseTrackData(this.partialData);
                  this.partialData = "";
               }
            }
         } else {
            this.partialData = "";
         }

         return "OK";
      } catch (Exception e) {
         return "Error: " + e.getMessage();
      }
   }

   private void startSession() {
      if (this.session != null) {
         this.session.start();
      }

   }

   /**
    * Returns the text between the first two carets of track 1: "%B123^X Y^2501?" gives "X Y";
    * fewer than two carets give "".
    */
   private String getCardholderNameFromTrack1() {
      try {
         String idx = this.getTrackData();
         if (idx.length() > 0) {
            int idx1 = idx.indexOf("^");
            int idx2 = -1;
            if (idx1 != -1) {
               idx2 = idx.indexOf("^", idx1 + 1);
            }

            if (idx1 != -1 && idx2 != -1) {
               return idx.substring(idx1 + 1, idx2);
            }
         }
      } catch (Exception e) {
         ;
      }

      return "";
   }

   /**
    * Finds the first comma-separated entry whose upper-cased text contains the upper-cased name
    * anywhere, and returns the trimmed second '='-separated part, upper-cased. With
    * "pan_mod10_checkdigit=false" the lookup for PAN_MOD10_CHECKDIGIT gives "FALSE"; no match
    * gives "".
    */
   private String getConfigValue(String name) {
      if (this.configString.length() > 0) {
         try {
            String[] items = this.configString.split(",");
            if (items.length > 0) {
               for (int i = 0; i < items.length; ++i) {
                  if (items[i].toUpperCase().indexOf(name.toUpperCase()) != -1) {
                     String[] keyValue = items[i].toUpperCase().split("=");
                     if (keyValue.length > 1) {
                        return keyValue[1].trim();
                     }
                  }
               }
            }
         } catch (Exception e) {
            ;
         }
      }

      return "";
   }

   /**
    * Track 2 first, then track 1 when the track 2 result is blank.
    */
   private String getPan() {
      String rc = this.getPanFromTrack2();
      if (rc.trim().length() == 0) {
         rc = this.getPanFromTrack1();
      }

      return rc;
   }

   /**
    * Skips '%' and the format character after it, ending before the first caret: "%B123^X^2501?"
    * gives "123".
    */
   private String getPanFromTrack1() {
      try {
         String idx = this.getTrackData();
         if (idx.length() > 0) {
            int idx1 = idx.indexOf("%");
            int idx2 = idx.indexOf("^");
            if (idx1 != -1 && idx2 != -1) {
               return idx.substring(idx1 + 2, idx2);
            }
         }
      } catch (Exception e) {
         ;
      }

      return "";
   }

   /**
    * Audio version 3 and later take the name from decoded track 1; older versions hex-decode tag
    * 8241 as US-ASCII, and only when tag C202 was present. Bluetooth reads track 1. Failures give
    * "".
    */
   public String getCardholderName() {
      String string = "";
      if (this.mode == READER_AUDIO) {
         try {
            if (this.encryptedBlock.length() > 0) {
               if (this.encryptionVersion.length() > 0 && Integer.parseInt(this.encryptionVersion) >= 3) {
                  return this.getCardholderNameFromTrack1();
               }

               string = this.getTagValue("8241", this.encryptedBlock);
               if (string.length() > 0) {
                  byte[] bytes = hexToBytes(string);
                  return new String(bytes, "US-ASCII");
               }
            }
         } catch (Exception e) {
            ;
         }
      } else if (this.mode == READER_BLUETOOTH) {
         try {
            string = this.getCardholderNameFromTrack1();
         } catch (Exception e) {
            ;
         }
      }

      return string;
   }

   /**
    * Older audio versions read tag 8246 as hexadecimal, so "10" means 16 digits; version 3 and
    * later with tag C203 present, and Bluetooth, use the stored account number's length.
    */
   public int getPanLength() {
      if (this.mode == READER_AUDIO) {
         try {
            if (this.cardholderName.length() > 0 && this.encryptionVersion.length() > 0 && Integer.parseInt(this.encryptionVersion) >= 3) {
               return this.accountNumber.length();
            }

            if (this.encryptedBlock.length() > 0) {
               String iLen = this.getTagValue("8246", this.encryptedBlock);
               if (iLen.length() > 0) {
                  return Integer.parseInt(iLen, 16);
               }
            }
         } catch (Exception e) {
            ;
         }
      } else if (this.mode == READER_BLUETOOTH) {
         try {
            return this.accountNumber.length();
         } catch (Exception e) {
            ;
         }
      }

      return 0;
   }

   /**
    * Discretionary data is the part of the seven-character expiration after its first four
    * characters; the older audio path hex-decodes tag 8245 instead.
    */
   public String getDiscretionaryData() {
      String discData = "";
      if (this.mode == READER_AUDIO) {
         try {
            if (this.encryptedBlock.length() > 0) {
               if (this.encryptionVersion.length() > 0 && Integer.parseInt(this.encryptionVersion) >= 3) {
                  String expiration = this.getExpiration();
                  if (expiration.length() > 6) {
                     discData = expiration.substring(4);
                  }

                  return discData;
               }

               discData = this.getTagValue("8245", this.encryptedBlock);
               if (discData.length() > 0) {
                  byte[] bytes = hexToBytes(discData);
                  return new String(bytes, "US-ASCII");
               }
            }
         } catch (Exception e) {
            ;
         }
      } else if (this.mode == READER_BLUETOOTH) {
         try {
            String expiration = this.getExpiration();
            if (expiration.length() > 6) {
               discData = expiration.substring(4);
            }
         } catch (Exception e) {
            ;
         }
      }

      return discData;
   }

   /**
    * Builds an empty document for CommandProcessor.processConfig to fill; any result other than
    * "OK", ignoring case, is thrown as a ConfigException with that text.
    */
   public ConfigDocument parseConfiguration(String configuration) throws ConfigException {
      ConfigDocument doc = new ConfigDocument();
      doc.section = new ConfigSection();
      doc.section.block = new ConfigBlock();
      doc.section.payload = new TransactionType();
      doc.section.data = "";
      String rc = this.commandProcessor.processConfig(configuration, doc);
      if (!rc.equalsIgnoreCase("OK")) {
         throw new ConfigException(rc);
      } else {
         return doc;
      }
   }

   /**
    * Builds a request whose parameter slot 3 holds the same version string "101.22" that
    * applyConfigGroup checks and slot 1 the service number; without caller device info, a default
    * names Android and puts the upper-cased Build.MODEL in slot 5. A result starting "Error:" is
    * thrown; any other is returned.
    */
   public String sendCommand(String command, String data, int service, DeviceInfo deviceInfo, String info, int timeout) throws ConfigException {
      RequestMessage config = new RequestMessage();
      ConfigDocument doc = new ConfigDocument();
      config.body = new RequestBody();
      config.body.parameters = new ParameterSet();
      config.body.parameters.set(3, "101.22");
      config.body.parameters.set(0, "1");
      config.body.parameters.set(1, String.valueOf(service));
      if (deviceInfo != null) {
         config.body.deviceInfo = deviceInfo;
      } else {
         config.body.deviceInfo = new DeviceInfo();
         config.body.deviceInfo.set(3, "Android");
         config.body.deviceInfo.set(5, Build.MODEL.toUpperCase());
      }

      config.body.version = "1";
      doc.section = new ConfigSection();
      doc.section.block = new ConfigBlock();
      doc.section.payload = new TransactionType();
      doc.section.data = "";
      String rc = this.commandProcessor.processCommand(command, data, info, config, null, timeout);
      if (rc.startsWith("Error:")) {
         throw new ConfigException(rc);
      } else {
         return rc;
      }
   }

   public int getMode() {
      return this.mode;
   }

   /**
    * Audio reads tag 8301 from the tag list once tag C203 was present; Bluetooth returns the tenth
    * field of a record with at least 13 fields.
    */
   public String getSerialNumber() {
      String id;
      if (this.mode == READER_AUDIO) {
         try {
            if (this.cardholderName.length() > 0) {
               id = this.getTagValue("8301", this.cardholderName);
               return id;
            }
         } catch (Exception e) {
            ;
         }
      } else if (this.mode == READER_BLUETOOTH) {
         try {
            if (this.fields.length >= 13) {
               id = this.fields[9];
               return id;
            }
         } catch (Exception e) {
            ;
         }
      }

      id = "";
      return id;
   }

   /**
    * Only audio data carries a model: the first four characters of the raw track string, such as
    * C101.
    */
   public String getDeviceModel() {
      if (this.mode == READER_AUDIO) {
         try {
            if (this.trackData.length() >= 4) {
               return this.trackData.substring(0, 4);
            }
         } catch (Exception e) {
            ;
         }
      }

      return "";
   }

   /**
    * The data argument is not consulted: in audio mode the tag is looked up in tagList from the
    * last parse, and a missing list or any error gives "". Other modes always give "".
    */
   public String getTagValue(String tag, String data) {
      if (this.mode == READER_AUDIO) {
         try {
            return this.findTagValue(tag);
         } catch (Exception e) {
            ;
         }
      }

      return "";
   }

   /**
    * Returns the value of the first entry whose tag matches ignoring case, or "" when none does; a
    * null tagList or an entry without a tag throws, which getTagValue catches.
    */
   public String findTagValue(String tagID) {
      ListIterator<HashMap<String, String>> i = this.tagList.listIterator();

      HashMap<String, String> entry;
      do {
         if (!i.hasNext()) {
            return "";
         }

         entry = i.next();
      } while(!entry.get("tag").equalsIgnoreCase(tagID));

      return entry.get("value");
   }

   /**
    * Audio version 3 and later read tag 830A; older versions fall back to 8211 when 830A is empty.
    * Bluetooth returns the third record field. Segments 2 and 3 below follow the same pattern with
    * 830B/8212 and 830C/8213, and record fields 3 and 4.
    */
   public String getNameSegment1() {
      String nameID;
      if (this.mode == READER_AUDIO) {
         try {
            if (this.cardholderName.length() > 0) {
               if (this.encryptionVersion.length() > 0 && Integer.parseInt(this.encryptionVersion) >= 3) {
                  nameID = this.getTagValue("830A", this.cardholderName);
                  return nameID;
               }

               nameID = this.getTagValue("830A", this.cardholderName);
               if (nameID.length() == 0) {
                  nameID = this.getTagValue("8211", this.cardholderName);
               }

               return nameID;
            }
         } catch (Exception e) {
            ;
         }
      } else if (this.mode == READER_BLUETOOTH) {
         try {
            if (this.fields.length >= 13) {
               nameID = this.fields[2];
               return nameID;
            }
         } catch (Exception e) {
            ;
         }
      }

      nameID = "";
      return nameID;
   }

   /**
    * Version 3 and later hex-decode tag 8221 into track 1. Older versions, once an account number
    * exists, build a synthetic track "%B<pan>^<name>^<expiration>", padded with '0' to 77
    * characters and closed with '?', 78 in all. Bluetooth returns the '?'-split piece that starts
    * with '%'.
    */
   public String getTrackData() {
      String trackID = "";
      if (this.mode == READER_AUDIO) {
         try {
            if (this.encryptionVersion.length() > 0 && Integer.parseInt(this.encryptionVersion) >= 3) {
               if (this.encryptedBlock.length() > 0) {
                  trackID = this.getTagValue("8221", this.encryptedBlock);
                  if (trackID.length() > 0) {
                     byte[] bytes = hexToBytes(trackID);
                     return new String(bytes, "US-ASCII");
                  }
               }

               return trackID;
            }

            if (this.accountNumber.length() > 0) {
               // %S upper-cases each argument, so letters in the name come out in capitals.
               trackID = String.format("%%B%S^%S^%S", this.accountNumber, this.getCardholderName(), this.expirationDate);

               for(int idx = trackID.length(); idx < 77; ++idx) {
                  trackID = trackID + "0";
               }

               return trackID + "?";
            }
         } catch (Exception e) {
            ;
         }
      } else if (this.mode == READER_BLUETOOTH) {
         try {
            for(int idx = 0; idx < this.subFields.length; ++idx) {
               if (this.subFields[idx].startsWith("%")) {
                  return this.subFields[idx];
               }
            }
         } catch (Exception e) {
            ;
         }
      }

      return trackID;
   }

   public String getNameSegment2() {
      String nameID;
      if (this.mode == READER_AUDIO) {
         try {
            if (this.cardholderName.length() > 0) {
               if (this.encryptionVersion.length() > 0 && Integer.parseInt(this.encryptionVersion) >= 3) {
                  nameID = this.getTagValue("830B", this.cardholderName);
                  return nameID;
               }

               nameID = this.getTagValue("830B", this.cardholderName);
               if (nameID.length() == 0) {
                  nameID = this.getTagValue("8212", this.cardholderName);
               }

               return nameID;
            }
         } catch (Exception e) {
            ;
         }
      } else if (this.mode == READER_BLUETOOTH) {
         try {
            if (this.fields.length >= 13) {
               nameID = this.fields[3];
               return nameID;
            }
         } catch (Exception e) {
            ;
         }
      }

      nameID = "";
      return nameID;
   }

   /**
    * Same scheme as getTrackData for track 2: tag 8222 when decoded, otherwise
    * ";<pan>=<expiration>" padded with '0' to 38 characters plus '?', or the piece starting with
    * ';' over Bluetooth.
    */
   public String getTrack2Data() {
      String trackID = "";
      if (this.mode == READER_AUDIO) {
         try {
            if (this.encryptionVersion.length() > 0 && Integer.parseInt(this.encryptionVersion) >= 3) {
               if (this.encryptedBlock.length() > 0) {
                  trackID = this.getTagValue("8222", this.encryptedBlock);
                  if (trackID.length() > 0) {
                     byte[] bytes = hexToBytes(trackID);
                     return new String(bytes, "US-ASCII");
                  }
               }

               return trackID;
            }

            if (this.accountNumber.length() > 0) {
               trackID = String.format(";%S=%S", this.accountNumber, this.expirationDate);

               for(int idx = trackID.length(); idx < 38; ++idx) {
                  trackID = trackID + "0";
               }

               return trackID + "?";
            }
         } catch (Exception e) {
            ;
         }
      } else if (this.mode == READER_BLUETOOTH) {
         try {
            for(int idx = 0; idx < this.subFields.length; ++idx) {
               if (this.subFields[idx].startsWith(";")) {
                  return this.subFields[idx];
               }
            }
         } catch (Exception e) {
            ;
         }
      }

      return trackID;
   }

   public String getNameSegment3() {
      String nameID;
      if (this.mode == READER_AUDIO) {
         try {
            if (this.cardholderName.length() > 0) {
               if (this.encryptionVersion.length() > 0 && Integer.parseInt(this.encryptionVersion) >= 3) {
                  nameID = this.getTagValue("830C", this.cardholderName);
                  return nameID;
               }

               nameID = this.getTagValue("830C", this.cardholderName);
               if (nameID.length() == 0) {
                  nameID = this.getTagValue("8213", this.cardholderName);
               }

               return nameID;
            }
         } catch (Exception e) {
            ;
         }
      } else if (this.mode == READER_BLUETOOTH) {
         try {
            if (this.fields.length >= 13) {
               nameID = this.fields[4];
               return nameID;
            }
         } catch (Exception e) {
            ;
         }
      }

      nameID = "";
      return nameID;
   }

   public boolean isRunning() {
      return this.running;
   }

   /**
    * Audio mode starts the session and reports arg1 1, or arg1 3 when no session exists; Bluetooth
    * mode starts an asynchronous connection whose outcome arrives later through
    * serviceMessageHandler. Calls while starting is set do nothing.
    */
   public void connect() {
      if (!this.starting) {
         if (this.mode == READER_AUDIO) {
            if (this.session == null) {
               this.outputHandler.obtainMessage(1, 3, -1).sendToTarget();
            } else {
               try {
                  this.startSession();
                  this.running = true;
                  this.starting = true;
                  this.outputHandler.obtainMessage(1, 1, -1).sendToTarget();
                  return;
               } catch (Exception e) {
                  ;
               }
            }

            // Reached when there is no session or startSession threw; both flags are cleared.
            this.running = false;
            this.starting = false;
         } else if (this.mode == READER_BLUETOOTH) {
            try {
               this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
               BluetoothDevice remoteDevice = this.bluetoothAdapter.getRemoteDevice(this.deviceAddress);
               if (remoteDevice == null) {
                  return;
               }

               this.bluetoothDevice = remoteDevice;
               if (this.bluetoothAdapter == null) {
                  return;
               }

               if (!this.bluetoothAdapter.isEnabled()) {
                  return;
               }

               if (this.bluetoothService == null) {
                  this.bluetoothService = new CardReader.BluetoothService(this.serviceMessageHandler);
               }

               // In states 0 and 1 a connection attempt starts and the switch falls through to the
               // break; in state 2 an attempt is already under way; in state 3 the link is up, so
               // the flags are set directly.
               switch(this.bluetoothService.getState()) {
               case 0:
               case 1:
                  // The 5 is stored as the service's connectType.
                  this.bluetoothService.connect(this.bluetoothDevice, 5);
               case 2:
               default:
                  break;
               case 3:
                  this.running = true;
                  this.starting = true;
               }
            } catch (Exception e) {
               ;
            }
         }

      }
   }

   /**
    * Applies a group only while stopped, in audio mode, with a session. The group's info slot 3
    * holds the minimum version, and one newer than 101.22 is rejected before anything is applied.
    * Items are applied in order; a failing item stops the rest while earlier ones stay applied.
    */
   public void applyConfigGroup(ConfigGroup group) throws ConfigException {
      DebugLog.log("CardReader.SCRA", "setConfigurationParams");
      if (!this.running && this.mode == READER_AUDIO && this.session != null && group != null) {
         if (group.items.size() <= 0) {
            ;
         } else {
            String minSDK = (String)group.info.get(3);
            // Versions compare part by part as numbers: "101.3" and "99" pass, "101.23" is rejected.
            if (minSDK.length() > 0 && compareVersions(minSDK, "101.22") > 0) {
               DebugLog.log("CardReader.SCRA", "SDK Update is Required");
               throw new ConfigException("Device not supported on current SDK. Device requires SDK version " + minSDK + " or greater");
            } else {
               for(int i = 0; i < group.items.size(); ++i) {
                  this.applyAudioConfig(((ConfigItem)group.items.elementAt(i)).name, ((ConfigItem)group.items.elementAt(i)).value);
               }

               // The session gets the updated reader only after all items succeed.
               this.session.setAudioReader(this.audioReader);
            }
         }
      }
   }

   /**
    * Stores the string first, so getConfigValue can read it even when no session exists or a later
    * item throws. Entries are split on ',' and then '='; only entries with exactly one '=' are
    * applied, with name and value upper-cased and trimmed.
    */
   public void applyConfigString(String configuration) throws ConfigException {
      if (!this.running && this.mode == READER_AUDIO) {
         this.configString = configuration;
         if (this.session != null) {
            String[] items = this.configString.split(",");
            if (items.length <= 0) {
               ;
            } else {
               for(int i = 0; i < items.length; ++i) {
                  String[] keyValue = items[i].split("=");
                  if (keyValue.length == 2) {
                     this.applyAudioConfig(keyValue[0].toUpperCase().trim(), keyValue[1].toUpperCase().trim());
                  }
               }

               this.session.setAudioReader(this.audioReader);
            }
         }
      }
   }

   /**
    * Applies each non-empty group whose device slot 5 equals Build.MODEL, ignoring case, then
    * hands the reader to the session. A single non-matching group throws at once; several groups
    * with none matching throw after the loop. deviceNotFound is set by every non-empty group,
    * matched or not.
    */
   public void applyConfigDocument(ConfigDocument doc) throws ConfigException {
      if (!this.running && this.mode == READER_AUDIO && this.session != null) {
         if (doc == null) {
            ;
         } else if (doc.section.block.size() <= 0) {
            ;
         } else {
            boolean deviceFound = false;
            boolean deviceNotFound = false;

            for(int i = 0; i < doc.section.block.size(); ++i) {
               ConfigGroup group = (ConfigGroup)doc.section.block.elementAt(i);
               if (group.items.size() > 0) {
                  String model = group.device.get(5).toString();
                  if (model != null) {
                     if (model.equalsIgnoreCase(Build.MODEL)) {
                        this.applyConfigGroup(group);
                        deviceFound = true;
                        deviceNotFound = true;
                        continue;
                     }

                     if (doc.section.block.size() == 1) {
                        throw new ConfigException("Configuration does not match the device");
                     }
                  }

                  deviceNotFound = true;
               }
            }

            if (deviceFound) {
               this.session.setAudioReader(this.audioReader);
            } else if (deviceNotFound) {
               throw new ConfigException("No matching configuration found for this device");
            }

         }
      }
   }

   /**
    * Parses the text through CommandProcessor and applies the result; empty text, a running
    * reader, Bluetooth mode or a missing session make it do nothing.
    */
   public void loadConfiguration(String configuration) throws ConfigException {
      if (!this.running && this.mode == READER_AUDIO && this.session != null && configuration.length() > 0) {
         ConfigDocument doc = this.parseConfiguration(configuration);
         if (doc == null) {
            DebugLog.log("CardReader.SCRA", "Configuration Not Found");
         } else {
            this.applyConfigDocument(doc);
         }
      }

   }

   /**
    * Ignored while starting is set, so the mode cannot change under a live connection.
    */
   public void setMode(int mode) {
      if (!this.starting) {
         this.mode = mode;
      }

   }

   /**
    * Clears the per-card values and Bluetooth framing state; mode, configString,
    * encryptionVersion, tagList and cardType are kept.
    */
   public void reset() {
      this.firstField = "";
      this.partialData = "";
      statusCode = "";
      this.trackData = "";
      this.fields = null;
      this.subFields = null;
      this.pending = false;
      this.encryptedTrack = "";
      this.cardholderName = "";
      this.encryptedBlock = "";
      this.rawTagC302 = "";
      this.rawTagC303 = "";
      this.rawTagC304 = "";
      this.expirationDate = "";
      this.accountNumber = "";
   }

   /**
    * Audio stops the session and reports state 0 at once. Bluetooth only stops the service; the
    * state 0 it posts comes back through serviceMessageHandler, which then clears the flags.
    */
   public void stopReading() {
      if (this.mode == READER_AUDIO) {
         try {
            this.stopSession();
            this.outputHandler.obtainMessage(1, 0, -1).sendToTarget();
            this.starting = false;
            this.running = false;
         } catch (Exception e) {
            this.running = false;
            this.starting = false;
         }
      } else if (this.mode == READER_BLUETOOTH) {
         try {
            if (this.bluetoothService != null) {
               this.bluetoothService.stop();
            }
         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * The date digits: the first four characters of the expiration, or hex-decoded tag 8244 on the
    * older audio path.
    */
   public String getFirstFourDigits() {
      String digits = "";
      if (this.mode == READER_AUDIO) {
         try {
            if (this.encryptedBlock.length() > 0) {
               if (this.encryptionVersion.length() > 0 && Integer.parseInt(this.encryptionVersion) >= 3) {
                  String expiration = this.getExpiration();
                  if (expiration.length() > 6) {
                     digits = expiration.substring(0, 4);
                  }

                  return digits;
               }

               digits = this.getTagValue("8244", this.encryptedBlock);
               if (digits.length() > 0) {
                  byte[] bytes = hexToBytes(digits);
                  return new String(bytes, "US-ASCII");
               }
            }
         } catch (Exception e) {
            ;
         }
      } else if (this.mode == READER_BLUETOOTH) {
         try {
            String expiration = this.getExpiration();
            if (expiration.length() > 6) {
               digits = expiration.substring(0, 4);
            }
         } catch (Exception e) {
            ;
         }
      }

      return digits;
   }

   /**
    * First six account digits, or hex-decoded tag 8242 on the older audio path; an account number
    * shorter than six gives "".
    */
   public String getFirstSixDigits() {
      String digits = "";
      if (this.mode == READER_AUDIO) {
         try {
            if (this.encryptedBlock.length() > 0) {
               if (this.encryptionVersion.length() > 0 && Integer.parseInt(this.encryptionVersion) >= 3) {
                  if (this.accountNumber.length() >= 6) {
                     digits = this.accountNumber.substring(0, 6);
                  }

                  return digits;
               }

               digits = this.getTagValue("8242", this.encryptedBlock);
               if (digits.length() > 0) {
                  byte[] bytes = hexToBytes(digits);
                  return new String(bytes, "US-ASCII");
               }
            }
         } catch (Exception e) {
            ;
         }
      } else {
         try {
            if (this.mode == READER_BLUETOOTH && this.accountNumber.length() >= 6) {
               digits = this.accountNumber.substring(0, 6);
            }
         } catch (Exception e) {
            ;
         }
      }

      return digits;
   }

   /**
    * Last four account digits, or hex-decoded tag 8243 on the older audio path; the account number
    * must be longer than four characters.
    */
   public String getLastFourDigits() {
      String digits = "";
      if (this.mode == READER_AUDIO) {
         try {
            if (this.encryptedBlock.length() > 0) {
               if (this.encryptionVersion.length() > 0 && Integer.parseInt(this.encryptionVersion) >= 3) {
                  if (this.accountNumber.length() > 4) {
                     digits = this.accountNumber.substring(this.accountNumber.length() - 4);
                  }

                  return digits;
               }

               digits = this.getTagValue("8243", this.encryptedBlock);
               if (digits.length() > 0) {
                  byte[] bytes = hexToBytes(digits);
                  return new String(bytes, "US-ASCII");
               }
            }
         } catch (Exception e) {
            ;
         }
      } else {
         try {
            if (this.mode == READER_BLUETOOTH && this.accountNumber.length() > 4) {
               digits = this.accountNumber.substring(this.accountNumber.length() - 4);
            }
         } catch (Exception e) {
            ;
         }
      }

      return digits;
   }

   static {
      ERROR_BASE = 0 + 10;
      ERROR_RETRY = 0 + 11;
      SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
   }

   /**
    * Starts in audio mode with eventFlags 3, so complete-data events are on and start-of-data
    * events (0x4) are off. A failing ReaderSession.getInstance leaves session null, which makes
    * audio connect report arg1 3 and the configuration loaders do nothing.
    */
   public CardReader(Handler handler) {
      this.mode = READER_AUDIO;
      this.deviceName = "";
      this.partialData = "";
      this.deviceAddress = "";
      this.pending = false;
      this.outputHandler = handler;
      cardType = 0;
      this.running = false;
      this.starting = false;
      this.encryptedBlock = "";
      this.encryptedTrack = "";
      this.cardholderName = "";
      this.rawTagC302 = "";
      this.rawTagC303 = "";
      this.rawTagC304 = "";
      this.expirationDate = "";
      this.accountNumber = "";
      this.encryptionVersion = "";
      this.configString = "";
      this.eventFlags = 3L;

      try {
         this.session = ReaderSession.getInstance(this.callbackHandler);
      } catch (Exception e) {
         ;
      }

      this.audioReader = AudioReader.getInstance();
      this.commandProcessor = new CommandProcessor();
   }

   /**
    * Relays audio-session messages to outputHandler: 2 becomes a start event if bit 0x4 is set, 3
    * is parsed and then forwarded if bit 0x1 is set, 4, 5 and 6 become what 4, and 7 becomes what
    * 5 when arg1 is 3, else what 4. Exceptions are swallowed.
    */
   private class ReaderMessageCallback implements android.os.Handler.Callback {
      @Override
      public boolean handleMessage(Message msg) {
         try {
            switch(msg.what) {
            case 2:
               if ((4L & CardReader.this.eventFlags) <= 0L) {
                  return false;
               }

               CardReader.this.outputHandler.obtainMessage(2, "").sendToTarget();
               break;
            case 3:
               if (msg.obj == null) {
                  return false;
               }

               // Parsing happens before the event check, so the getters are filled even when the
               // data event is disabled.
               CardReader.this.trackData = (String)msg.obj;
               CardReader.this.parseTrackData(CardReader.this.trackData);
               if ((1L & CardReader.this.eventFlags) <= 0L) {
                  return false;
               }

               CardReader.this.outputHandler.obtainMessage(3, CardReader.this.trackData).sendToTarget();
               break;
            case 4:
               CardReader.this.outputHandler.obtainMessage(4).sendToTarget();
               break;
            case 5:
               CardReader.this.outputHandler.obtainMessage(4).sendToTarget();
               break;
            case 6:
               CardReader.this.outputHandler.obtainMessage(4).sendToTarget();
               break;
            case 7:
               if (msg.arg1 == 3) {
                  CardReader.this.outputHandler.obtainMessage(5).sendToTarget();
               } else {
                  CardReader.this.outputHandler.obtainMessage(4).sendToTarget();
               }
               break;
            default:
               return false;
            }
         } catch (Exception e) {
            ;
         }

         return false;
      }
   }

   /**
    * Owns the Bluetooth link: one ConnectThread while connecting, one ConnectedThread while
    * connected, and a state of 0 after stop, 1 after start2 or a failure, 2 while connecting and 3
    * when connected. Methods touching these are synchronized because the worker threads call back
    * into it.
    */
   private class BluetoothService {
      private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      private final Handler handler;
      private CardReader.BluetoothService.ConnectThread connectThread;
      private CardReader.BluetoothService.ConnectedThread connectedThread;
      private int state = 0;
      private int connectType;

      public BluetoothService(Handler handler) {
         this.handler = handler;
      }

      /**
       * Every state change is posted as what 1 with the state in arg1, which serviceMessageHandler
       * maps to outward events.
       */
      private synchronized void setState2(int state) {
         DebugLog.log("CardReader.SCRA", "BulleTService:setState() " + this.state + " -> " + state);
         this.state = state;
         this.handler.obtainMessage(1, state, -1).sendToTarget();
      }

      /**
       * Both failure paths report state 1.
       */
      private void connectionFailed() {
         this.setState2(1);
      }

      private void connectionLost() {
         this.setState2(1);
      }

      public synchronized int getState() {
         return this.state;
      }

      /**
       * Closes any connected socket, and any pending attempt when already connecting, before
       * starting a new ConnectThread. State 2 is posted after start, but the thread's own failure
       * report is synchronized on this service, so it cannot post state 1 until this method
       * returns.
       */
      public synchronized void connect(BluetoothDevice device, int type) {
         DebugLog.log("CardReader.SCRA", "BulleTService:connect to: " + device);
         this.connectType = type;
         if (this.state == 2 && this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
         }

         if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
         }

         this.connectThread = new CardReader.BluetoothService.ConnectThread(device);
         this.connectThread.start();
         this.setState2(2);
      }

      /**
       * Called from ConnectThread after a successful connect; the device name is posted before
       * state 3 on the same handler queue, so it is stored by the time the connected event goes
       * out.
       */
      public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
         DebugLog.log("CardReader.SCRA", "BulleTService:connected");
         if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
         }

         if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
         }

         this.connectedThread = new CardReader.BluetoothService.ConnectedThread(socket);
         this.connectedThread.start();
         Message msg = this.handler.obtainMessage(6);
         Bundle bundle = new Bundle();
         bundle.putString("magtek_device_name", device.getName());
         msg.setData(bundle);
         this.handler.sendMessage(msg);
         this.setState2(3);
      }

      /**
       * Drops both threads and returns to state 1; ConnectThread calls it after a failed attempt.
       */
      public synchronized void start2() {
         DebugLog.log("CardReader.SCRA", "BulleTService:start");
         if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
         }

         if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
         }

         this.setState2(1);
      }

      /**
       * Same as start2 but ends in state 0, which serviceMessageHandler reports as disconnected.
       */
      public synchronized void stop() {
         DebugLog.log("CardReader.SCRA", "BulleTService:stop");
         if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
         }

         if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
         }

         this.setState2(0);
      }

      /**
       * Reads the connected socket until it fails, posting each read as what 4 to the service
       * handler.
       */
      private class ConnectedThread extends Thread {
         private final BluetoothSocket socket;
         private final InputStream inputStream;
         private final OutputStream outputStream;

         public ConnectedThread(BluetoothSocket socket) {
            DebugLog.log("CardReader.SCRA", "BulleTService:create ConnectedThread");
            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
               tmpIn = socket.getInputStream();
               tmpOut = socket.getOutputStream();
            } catch (IOException e) {
               DebugLog.log("CardReader.SCRA", "BulleTService:temp sockets not created:" + e.getMessage());
            }

            this.inputStream = tmpIn;
            this.outputStream = tmpOut;
         }

         @Override
         public void run() {
            DebugLog.log("CardReader.SCRA", "BEGIN mConnectedThread");

            while(true) {
               try {
                  // A fresh buffer per read keeps a queued message's bytes from being overwritten
                  // by the next read, since the handler processes them later on the main thread.
                  byte[] buffer = new byte[1024];
                  int bytes = this.inputStream.read(buffer);
                  BluetoothService.this.handler.obtainMessage(4, bytes, -1, buffer).sendToTarget();
               } catch (IOException e) {
                  DebugLog.log("CardReader.SCRA", "BulleTService:disconnected:" + e.getMessage());
                  BluetoothService.this.connectionLost();
                  return;
               }
            }
         }

         public void cancel() {
            try {
               this.socket.close();
            } catch (IOException e) {
               DebugLog.log("CardReader.SCRA", "BulleTService:close() of connect socket failed:" + e.getMessage());
            }

         }
      }

      /**
       * Opens the socket for one device; the socket is created in the constructor on the caller's
       * thread and connected in run on this thread.
       */
      private class ConnectThread extends Thread {
         private final BluetoothSocket socket;
         private final BluetoothDevice device;

         public ConnectThread(BluetoothDevice device) {
            this.device = device;
            BluetoothSocket tmp = null;

            try {
               tmp = RfcommSocketFactory.createSocket(device, CardReader.SERIAL_PORT_UUID, true);
            } catch (IOException e) {
               DebugLog.log("CardReader.SCRA", "BulleTService:create() failed:" + e.getMessage());
            }

            this.socket = tmp;
         }

         @Override
         public void run() {
            DebugLog.log("CardReader.SCRA", "BEGIN mConnectThread");
            this.setName("ConnectThread");
            // Discovery is cancelled before the blocking connect call.
            BluetoothService.this.adapter.cancelDiscovery();

            try {
               this.socket.connect();
            } catch (IOException e) {
               BluetoothService.this.connectionFailed();

               try {
                  this.socket.close();
               } catch (IOException closeError) {
                  DebugLog.log("CardReader.SCRA", "BulleTService:unable to close() socket during connection failure:" + closeError.getMessage());
               }

               BluetoothService.this.start2();
               return;
            }

            // The reference is cleared under the service lock before connected runs, so
            // connected's cancel of connectThread does not close the socket just opened.
            synchronized(BluetoothService.this) {
               BluetoothService.this.connectThread = null;
            }

            BluetoothService.this.connected(this.socket, this.device);
         }

         public void cancel() {
            try {
               this.socket.close();
            } catch (IOException e) {
               DebugLog.log("CardReader.SCRA", "BulleTService:close() of connect socket failed:" + e.getMessage());
            }

         }
      }
   }
}
