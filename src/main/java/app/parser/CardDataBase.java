package app.parser;

/**
 * Base of the card data holders: keeps the reader's raw data as it came.
 */
public class CardDataBase {

	private String rawData;

	public void setRawData(String rawData) {
		this.rawData = rawData;
	}

}
