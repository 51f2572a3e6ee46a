/*
 * Looks up the display lines of terminal messages by key for the current language. setLanguage
 * chooses one per-language table, falling back to the "en" table and then to built-in defaults.
 * Each lookup falls back the same way per key, so a language table may hold only some keys.
 * formatMessageLines can also fill <$name$> placeholders in a copy of the lines, leaving the
 * stored arrays untouched.
 */
package emv.terminal;

import java.util.HashMap;
import java.util.Hashtable;

class MessageTable {

    /**
     * Per-language tables keyed by language code, stored as given, so the caller's later changes
     * to them are seen here.
     */
    private Hashtable<String, Hashtable<String, String[]>> languageTables;
    /**
     * Built-in English lines, the last fallback for any key; every entry points at a shared
     * MessageTemplates array.
     */
    private Hashtable<String, String[]> defaultMessages;
    /**
     * The table chosen by setLanguage; it may be one of languageTables or defaultMessages itself.
     */
    private Hashtable<String, String[]> currentMessages;

    MessageTable(Hashtable<String, Hashtable<String, String[]>> languageTables, String defaultLanguage) {
        this.languageTables = languageTables;

        // Keys here are the names callers pass to getMessageLines; Code_table is the one key not
        // spelled like its template constant.
        defaultMessages = new Hashtable<String, String[]>();
        defaultMessages.put("CONTACTLESS_START", MessageTemplates.CONTACTLESS_START);
        defaultMessages.put("PLEASE_INSERT_OR_SWIPE_CARD", MessageTemplates.PLEASE_INSERT_OR_SWIPE_CARD);
        defaultMessages.put("PLEASE_INSERT_OR_SWIPE_CARD_CNTL", MessageTemplates.PLEASE_INSERT_OR_SWIPE_CARD_CNTL);
        defaultMessages.put("PLEASE_INSERT_CARD", MessageTemplates.PLEASE_INSERT_CARD);
        defaultMessages.put("PLEASE_INSERT_CARD_CNTL", MessageTemplates.PLEASE_INSERT_CARD_CNTL);
        defaultMessages.put("PLEASE_SWIPE_CARD", MessageTemplates.PLEASE_SWIPE_CARD);
        defaultMessages.put("PLEASE_SWIPE_CARD_CNTL", MessageTemplates.PLEASE_SWIPE_CARD_CNTL);
        defaultMessages.put("ENTER_GRATUITY", MessageTemplates.ENTER_GRATUITY);
        defaultMessages.put("PROCESSING_TRANSACTION", MessageTemplates.PROCESSING_TRANSACTION);
        defaultMessages.put("PLEASE_REMOVE_CARD", MessageTemplates.PLEASE_REMOVE_CARD);
        defaultMessages.put("PLEASE_REMOVE_CARD_ONE_LINE", MessageTemplates.PLEASE_REMOVE_CARD_ONE_LINE);
        defaultMessages.put("PLEASE_REMOVE_AND_SWIPE_CARD", MessageTemplates.PLEASE_REMOVE_AND_SWIPE_CARD);
        defaultMessages.put("CHECKING_SECURITY_CONFIGURATION", MessageTemplates.CHECKING_SECURITY_CONFIGURATION);
        defaultMessages.put("UPDATING_SECURITY_CONFIGURATION", MessageTemplates.UPDATING_SECURITY_CONFIGURATION);
        defaultMessages.put("UPDATING", MessageTemplates.UPDATING);
        defaultMessages.put("UPDATE_COMPLETE", MessageTemplates.UPDATE_COMPLETE);
        defaultMessages.put("TRANSACTION_APPROVED", MessageTemplates.TRANSACTION_APPROVED);
        defaultMessages.put("TRANSACTION_APPROVED_SPENDING_AMOUNT", MessageTemplates.TRANSACTION_APPROVED_SPENDING_AMOUNT);
        defaultMessages.put("TRANSACTION_DECLINED", MessageTemplates.TRANSACTION_DECLINED);
        defaultMessages.put("TRANSACTION_DECLINED_SPENDING_AMOUNT", MessageTemplates.TRANSACTION_DECLINED_SPENDING_AMOUNT);
        defaultMessages.put("TRANSACTION_TERMINATED", MessageTemplates.TRANSACTION_TERMINATED);
        defaultMessages.put("PARTIAL_APPROVAL_AMOUNT", MessageTemplates.PARTIAL_APPROVAL_AMOUNT);
        defaultMessages.put("PARTIAL_APPROVAL_AMOUNT_CARD", MessageTemplates.PARTIAL_APPROVAL_AMOUNT_CARD);
        defaultMessages.put("PARTIAL_APPROVAL_AMOUNT_OFFLINE_AMOUNT", MessageTemplates.PARTIAL_APPROVAL_AMOUNT_OFFLINE_AMOUNT);
        defaultMessages.put("PARTIAL_APPROVAL_AMOUNT_CARD_OFFLINE_AMOUNT", MessageTemplates.PARTIAL_APPROVAL_AMOUNT_CARD_OFFLINE_AMOUNT);
        defaultMessages.put("TRANSACTION_APPROVED_PLEASE_REMOVE_YOUR_CARD", MessageTemplates.TRANSACTION_APPROVED_PLEASE_REMOVE_YOUR_CARD);
        defaultMessages.put("TRANSACTION_APPROVED_PLEASE_REMOVE_YOUR_CARD_SPENDING_AMOUNT", MessageTemplates.TRANSACTION_APPROVED_PLEASE_REMOVE_YOUR_CARD_SPENDING_AMOUNT);
        defaultMessages.put("CNTL_TRY_AGAIN_EMVSWIPE", MessageTemplates.CNTL_TRY_AGAIN_EMVSWIPE);
        defaultMessages.put("CNTL_TRY_AGAIN_EMV", MessageTemplates.CNTL_TRY_AGAIN_EMV);
        defaultMessages.put("CNTL_TRY_AGAIN_SWIPE", MessageTemplates.CNTL_TRY_AGAIN_SWIPE);
        defaultMessages.put("CTL_TRY_AGAIN", MessageTemplates.CTL_TRY_AGAIN);
        defaultMessages.put("CHECKING_CONFIGURATION", MessageTemplates.CHECKING_CONFIGURATION);
        defaultMessages.put("PLEASE_CONFIRM_AMOUNT2", MessageTemplates.PLEASE_CONFIRM_AMOUNT2);
        defaultMessages.put("PRESS_C_TO_CANCEL", MessageTemplates.PRESS_C_TO_CANCEL);
        defaultMessages.put("Code_table", MessageTemplates.CODE_TABLE);


        // Runs after the defaults are filled, because setLanguage may fall back to
        // defaultMessages. A null language is treated as "en".
        if (defaultLanguage != null)
            setLanguage(defaultLanguage);
        else setLanguage("en");

    }

    String[] getMessageLines(String key) {
        // With no substitutions the stored array itself is returned, not a copy, so callers must
        // not write into it.
        return formatMessageLines(key, null);
    }

    String[] formatMessageLines(String key, HashMap<String, String> substitutions) {
        // Fallback order per key is the current table, then the en table, then the defaults; a key
        // found in none gives null.
        String[] messages = currentMessages.get(key);

        if (messages == null) {
            messages = languageTables.get("en").get(key);
        }

        if (messages == null) {
            messages = defaultMessages.get(key);
        }

        if (substitutions != null && !substitutions.isEmpty()) {
            // The copy matters because messages may be a static template array, and writing into
            // it would change that message for every later caller.
            String[] localizedMessages = messages.clone();
            for (String name : substitutions.keySet()) {
                // Example with the default lines: key PARTIAL_APPROVAL_AMOUNT with amount=10.00
                // builds the macro <$amount$> and yields {"", "Partial Approval", "10.00"}. Each
                // further name is applied to the already-substituted copy, so several placeholders
                // in one line all get filled.
                String macro = "<$" + name + "$>";
                for (int i = 0; i < messages.length; i++) {
                    String line = localizedMessages[i];

                    // The presence test ignores case; lines without the macro are copied over
                    // unchanged.
                    if (line.toUpperCase().contains(macro.toUpperCase())) {
                        localizedMessages[i] = line.replace(macro, substitutions.get(name));
                    } else {
                        localizedMessages[i] = line;
                    }
                }
            }
            // The result is the copy, so each call with substitutions returns a new array.
            messages = localizedMessages;
        }

        return messages;
    }

    String getCodeTableFor(String language) {
        // The language argument is looked up as a key of the current table, then of the en table.
        // The first table that has it supplies the first line of its Code_table entry; otherwise
        // the default entry's first line is used.
        if (currentMessages.containsKey(language)) {
            return currentMessages.get("Code_table")[0];
        } else if (languageTables.get("en").containsKey(language)) {
            return languageTables.get("en").get("Code_table")[0];
        } else {
            return defaultMessages.get("Code_table")[0];
        }
    }

    void setLanguage(String language) {
        // Example: setLanguage("fr") with no fr table uses the en table; with no en table either,
        // it uses the built-in defaults.
        currentMessages = languageTables.get(language);
        // Falls back only when the requested language has no table at all. A table missing some
        // keys is still chosen, and its gaps are filled on each lookup.
        if (currentMessages == null)
            currentMessages = languageTables.get("en");
        if (currentMessages == null)
            currentMessages = defaultMessages;
    }

    /**
     * Fixed English lines per message, mostly four lines with a cancel prompt last. The final
     * references cannot be reassigned, but the array contents can, which is why substitutions work
     * on a clone.
     */
    private static class MessageTemplates {

        final static String[] CONTACTLESS_START = new String[]{"Press OK For", "Contactless", "", "Press C to cancel"};
        final static String[] PLEASE_INSERT_OR_SWIPE_CARD = new String[]{"Please Insert or", "Swipe Card", "", "Press C to cancel"};
        final static String[] PLEASE_INSERT_OR_SWIPE_CARD_CNTL = new String[]{"Insert or Swipe Card", "or Press OK", "for Contactless", "Press C to cancel"};
        final static String[] PLEASE_INSERT_CARD = new String[]{"", "Please Insert Card", "", "Press C to cancel"};
        final static String[] PLEASE_INSERT_CARD_CNTL = new String[]{"Please Insert Card", "or Press OK", "for Contactless", "Press C to cancel"};
        final static String[] PLEASE_SWIPE_CARD = new String[]{"", "Please Swipe Card", "", "Press C to cancel"};
        final static String[] PLEASE_SWIPE_CARD_CNTL = new String[]{"Please Swipe Card", "or Press OK", "for Contactless", "Press C to cancel"};
        final static String[] ENTER_GRATUITY = new String[]{"", "Add Gratuity?", "", "Press C to cancel"};
        final static String[] PROCESSING_TRANSACTION = new String[]{"Processing", "Transaction", "", "Please wait..."};
        final static String[] PLEASE_REMOVE_CARD = new String[]{"", "Please Remove Card", "", "Press C to cancel"};
        final static String[] PLEASE_REMOVE_CARD_ONE_LINE = new String[]{"Please Remove Card"};
        final static String[] PLEASE_REMOVE_AND_SWIPE_CARD = new String[]{"Please Remove and", "Swipe Card", "", "Press C to cancel"};
        final static String[] CHECKING_SECURITY_CONFIGURATION = new String[]{"", "Checking Security", "Configuration..."};
        final static String[] UPDATING_SECURITY_CONFIGURATION = new String[]{"", "Updating Security", "Configuration..."};
        final static String[] UPDATING = new String[]{"", "Updating...", ""};
        final static String[] UPDATE_COMPLETE = new String[]{"", "Updating Complete"};
        final static String[] TRANSACTION_APPROVED = new String[]{"", "Transaction", "Approved"};
        /**
         * Placeholders such as <$offlineamount$> are filled only by formatMessageLines given a
         * matching name; getMessageLines returns them unchanged.
         */
        final static String[] TRANSACTION_APPROVED_SPENDING_AMOUNT = new String[]{"Transaction", "Approved", "", "Balance: <$offlineamount$>"};
        final static String[] TRANSACTION_DECLINED = new String[]{"", "Transaction", "Declined"};
        final static String[] TRANSACTION_DECLINED_SPENDING_AMOUNT = new String[]{"Transaction", "Declined", "", "Balance: <$offlineamount$>"};
        final static String[] TRANSACTION_TERMINATED = new String[]{"", "Transaction", "Terminated"};
        final static String[] PARTIAL_APPROVAL_AMOUNT = new String[]{"", "Partial Approval", "<$amount$>"};
        final static String[] PARTIAL_APPROVAL_AMOUNT_CARD = new String[]{"Partial Approval", "<$amount$>", "", "Please Remove Card"};
        final static String[] PARTIAL_APPROVAL_AMOUNT_OFFLINE_AMOUNT = new String[]{"Partial Approval", "<$amount$>", "Balance: <$offlineamount$>"};
        final static String[] PARTIAL_APPROVAL_AMOUNT_CARD_OFFLINE_AMOUNT = new String[]{"Partial Approval", "<$amount$>", "Balance: <$offlineamount$>", "Please Remove Card"};
        final static String[] TRANSACTION_APPROVED_PLEASE_REMOVE_YOUR_CARD = new String[]{"Transaction", "Approved", "", "Please Remove Card"};
        final static String[] TRANSACTION_APPROVED_PLEASE_REMOVE_YOUR_CARD_SPENDING_AMOUNT = new String[]{"Transaction", "Approved", "Balance: <$offlineamount$>", "Please Remove Card"};
        final static String[] CNTL_TRY_AGAIN_EMVSWIPE = new String[]{"Insert or Swipe Card", "or Press OK", "to Try Again", "Press C to cancel"};
        final static String[] CNTL_TRY_AGAIN_SWIPE = new String[]{"Please Swipe Card", "or Press OK ", "to Try Again", "Press C to cancel"};
        final static String[] CNTL_TRY_AGAIN_EMV = new String[]{"Please Insert Card", "or Press OK", "to Try Again", "Press C to cancel"};
        final static String[] CTL_TRY_AGAIN = new String[]{"Press OK", "to Try Again", "", "Press C to cancel"};
        final static String[] CHECKING_CONFIGURATION = new String[]{"", "Checking", "Configuration"};
        final static String[] PLEASE_CONFIRM_AMOUNT2 = new String[]{"Please confirm amount", "<$amount$>", "", "Press C to cancel"};
        final static String[] PRESS_C_TO_CANCEL = new String[]{"Press C to cancel"};
        /**
         * A single-element array; getCodeTableFor returns its only line when neither language
         * table matches.
         */
        final static String[] CODE_TABLE = new String[]{"00"};
    }
}
