/*
 * Receipt variant that builds on CemReceipt with its own label texts. It adds the card scheme's
 * device name after the name-and-address entry and shows a magnetic read of an EMV-read card as
 * FALLBACK SWIPE. For approved or non-declined transactions that need a signature or were
 * processed online, it inserts an agreement entry after the date-time entry. That entry is
 * rendered as a signature block when a header is requested. buildText deletes the block from the
 * text when no header is wanted.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

class CemReceipt3 extends CemReceipt {

	static String firstAppId, secondAppId, thirdAppId, fourthAppId;
	static {
		firstAppId = "APPLICATION_ID_1";
		secondAppId = "APPLICATION_ID_2";
		thirdAppId = "APPLICATION_ID_3";
		fourthAppId = "APPLICATION_ID_2";
	}
	
	/**
	 * Lets Android rebuild a CemReceipt3 from a Parcel through the private constructor, which
	 * hands all restoring to CemReceipt.
	 */
	public static final Parcelable.Creator<CemReceipt3> CREATOR 
	= new Parcelable.Creator<CemReceipt3> () {
		public CemReceipt3 createFromParcel(Parcel in){
			return new CemReceipt3(in);
		}
		public CemReceipt3[] newArray(int size){
			return new CemReceipt3[size];
		}
	};
	
	private CemReceipt3(Parcel in) {
		super(in);
	}
	
	CemReceipt3(TransactionDetails d) {
		super(d);
	}
	
	/**
	 * Appends the replacement texts from labels, for example CHIP for ICC and PURCHASE for SALE,
	 * to the base key list in this order.
	 */
	@Override
	protected ArrayList<String> defaultKeys() {
		ArrayList<String> keys = super.defaultKeys();
		keys.add(labels.get("FSWIPE"));
		keys.add(labels.get("ICC"));
		keys.add(labels.get("SALE"));
		keys.add(labels.get("NO CARDHOLDER VERIFICATION"));
		keys.add(labels.get("PIN VERIFIED"));
		keys.add(labels.get("PIN & SIGNATURE VERIFIED"));
		keys.add(labels.get("SIGNATURE VERIFIED"));
		keys.add(labels.get("AGREEMENT"));
		return keys;
	}
	
	/**
	 * The agreement key is answered with the full headed signature block instead of the base
	 * lookup. Every other key falls through to CemReceipt.
	 */
	@Override
	protected String resolveValue(OperationResult op, String key, ReceiptContext ctx) {
		String value = null;
		if (key.equals("cem.receipt.agreement"))
			value = buildSignatureLine(ctx, true);
		else
			value = super.resolveValue(op, key, ctx);
		return value;
	}
	
	/**
	 * With a header the block is a tab, the agreement text, two empty lines and a dotted line to
	 * sign on. Without one it is the empty string, which buildText uses to delete the block.
	 */
	@Override
	protected String buildSignatureLine(ReceiptContext ctx, boolean useHeader) {
		return useHeader ? String.format("\t%s\n" +
				"\n" +
				"\n" +
				".............................\n", labels.get("AGREEMENT")) : "";
	}
	
	/**
	 * Starts from the base labels and overrides or adds these. Both signature entries map to the
	 * same text, SIGN.
	 */
	@Override
	protected HashMap<String, String> createLabels() {
		HashMap<String, String> map = super.createLabels();
		map.put("FSWIPE", "FALLBACK SWIPE");
		map.put("ICC", "CHIP");
		map.put("SALE", "PURCHASE");
		map.put("NO CARDHOLDER VERIFICATION", "NONE");
		map.put("PIN VERIFIED", "VERIFIED BY PIN");
		map.put("PIN & SIGNATURE VERIFIED", "SIGN");
		map.put("SIGNATURE VERIFIED", "SIGN");
		map.put("ISSUER", "ONLINE");
		map.put("CARD", "OFFLINE");
		map.put("AGREEMENT", "I AGREE TO PAY ABOVE TOTAL AMOUNT ACCORDING TO CARD ISSUER AGREEMENT (MERCHANT AGREEMENT IF CREDIT VOUCHER)");
		return map;
	}
	
	@Override
	protected void buildFields(TransactionDetails details) {
		super.buildFields(details);
		
		// The scheme is chosen from the PAN in track 2, and a null result means no scheme line is
		// added.
		DeviceRecord device = details.buildTransactionRequest().findScheme(CardScheme.forPan(details.getTrack2()));
		
		if (device != null) {
			String key = "cem.receipt.card.scheme";
			insertEntryAfter(key, new OperationResult(null, device.getName(), Requirement.Mandatory), "cem.receipt.nameandaddress");
		}
		
		// Only a magnetic entry of a card that was also read as EMV counts as a fallback swipe.
		if (details.getEntryMode() == EntryMode.MAG && details.isEmvCardRead())
			fields.put("cem.receipt.transactionsource", new OperationResult(null, labels.get("FSWIPE"), Requirement.Mandatory));
		
		if( requiresSignature() || details.isOnlineProcessed() ){
			// Declined transactions never get the agreement entry, even when a signature is
			// required.
			if (details.getApprovalStatus() != ApprovalStatus.Declined) {
				String key = "cem.receipt.agreement";
				insertEntryAfter(key, new OperationResult(null, labels.get("AGREEMENT"), Requirement.Mandatory), "cem.receipt.datetime");
			}
		}
	}
	
	/**
	 * Mirrors the condition in buildFields. When that condition holds and useHeader is false, the
	 * headed block is replaced by the empty string, so the agreement and its signing line vanish.
	 * With a header the block is left in place.
	 */
	@Override
	public String buildText(ReceiptContext ctx, boolean useHeader) {
		String text = super.buildText(ctx, useHeader);
		boolean canSign = requiresSignature() || transaction.isOnlineProcessed();
		if ( canSign  && transaction.getApprovalStatus() != ApprovalStatus.Declined && !useHeader)
			text = text.replace(buildSignatureLine(ctx, true), buildSignatureLine(ctx, false));
		return text;
	}
	
	
}
