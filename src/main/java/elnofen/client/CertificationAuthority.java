/*
 * Holds a certification authority's description and RID with a list of public key entries that the
 * package adds one at a time through addPublicKey; toString prints all three, the key list last.
 */
package elnofen.client;

import java.util.ArrayList;
import java.util.List;

public class CertificationAuthority {

    private List<PublicKeyInfo> publicKeys = new ArrayList<PublicKeyInfo>();
    private String description = null;
    private String rid = null;

    protected CertificationAuthority(String description, String rid) {
        this.description = description;
        this.rid = rid;
    }

    protected void addPublicKey(PublicKeyInfo publicKey) {
        if (publicKeys == null) {
            publicKeys = new ArrayList<PublicKeyInfo>();
        }
        publicKeys.add(publicKey);
    }

    @Override
    public String toString() {
        // Uses the platform line separator, so each field prints on its own line.
        String str = System.getProperty("line.separator");
        return "CERTIFICATION_AUTHORITY: " + str +
                " Description: " + this.description + str +
                " RID: " + this.rid + str +
                " PublicKeys: " + this.publicKeys + str;
    }
}
