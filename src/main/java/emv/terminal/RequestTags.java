package emv.terminal;

import elnofen.client.CustomField;
import elnofen.client.EncodedField;

import java.util.ArrayList;

/**
 * The tags that go with a completing message: the card's tags, and the session's own tags under
 * the names they are sent with.
 */
class RequestTags {

    private final ArrayList<EncodedField> tags;
    private final ArrayList<CustomField> extraTags;

    RequestTags(ArrayList<EncodedField> tags, ArrayList<CustomField> extraTags) {
        this.tags = tags;
        this.extraTags = extraTags;
    }

    ArrayList<EncodedField> getTags() {
        return this.tags;
    }

    ArrayList<CustomField> getExtraTags() {
        return this.extraTags;
    }
}
