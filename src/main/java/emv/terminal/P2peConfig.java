/*
 * Holds one PciP2PEConfig read from XML: serial numbers, payment application and firmware
 * versions, and file entries with hashes, plus which of them are marked preferred. parse walks the
 * events from the root start tag to its end tag and hands each start tag to handleTag. handleTag
 * uses two flags, set inside PaymentApplication and Firmware, to decide which list a Version
 * joins. The query methods answer from the collected lists, where a preferred value wins and
 * otherwise the last one listed does. The public constructor must be used before parse, because
 * the private one leaves every list null.
 */
package emv.terminal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class P2peConfig {
	private String name;
	private String version;
	private String preferredPaymentVersion;
	private String preferredFirmwareVersion;
	private ArrayList<String> serialNumbers;
	private ArrayList<String> paymentVersions;
	private ArrayList<String> firmwareVersions;
	private ArrayList<FileEntry> files;
	/**
	 * Maps a file name to the version of a File element marked preferred. A later preferred entry
	 * for the same name overwrites an earlier one.
	 */
	private HashMap<String,String> preferredVersions;
	
	/**
	 * These flags are true while inside the matching element. A Version outside both is read and
	 * dropped.
	 */
	private boolean inPaymentApplication;
	private boolean inFirmware;
	
	
	P2peConfig(String name, String version)
	{
		this.name = name;
		this.version = version;
		preferredPaymentVersion = null;
		preferredFirmwareVersion = null;
		serialNumbers = new ArrayList<String>();
		paymentVersions = new ArrayList<String>();
		firmwareVersions = new ArrayList<String>();
		files = new ArrayList<FileEntry>();
		preferredVersions = new HashMap<String,String>();
	}

	private P2peConfig()
	{		
	}
	
	String getName()
	{
		return name;
	}
	
	/**
	 * The preferred version wins; otherwise the version of the last entry with a matching name,
	 * ignoring case. Entries a.bin 1 then a.bin 2, with no preference, give 2, and no match gives
	 * null.
	 */
	String getFileVersion(String fileName)
	{
		if(preferredVersions.containsKey(fileName))
		{
			return preferredVersions.get(fileName);
		}
		ArrayList<String> versions = new ArrayList<String>();
		for(FileEntry fe : files)
		{
			if(fe.getName().equalsIgnoreCase(fileName))
			{
				versions.add(fe.getVersion());
			}
		}
		return versions.size() == 0 ? null : versions.get(versions.size() == 1 ? 0 : versions.size() - 1);
	}
	
	ArrayList<FileEntry> findFilesByName(String name, String hashtype)
	{
		// Returns null, not an empty list, when nothing was parsed. Otherwise it returns the
		// entries matching by name ignoring case, which may be empty.
		if(files.size() == 0)
		{
			return null;
		}
		ArrayList<FileEntry> filtered = new ArrayList<FileEntry>();
		for(FileEntry fe : files)
		{
			if(fe.getName().equalsIgnoreCase(name))
			{
				filtered.add(fe);
			}
		}
		return filtered;
	}
	

	/**
	 * Returns the given names that match the name of a file entry with the given hash type.
	 */
	ArrayList<String> filterVersions(ArrayList<String> possible, String hashType)
	{
		// Returns null on empty input or when no files were parsed. A match is added once per file
		// entry of that hash type with that name, so duplicates repeat.
		if(possible.size() == 0 || files.size() == 0)
		{
			return null;
		}
		ArrayList<String> refs = new ArrayList<String>();
		for(String name : getFileNamesByHashType(hashType))
		{
			for(String version : possible)
			{
				if(version.equalsIgnoreCase(name))
				{
					refs.add(version);
				}
			}
		}
		return refs;
	}
	
	
	/**
	 * Expects the parser positioned on the PciP2PEConfig start tag, and returns true on its
	 * matching end tag with the parser left there. Any other root name gives false without moving
	 * the parser. The flags are reset so a reused object starts outside both sections.
	 */
	boolean parse(XmlPullParser xpp)
	{
		try{
			int eventType = xpp.getEventType();
			inFirmware = false;
			inPaymentApplication = false;
			// should be pointed at the root element
			if(!xpp.getName().equalsIgnoreCase("PciP2PEConfig"))
			{
				return false;
			}
			while (true) {
				if (eventType == XmlPullParser.START_TAG) {
						// For SerialNumber and Version, handleTag reads the text with nextText,
						// which leaves the parser on their end tag. The next call moves past it,
						// so the loop never sees those end tags.
						handleTag(xpp);
				} else if(eventType == XmlPullParser.END_TAG) {
					if(xpp.getName().equalsIgnoreCase("PciP2PEConfig"))
					{	//we're done
						return true;
					}
					if (xpp.getName().equalsIgnoreCase("PaymentApplication")) {
						inPaymentApplication = false;
					} else if (xpp.getName().equalsIgnoreCase("Firmware")) {
						inFirmware = false;
					}
				}
				eventType = xpp.next();

			}
		}
		catch(XmlPullParserException e)
		{
			return false;
		}
		catch(IOException e)
		{
			return false;
		}
	}
	
	String getVersion()
	{
		return this.version;
	}
	

	/**
	 * Returns null when no files were parsed. Otherwise it returns, in parse order and keeping
	 * duplicates, the names of entries whose hash type matches ignoring case. Each stored entry
	 * has a hash type, because handleTag requires it.
	 */
	ArrayList<String> getFileNamesByHashType(String hashType)
	{
		if(files.size() == 0)
		{
			return null;
		}
		ArrayList<String> names = new ArrayList<String>();
		for(FileEntry fe : files)
		{
			if(fe.getHashType().equalsIgnoreCase(hashType))
			{
				names.add(fe.getName());
			}
		}
		return names;
	}

	
	/**
	 * Must be called on a START_TAG, and returns attribute name to value.
	 */
	HashMap<String,String> readAttributes(XmlPullParser xpp)
	{
		HashMap<String,String> attr = new HashMap<String,String>();
		for(int i = 0; i < xpp.getAttributeCount(); i++)
		{
			attr.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
		}
		return attr;
	}

	ArrayList<String> getSerialNumbers()
	{
		return serialNumbers;
	}
	
	
	void handleTag(XmlPullParser xpp) throws XmlPullParserException, IOException {
		// attr is null for tags without attributes, so every lookup below checks it first.
		HashMap<String,String> attr = xpp.getAttributeCount()>0 ? readAttributes(xpp) : null;
		if (xpp.getName().equalsIgnoreCase("SerialNumber")) {
			// read it
			String serial = xpp.nextText();
			serialNumbers.add(serial);
		} else if (xpp.getName().equalsIgnoreCase("PaymentApplication")) {
			inPaymentApplication = true;
		} else if (xpp.getName().equalsIgnoreCase("Firmware")) {
			inFirmware = true;
		} else if (xpp.getName().equalsIgnoreCase("Version")) {
			// read it
			boolean preferred = false;
			// A preferred value other than true, ignoring case, counts as not preferred.
			if(attr != null && attr.containsKey("preferred"))
			{
				preferred = attr.get("preferred").equalsIgnoreCase("true");
			}
			// nextText requires text-only content, and a child element makes it throw, which parse
			// turns into false.
			String version = xpp.nextText();
			if (inPaymentApplication) {
				paymentVersions.add(version);
				// A later preferred Version replaces an earlier one.
				if (preferred) {
					preferredPaymentVersion = version;
				}
			} else if (inFirmware) {
				firmwareVersions.add(version);
				if (preferred) {
					preferredFirmwareVersion = version;
				}
			}
		} else if (xpp.getName().equalsIgnoreCase("File")) {
			// read it
			if(attr != null && attr.containsKey("name") && attr.containsKey("version") && attr.containsKey("hash") && attr.containsKey("hashType"))
			{
				FileEntry fe = new FileEntry(attr.get("name"), attr.get("version"), attr.get("hash"), attr.get("hashType"));
				files.add(fe);
				if(attr.containsKey("preferred"))
				{
					if(attr.get("preferred").equalsIgnoreCase("true"))
					{
						preferredVersions.put(attr.get("name"), attr.get("version"));
					}
				}
			}
		}
	}
	
	ArrayList<String> getPaymentVersions()
	{
		return paymentVersions;
	}
	
	ArrayList<String> getFirmwareVersions()
	{
		return firmwareVersions;
	}
	
	/**
	 * Returns the marked version, else the last listed, else null. Versions 1.0 and 1.1 give 1.0
	 * when 1.0 is preferred, and 1.1 when none is.
	 */
	String getPreferredFirmwareVersion()
	{
		if(preferredFirmwareVersion != null)
		{
			return preferredFirmwareVersion;
		}
		if(firmwareVersions == null || firmwareVersions.size() == 0)
		{
			return null;
		}
		return firmwareVersions.get(firmwareVersions.size() - 1);
	}

	/**
	 * Same rule as for firmware: the marked version, else the last listed, else null.
	 */
	String getPreferredPaymentVersion()
	{
		if(preferredPaymentVersion != null)
		{
			return preferredPaymentVersion;
		}
		if(paymentVersions == null || paymentVersions.size() == 0)
		{
			return null;
		}
		return paymentVersions.get(paymentVersions.size() - 1);
	}
	
}
