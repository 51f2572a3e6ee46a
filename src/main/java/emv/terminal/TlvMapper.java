/*
 * Converts parsed TLV entries, each a tag string with a list of integer byte values, into maps,
 * enum results and display strings. Every method is static, takes the entry list and keeps no
 * state, so calls can come in any order. Most methods pick out specific tags and ignore the rest,
 * and many read only the first value element, which throws IndexOutOfBoundsException when that
 * value is empty. Nested values are parsed again through TlvUtil.parseTlvList or parseTlvMap. Byte
 * lists become text through TlvUtil.bytesToString or hex through TlvUtil.bytesToHex.
 */
package emv.terminal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

class TlvMapper {
    /**
     * Every entry lands in the table: the nine tags listed below are converted as text, and any
     * other tag as hex. A tag seen twice keeps its last value.
     */
    static Hashtable<String, String> mapTlvStrings(ArrayList<TlvUtil.TlvEntry> results) {
        Hashtable<String, String> tag_hashtable_string = new Hashtable();
        for(TlvUtil.TlvEntry i : results){

            // Matching is exact and case-sensitive, so an upper-case tag such as DF8239 takes the
            // default hex path.
            switch (i.getTag()) {
                case "df8239":
                    tag_hashtable_string.put("df8239", TlvUtil.bytesToString(i.getValue()));
                    break;

                case "df826e":
                    tag_hashtable_string.put("df826e", TlvUtil.bytesToString(i.getValue()));
                    break;

                case "d3":
                    tag_hashtable_string.put("d3", TlvUtil.bytesToString(i.getValue()));
                    break;

                case "d5":
                    tag_hashtable_string.put("d5", TlvUtil.bytesToString(i.getValue()));
                    break;

                case "d6":
                    tag_hashtable_string.put("d6", TlvUtil.bytesToString(i.getValue()));
                    break;

                case "d7":
                    tag_hashtable_string.put("d7", TlvUtil.bytesToString(i.getValue()));
                    break;

                case "df12":
                    tag_hashtable_string.put("df12", TlvUtil.bytesToString(i.getValue()));
                    break;

                case "df5d":
                    tag_hashtable_string.put("df5d", TlvUtil.bytesToString(i.getValue()));
                    break;

                case "df5e":
                    tag_hashtable_string.put("df5e", TlvUtil.bytesToString(i.getValue()));
                    break;

                default:
                    // bytesToHex gets the value's full size as the length, so every byte is
                    // converted.
                    tag_hashtable_string.put(i.getTag(),TlvUtil.bytesToHex(i.getValue(),i.getValue().size()) );
                    break;
            }
        }
        return tag_hashtable_string;
    }

    /**
     * Only df8221 and df50 entries contribute. The table stays empty when neither appears, and a
     * repeated tag overwrites the earlier one.
     */
    static Hashtable<String, Object> mapCardStatus(ArrayList<TlvUtil.TlvEntry> results) {
        Hashtable<String, Object> device_status_details = new Hashtable();
        for(TlvUtil.TlvEntry i : results){
            if (i.getTag().equals("df8221")){
                // The first value element is stored as its decimal text; a value starting with 5
                // gives "5".
                device_status_details.put("Reserved", String.valueOf(i.getValue().get(0)));
            }
            else if (i.getTag().equals("df50")) {
                Commands.CardStatusCode card_status;
                // The first element is matched as an int, so 0xFE matches 254 and gives BAD_SWIPE.
                // Any code without a case, such as 4, becomes UNKNOWN_ERROR.
                switch ((int) i.getValue().get(0)){
                    case 0:
                        card_status = Commands.CardStatusCode.NO_CARD;
                        break;
                    case 1:
                        card_status = Commands.CardStatusCode.INSERTED_CARD;
                        break;
                    case 2:
                        card_status = Commands.CardStatusCode.SWIPED_CARD;
                        break;
                    case 3:
                        card_status = Commands.CardStatusCode.TAPPED_CARD;
                        break;
                    case 0xFE:
                        card_status = Commands.CardStatusCode.BAD_SWIPE;
                        break;
                    case 0xFA:
                        card_status = Commands.CardStatusCode.HOST_INPUT_DATA_INVALID;
                        break;
                    case 0xF9:
                        card_status = Commands.CardStatusCode.KEY_ERROR;
                        break;
                    case 0xFC:
                        card_status = Commands.CardStatusCode.MAGHEAD_ERROR;
                        break;
                    case 0xFF:
                        card_status = Commands.CardStatusCode.NOT_ICC_CARD_INSERTED;
                        break;
                    default:
                        card_status = Commands.CardStatusCode.UNKNOWN_ERROR;
                        break;
                }

                // The enum itself is stored, not its code, which is why the table holds Object
                // values.
                device_status_details.put(Commands.EmvStatusFields.CardStatus.getCode(), card_status);
                // The log shows the status enum's own code, read through getCode.
                timber.log.Timber.i(String.format("Card status %s", card_status.getCode()));
            }
        }
        return device_status_details;
    }

    /**
     * Logs one line for each df0e entry whose first value is 1 to 7; nothing is returned.
     */
    static void logCardMode(ArrayList<TlvUtil.TlvEntry> results){

       for(TlvUtil.TlvEntry j : results) {
            if (j.getTag().equals("df0e")) {
                String modeString;
                switch (j.getValue().get(0)) {
                    case 1:
                        modeString = "Magstripe";
                        break;
                    case 2:
                        modeString = "Insert";
                        break;
                    case 3:
                        modeString = "Magstripe + Insert";
                        break;
                    case 4:
                        modeString = "Contactless";
                        break;
                    case 5:
                        modeString = "Contactless + Magstripe";
                        break;
                    case 6:
                        modeString = "Contactless + Insert";
                        break;
                    case 7:
                        modeString = " Contactless + Insert + Magstripe";
                        break;
                    default:
                        // This continue applies to the for loop, so codes outside 1 to 7 skip the
                        // log call.
                        continue;
                }
                timber.log.Timber.i("Card Mode: " + modeString);

            }
       }
    }

    /**
     * Walks the list in order and returns on the first df8524 or df860e entry whose first value
     * has a case. An entry with an unlisted code is passed over, and the search goes on.
     */
    static Commands.PinEntryResult getPinResult(ArrayList<TlvUtil.TlvEntry> tlv_arraylist){
        for(int i=0; i < tlv_arraylist.size(); i++){
            if (tlv_arraylist.get(i).getTag().equals("df8524")){
                // Codes 3 to 254 have no case for this tag.
                switch ((int) tlv_arraylist.get(i).getValue().get(0)){
                    case 0:
                        return Commands.PinEntryResult.Confirmed;

                    case 1:
                        return Commands.PinEntryResult.Cancel;

                    case 2:
                        return Commands.PinEntryResult.Timeout;

                    case 255:
                        return Commands.PinEntryResult.InvalidInput;
                }
            }
            else if (tlv_arraylist.get(i).getTag().equals("df860e")){
                switch ((int) tlv_arraylist.get(i).getValue().get(0)){
                    case 0:
                        return Commands.PinEntryResult.Confirmed;

                    case 1:
                        return Commands.PinEntryResult.Timeout;

                    case 2:
                        return Commands.PinEntryResult.Cancel;

                    case 3:
                        return Commands.PinEntryResult.InvalidInput;
                }
            }
        }

        // Null means no entry of either tag carried a listed code.
        return null;
    }

    /**
     * Collects six amount and currency tags under their DataTag codes. Other tags are skipped, and
     * a repeated tag overwrites the earlier value.
     */
    static Hashtable<String, Integer> mapAmounts(ArrayList<TlvUtil.TlvEntry> results) {
        Hashtable<String, Integer> hashtable = new Hashtable();

        for(TlvUtil.TlvEntry i : results){
            String hex;
            Commands.DataTag dataTag;
            // Each branch converts the full value to hex in the same way; only the DataTag key
            // differs.
            if (i.getTag().equals("9f02")){
                hex = TlvUtil.bytesToHex(i.getValue(), i.getValue().size());
                dataTag = Commands.DataTag.Amount;
            }
            else if (i.getTag().equals("9f03")){
                hex = TlvUtil.bytesToHex(i.getValue(), i.getValue().size());
                dataTag = Commands.DataTag.Gratuity;
            }
            else if (i.getTag().equals("5f2a")){
                hex = TlvUtil.bytesToHex(i.getValue(), i.getValue().size());
                dataTag = Commands.DataTag.CurrencyCode;
            }
            else if (i.getTag().equals("5f36")){
                hex = TlvUtil.bytesToHex(i.getValue(), i.getValue().size());
                dataTag = Commands.DataTag.CurrencyExponent;
            }
            else if (i.getTag().equals("9c")){
                hex = TlvUtil.bytesToHex(i.getValue(), i.getValue().size());
                dataTag = Commands.DataTag.TransactionType;
            }
            else if (i.getTag().equals("df53")) {
                hex = TlvUtil.bytesToHex(i.getValue(), i.getValue().size());
                dataTag = Commands.DataTag.AmountStatus;
            }
            else {
                // Any other tag skips the put, so dataTag is never used unset.
                continue;
            }

            // The hex text is parsed as a decimal number, so the text 000000001234 becomes 1234. A
            // hex letter digit, or a value past Integer.MAX_VALUE, throws NumberFormatException.
            hashtable.put(dataTag.getCode(), Integer.valueOf(hex));
        }
        return hashtable;
    }

    /**
     * Returns the first value element of the first df860c entry, or 0 when there is none, so a
     * missing tag and a code of 0 look the same.
     */
    static int getTagValue(ArrayList<TlvUtil.TlvEntry> results) {
        int errorCode = 0;
        for(TlvUtil.TlvEntry i : results){
            // Entries before the first df860c are skipped, and the break ignores any later one.
            if (!i.getTag().equals("df860c"))
                continue;
            errorCode = (int) i.getValue().get(0);
            break;
        }
        return errorCode;
    }

    /**
     * Keeps the raw value lists of four PIN-related tags under their DataTag codes, with no
     * conversion; other tags are skipped.
     */
    static Hashtable<String, ArrayList<Integer>> mapPinData(ArrayList<TlvUtil.TlvEntry> results) {
        Hashtable<String, ArrayList<Integer>> hashtable = new Hashtable();
        for(TlvUtil.TlvEntry i : results) {
            Commands.DataTag tag;
            if (i.getTag().equals("ce")){
                tag = Commands.DataTag.PinBlock;
            }
            else if (i.getTag().equals("df05")){
                tag = Commands.DataTag.PinKSN;
            }
            else if (i.getTag().equals("df5c")){
                tag = Commands.DataTag.EncryptedKey;
            }
            else if (i.getTag().equals("ca")){
                tag = Commands.DataTag.RandomNumber;
            }
            else {
                continue;
            }
            hashtable.put(tag.getCode(), i.getValue());
        }

        return hashtable;
    }

    /**
     * Maps the first value element of the first df51 entry to a ResultCode; for example, 5 gives
     * PinWrongLength and 9 gives UnknownError. Without any df51 entry, the result is null.
     */
    static Commands.ResultCode getResultCode(ArrayList<TlvUtil.TlvEntry> results) {
        Commands.ResultCode resultCode = null;
        for(TlvUtil.TlvEntry i : results){
            if (!i.getTag().equals("df51"))
                continue;

            switch ((int) i.getValue().get(0)){
                case 0:
                    resultCode = Commands.ResultCode.Success;
                    break;
                case 1:
                    resultCode = Commands.ResultCode.Cancel;
                    break;
                case 2:
                    resultCode = Commands.ResultCode.Timeout;
                    break;
                case 3:
                    resultCode = Commands.ResultCode.KeyError;
                    break;
                case 4:
                    resultCode = Commands.ResultCode.ByPass;
                    break;
                case 5:
                    resultCode = Commands.ResultCode.PinWrongLength;
                    break;
                case 6:
                    resultCode = Commands.ResultCode.PinIncorrect;
                    break;
                case 7:
                    resultCode = Commands.ResultCode.InvalidInput;
                    break;
                default:
                    resultCode = Commands.ResultCode.UnknownError;
                    break;
            }
            // the first matching tag decides the result
            break;
        }
        return resultCode;
    }

    /**
     * The loop has no break, so when there are several df2a entries the last one decides. Null
     * means no df2a entry was found, and a code without a case, such as 16, gives Unknown.
     */
    static Commands.TransactionOutcome getTransactionStatus(ArrayList<TlvUtil.TlvEntry> results) {
        Commands.TransactionOutcome transactionStatus = null;
        Commands.TransactionOutcome transactionOutcome;
        for(TlvUtil.TlvEntry i : results){
            if (!i.getTag().equals("df2a") || results.size() <= 0)
                continue;

            switch ((int) i.getValue().get(0)){
                case 0:
                    transactionOutcome = Commands.TransactionOutcome.Approved;
                    transactionStatus = transactionOutcome;
                    break;
                case 1:
                    transactionOutcome = Commands.TransactionOutcome.Terminated;
                    transactionStatus = transactionOutcome;
                    break;
                case 2:
                    transactionOutcome = Commands.TransactionOutcome.Declined;
                    transactionStatus = transactionOutcome;
                    break;
                case 3:
                    transactionOutcome = Commands.TransactionOutcome.Timeout;
                    transactionStatus = transactionOutcome;
                    break;
                case 4:
                    transactionOutcome = Commands.TransactionOutcome.CAPKFail;
                    transactionStatus = transactionOutcome;
                    break;
                case 5:
                    transactionOutcome = Commands.TransactionOutcome.ICCPowerupFail;
                    transactionStatus = transactionOutcome;
                    break;
                case 6:
                    transactionOutcome = Commands.TransactionOutcome.ICCCardBlock;
                    transactionStatus = transactionOutcome;
                    break;
                case 7:
                    transactionOutcome = Commands.TransactionOutcome.ICCCommFail;
                    transactionStatus = transactionOutcome;
                    break;
                case 8:
                    transactionOutcome = Commands.TransactionOutcome.CardNotSupported;
                    transactionStatus = transactionOutcome;
                    break;
                case 9:
                    transactionOutcome = Commands.TransactionOutcome.MissingMandatoryData;
                    transactionStatus = transactionOutcome;
                    break;
                case 10:
                    transactionOutcome = Commands.TransactionOutcome.NoEmvApps;
                    transactionStatus = transactionOutcome;
                    break;
                case 11:
                    transactionOutcome = Commands.TransactionOutcome.InvalidIccData;
                    transactionStatus = transactionOutcome;
                    break;
                case 12:
                    transactionOutcome = Commands.TransactionOutcome.ConditionNotSatisfied;
                    transactionStatus = transactionOutcome;
                    break;
                case 13:
                    transactionOutcome = Commands.TransactionOutcome.AppBlock;
                    transactionStatus = transactionOutcome;
                    break;
                case 14:
                    transactionOutcome = Commands.TransactionOutcome.NotAccepted;
                    transactionStatus = transactionOutcome;
                    break;
                case 15:
                    transactionOutcome = Commands.TransactionOutcome.MSRCardSwiped;
                    transactionStatus = transactionOutcome;
                    break;
                case 23:
                    transactionOutcome = Commands.TransactionOutcome.ApplicationSelectionTerminated;
                    transactionStatus = transactionOutcome;
                    break;
                // Code 24 maps to Timeout, as code 3 does.
                case 24:
                    transactionOutcome = Commands.TransactionOutcome.Timeout;
                    transactionStatus = transactionOutcome;
                    break;
                case 20:
                    transactionOutcome = Commands.TransactionOutcome.IccUnexpectedRemove;
                    transactionStatus = transactionOutcome;
                    break;
                default:
                    transactionOutcome = Commands.TransactionOutcome.Unknown;
                    transactionStatus = transactionOutcome;
                    break;
            }
        }

        return transactionStatus;
    }

    /**
     * Stores the raw value lists of four tags under their DataTag codes, with no conversion; a
     * repeated tag keeps its last value.
     */
    static Hashtable<String, ArrayList<Integer>> mapOnlineData(ArrayList<TlvUtil.TlvEntry> results) {
        Hashtable<String, ArrayList<Integer>> hashtable = new Hashtable();

        for(TlvUtil.TlvEntry i : results){
            Commands.DataTag tag;
            if(i.getTag().equals("df3b")){
                tag = Commands.DataTag.OnlineData;
            }
            else if (i.getTag().equals("df3c")){
                tag = Commands.DataTag.BatchData;
            }
            else if (i.getTag().equals("df3d")){
                tag = Commands.DataTag.ReversalData;
            }
            else if (i.getTag().equals("df8221")){
                tag = Commands.DataTag.TransactionEnd;
            }
            else {
                continue;
            }
            hashtable.put(tag.getCode(), i.getValue());
        }

        return hashtable;
    }

    /**
     * Each df0d entry overwrites the message. A code with no case leaves the value from an earlier
     * entry, or null if there was none. Null is also passed to Timber.i and returned.
     */
    static String getDisplayMessage(ArrayList<TlvUtil.TlvEntry> results) {

        String returnMessage = null;
        for(TlvUtil.TlvEntry i : results){
            if(!i.getTag().equals("df0d"))
                continue;

            // Codes 0, 28 to 30 and anything above 52 have no case here.
            switch((int) i.getValue().get(0)){
                case 1:
                    returnMessage = "AMOUNT";
                    break;
                case 2:
                    returnMessage = "AMOUNT_OK";
                    break;
                case 3:
                    returnMessage = "APPROVED";
                    break;
                case 4:
                    returnMessage = "CALL_YOUR_BANK";
                    break;
                case 5:
                    returnMessage = "CANCEL_OR_ENTER";
                    break;
                case 6:
                    returnMessage = "CARD_ERROR";
                    break;
                case 7:
                    returnMessage = "DECLINED";
                    break;
                case 8:
                    returnMessage = "ENTER_AMOUNT";
                    break;
                case 9:
                    returnMessage = "ENTER_PIN";
                    break;
                case 10:
                    returnMessage = "INCORRECT_PIN";
                    break;
                case 11:
                    returnMessage = "INSERT_CARD";
                    break;
                case 12:
                    returnMessage = "NOT_ACCEPTED";
                    break;
                case 13:
                    returnMessage = "PIN_OK";
                    break;
                case 14:
                    returnMessage = "PLEASE_WAIT";
                    break;
                case 15:
                    returnMessage = "PROCESSING_ERROR";
                    break;
                case 16:
                    returnMessage = "REMOVE_CARD";
                    break;
                case 17:
                    returnMessage = "USE_CHIP_READER";
                    break;
                case 18:
                    returnMessage = "USE_MAG_STRIPE";
                    break;
                case 19:
                    returnMessage = "TRY_AGAIN";
                    break;
                case 20:
                    returnMessage = "REFER_TO_DEVICE";
                    break;
                case 21:
                    returnMessage = "TRANS_ERROR";
                    break;
                case 22:
                    returnMessage = "TRY_ANOTHER_INTERFACE";
                    break;
                case 23:
                    returnMessage = "ONLINE_REQUIRED";
                    break;
                case 24:
                    returnMessage = "PROCESSING";
                    break;
                case 25:
                    returnMessage = "WELCOME";
                    break;
                case 26:
                    returnMessage = "COLLISION_DETECTION";
                    break;
                case 27:
                    returnMessage = "CAPK_LOADING_FAILED";
                    break;
                case 31:
                    returnMessage = "LAST_PIN_TRY";
                    break;
                case 32:
                    returnMessage = "PRESENT_CARD";
                    break;
                case 33:
                    returnMessage = "SELECT_ACCOUNT";
                    break;
                case 34:
                    returnMessage = "APPROVED_AND_SIGN";
                    break;
                case 35:
                    returnMessage = "PRESENT_CARD_AGAIN";
                    break;
                case 36:
                    returnMessage = "CARD_READ_OK";
                    break;
                case 37:
                    returnMessage = "AUTHORISING";
                    break;
                case 38:
                    returnMessage = "INSERT_SWIPE_TRY_CARD";
                    break;
                case 39:
                    returnMessage = "INSERT_SWIPE_CARD";
                    break;
                case 40:
                    returnMessage = "PRESENT_ONE_CARD_ONLY";
                    break;
                case 41:
                    returnMessage = "NO_OF_PIN_DIGITS";
                    break;
                case 42:
                    returnMessage = "CLEAR_DISPLAY";
                    break;
                case 43:
                    returnMessage = "TIMEOUT";
                    break;
                case 44:
                    returnMessage = "APPLICATION_EXPIRED";
                    break;
                case 45:
                    returnMessage = "FINAL_CONFIRM";
                    break;
                case 46:
                    returnMessage = "SHOW_THANK_YOU";
                    break;
                case 47:
                    returnMessage = "PLZ_REMOVE_CARD";
                    break;
                case 48:
                    returnMessage = "PIN_TRY_LIMIT_EXCEEDED";
                    break;
                case 49:
                    returnMessage = "NOT_ICC_CARD";
                    break;
                case 50:
                    returnMessage = "CARD_INSERTED";
                    break;
                case 51:
                    returnMessage = "CARD_REMOVED";
                    break;
                case 52:
                    returnMessage = "NO_APP";
                    break;
            }

        }

        timber.log.Timber.i(returnMessage);
       return returnMessage;
    }

    /**
     * Splits a flat list into at most 25 groups. Each group is read as three leading elements, a
     * length at index 3, and then that many elements of nested TLV, whose entries become a table
     * mapping tag to hex value.
     */
    static ArrayList<Hashtable<String, String>> parseTagGroups(ArrayList<Integer> result){
        ArrayList<Hashtable<String, String>> tagGroups = new ArrayList();

        // Fewer than four elements cannot hold a length, and the cap of 25 ends the loop even when
        // data remains.
        while(result.size() > 3 && tagGroups.size() < 25 ){
            // For [a, b, c, 2, x, y, d, ...] the length is 2, the body is x and y at indices 4 and
            // 5, and the next group begins at d.
            int aidLen = result.get(3);
            int endOfAid = 4+aidLen;
            // A negative length, or one that runs past the end, stops parsing and keeps the groups
            // found so far.
            if (aidLen < 0 || endOfAid > result.size()) {
                break;
            }
            // Elements from index 4 up to 4 plus the length form the body; the first four elements
            // are not kept.
            ArrayList<Integer> aid = new ArrayList(result.subList(4, endOfAid));
            // The nested parse runs over the whole body, from index 0 to its size.
            ArrayList<TlvUtil.TlvEntry> tlv_arraylist =  TlvUtil.parseTlvList(aid, 0, aid.size());
            Hashtable<String, String> hashtable = new Hashtable();
            for(TlvUtil.TlvEntry i: tlv_arraylist){
                String hex = TlvUtil.bytesToHex(i.getValue(),i.getValue().size());
                // A tag repeated within one group keeps its last hex value.
                hashtable.put(i.getTag(), hex);

            }

            tagGroups.add(hashtable);

            // The remainder is copied to a new list, so this reassignment leaves the caller's list
            // unmodified.
            result = new ArrayList(result.subList(endOfAid, result.size()));
        }

        return tagGroups;
    }

    /**
     * Parses the value of each e1 entry as nested TLV and merges its tags, as hex, into one map.
     * When two e1 entries share an inner tag, the later one wins.
     */
    static HashMap<String,String> mapEmvTags(ArrayList<TlvUtil.TlvEntry> tlv_arraylist) {
        HashMap<String,String> mapTags = new HashMap();
        for(TlvUtil.TlvEntry i : tlv_arraylist){
            if (!i.getTag().equals("e1"))
                continue;

            Hashtable<String,ArrayList<Integer>> idx0 = TlvUtil.parseTlvMap(i.getValue(), 0, i.getValue().size());
            // parseTlvMap gives a Hashtable, which is copied to a HashMap before its keys are
            // walked.
            HashMap<String,ArrayList<Integer>> hashMap = new HashMap(idx0);
            for (String j: hashMap.keySet()){
                String hex = TlvUtil.bytesToHex(hashMap.get(j),hashMap.get(j).size());
                mapTags.put(j, hex);
            }
        }
        return mapTags;
    }

    /**
     * Builds a map from the df24 value to a TagConfig holding the 9f06 value, both as hex, by
     * reading each top-level entry as nested TLV.
     */
    static HashMap<String,TagConfig> mapAidEntries(ArrayList<TlvUtil.TlvEntry> entries) {
        HashMap<String, TagConfig> hashMap = new HashMap();
        for(TlvUtil.TlvEntry i : entries){
            // Entries tagged de are skipped outright; every other top-level tag is treated as a
            // container.
            if (i.getTag().equals("de")){
                continue;
            }

            TagConfig tagConfig;
            String aid = null;
            String asi = null;
            // Within one entry, a repeated df24 or 9f06 keeps its last value.
            for(TlvUtil.TlvEntry j: TlvUtil.parseTlvList(i.getValue(),0,i.getValue().size())){
                if (j.getTag().equals("df24")){
                    asi = TlvUtil.bytesToHex(j.getValue(),j.getValue().size());

                } else if (j.getTag().equals("9f06")){
                    aid = TlvUtil.bytesToHex(j.getValue(),j.getValue().size());

                }
            }

            // An entry is kept only when EmvUtils2.isBlankOrPadding rejects its aid. An entry with
            // no df24 is stored under the null key, which HashMap allows, and a later entry with
            // the same key replaces the earlier one.
            if (!EmvUtils2.isBlankOrPadding(aid)){
                // The TagConfig's second argument is always the empty string here.
                tagConfig = new TagConfig(aid,"");
                hashMap.put(asi, tagConfig);
            }

        }
        return hashMap;
    }

    /**
     * Cuts the value of each df27 entry, matched case-insensitively, into 18-element text records,
     * each tagged with its position within that entry.
     */
    static ArrayList<Message2> parseCardRecords(ArrayList<TlvUtil.TlvEntry> results){
        ArrayList<Message2> cardRecords = new ArrayList();
        for(TlvUtil.TlvEntry i: results){
            if (!i.getTag().equalsIgnoreCase("df27"))
                continue;

            ArrayList<Integer> aid = i.getValue();
            int offset = 0;
            // A 40-element value gives two records, at offsets 0 and 1, and its last 4 elements
            // are dropped, since only whole 18-element slices are read.
            while(aid.size() >= 18){
                // Each 18-element slice is copied before bytesToString turns it into text.
                String record = TlvUtil.bytesToString(new ArrayList(aid.subList(0,18)));
                Message2 message2 = new Message2(record, offset);
                cardRecords.add(message2);
                // The rest is copied to a new list for the next pass, so the entry's own value
                // list is not changed.
                aid = new ArrayList(aid.subList(18, aid.size()));

                // The offset restarts at 0 for each df27 entry, so records from different entries
                // can share an offset.
                offset += 1;
            }
        }

        return cardRecords;
    }

}
