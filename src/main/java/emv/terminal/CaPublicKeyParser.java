/*
 * Reads an XML string of certification authorities and their public keys into a list of
 * CaPublicKey objects in one forward pass of a pull parser. The rid and description attributes of
 * each CertificationAuthority element, and the index attribute of each PublicKey element, are held
 * in local variables. The text of the Modulus, Exponent, Checksum and ExpiryDate children is
 * matched through the most recently opened tag. A key object is built when a PublicKey element
 * closes. The static parse method returns the filled parser, or null when the XML cannot be read.
 */
package emv.terminal;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CaPublicKeyParser {
	// struct ca pk for terminal
	ArrayList<CaPublicKey> publicKeys;
	
	/**
	 * A parse error yields null rather than a parser holding a partial list.
	 */
	static CaPublicKeyParser parse(String file)
	{
		CaPublicKeyParser parser = new CaPublicKeyParser();
		return parser.parseXml(file) ? parser : null;
	}
	
	/**
	 * Must be called while the parser sits on a START_TAG, because attributes exist only there.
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
	
	
	boolean parseXml(String file)
	{
		publicKeys = new ArrayList<CaPublicKey>();
		try{
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(file));
            int eventType = xpp.getEventType();

            // Text events are captured only while this names one of the four value elements. It is
            // cleared at every end tag, so whitespace between elements is never taken as a value.
            String previousTag = "";
            
            // CA attributes persist across PublicKey elements, so several keys under one
            // CertificationAuthority share its rid and description.
            String caRid = null;
            String caDescription = null;
            String caIndex = null;
            String caModulus = null;
            String caExponent = null;
            String caChecksum = null;
            String caExpiry = null;
            	
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	if (eventType == XmlPullParser.START_TAG) {
            		previousTag = xpp.getName();
            		  if (previousTag.equalsIgnoreCase("CertificationAuthority")) {
            			  HashMap<String,String> attr = readAttributes(xpp);
            			  caRid = attr.get("rid");
            			  caDescription = attr.get("description");
            		  } else if (previousTag.equalsIgnoreCase("PublicKey")) {
            			  // The four value fields are cleared here, so a PublicKey lacking an
            			  // ExpiryDate child gets null instead of the previous key's date.
            			  HashMap<String,String> attr = readAttributes(xpp);
            			  caIndex = attr.get("index");
            			  // reset
            			  caModulus = caExponent = caChecksum = caExpiry = null;
            		  }
            	}
            	else if (eventType == XmlPullParser.TEXT) {
                	xpp.getText();
                	if (previousTag.equalsIgnoreCase("Modulus")) {
                		caModulus = xpp.getText();
                	} else if (previousTag.equalsIgnoreCase("Exponent")) {
                		caExponent = xpp.getText();
                	} else if (previousTag.equalsIgnoreCase("Checksum")) {
                		caChecksum = xpp.getText();
                	} else if (previousTag.equalsIgnoreCase("ExpiryDate")) {
                		caExpiry = xpp.getText();
                	}
                }
                else if(eventType == XmlPullParser.END_TAG) {
            		if (xpp.getName().equalsIgnoreCase("PublicKey")) {
            			// Built from whatever values were seen since the matching PublicKey start,
            			// with null for any child that was absent.
            			CaPublicKey pub = new CaPublicKey(caRid, caDescription, caIndex, caModulus, caExponent, caChecksum, caExpiry);
            			publicKeys.add(pub);
            		}
            		previousTag = "";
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
		return true;
	}
	
	public ArrayList<CaPublicKey> getPublicKeys()
	{
		return publicKeys;
	}
}
