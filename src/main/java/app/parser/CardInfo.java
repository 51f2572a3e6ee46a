/*
 * Holds the data of one card read: three track strings and raw data given to the four-argument
 * constructor, plus encrypted track, ksn and holder name filled in later through setters. The
 * no-argument constructor leaves every track and the raw data null.
 */
package app.parser;

public class CardInfo extends CardDataBase {

	private String encryptedTrack;
	private String ksn;
	private String holderName;
	
	private String track1;

	private String track2;

	private String track3;
	
	public CardInfo(String track1, String track2, String track3, String data) {
		super();
		this.track1 = track1;
		this.track2 = track2;
		this.track3 = track3;
		// Raw data is stored through the inherited setter, not in a field of this class.
		this.setRawData(data);
	}
	
	public CardInfo() {
		track1 = track2 = track3 = null;
		this.setRawData(null);
	}

	public String getEncryptedTrack() {
		return encryptedTrack;
	}

	public String getKsn() {
		return ksn;
	}

	public String getHolderName() {
		return holderName;
	}

	public String getTrack1() {
		return track1;
	}

	public String getTrack2() {
		return track2;
	}

	public void setEncryptedTrack(String encryptedTrack) {
		this.encryptedTrack = encryptedTrack;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public void setTrack1(String track1) {
		this.track1 = track1;
	}

	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	public void setTrack3(String track3) {
		this.track3 = track3;
	}
	
}
