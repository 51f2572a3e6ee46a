/*
 * Mutable record of a transaction's name, code, amount, count, currency, status, source and tags.
 * Tags move between a comma-separated string and a list, and instances sort by name through
 * compareTo.
 */
package emv.terminal;

import java.util.ArrayList;
import java.util.List;

class Transaction implements Comparable {
	private String currency;
	private String description;

	private String code;
	private String name;
	private String label;
	private int count;
	private long amount;
	private long createdAt;

	List<String> tags = new ArrayList<>();
	private Status status;
	private RequestType source;

	/**
	 * Transaction status.
	 */
	enum Status {Pending, Failed, Paused}

	RequestType getSource() {
		return source;
	}

	String getCurrency() {
		return currency;
	}

	int getCount() {
		return count;
	}

	long getAmount() {
		return amount;
	}

	String getDescription() {
		return description;
	}

	String joinTags() {
		if (tags == null || tags.isEmpty())
			return "";

		// Example: tags ["a", "b"] give "a, b"; the empty case returned earlier, so there are
		// always two characters to cut.
		StringBuilder sb = new StringBuilder();

		for (String s : tags) {
			sb.append(s);
			sb.append(", ");
		}

		// Remove last ', '
		sb.setLength(sb.length() - 2);
		return sb.toString();
	}

	/**
	 * Compare to another transaction by name.
	 */
	@Override
	public int compareTo(Object tx2) {
		return compareByName((Transaction) tx2);
	}

	/**
	 * Compare two transactions by name.
	 */
	public int compareByName(Transaction tx2) {
		// Case-sensitive String ordering; throws NullPointerException if either name is null.
		return name.compareTo(tx2.name);
	}

	/**
	 * Get the timestamp of the transaction's creation
	 */
	long getCreatedAt() {
		return createdAt;
	}

	void setCount(int count) {
		this.count = count;
	}

	void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	void setStatus(Status s) {
		status = s;
	}

	void setSource(RequestType source) {
		this.source = source;
	}

	void setName(String name) {
		this.name = name;
	}

	void setTags(List<String> value) {
		tags = value;
	}

	String getName() {
		return name;
	}

	void setAmount(long amount) {
		this.amount = amount;
	}

	void setCode(String code) {
		this.code = code;
	}

	String getCode() {
		return code;
	}

	void setLabel(String label) {
		this.label = label;
	}

	String getLabel() {
		return label;
	}

	void setCurrency(String currency) {
		this.currency = currency;
	}

	List<String> getTags() {
		return tags;
	}

	void setDescription(String description) {
		this.description = description;
	}

	Status getStatus() {
		return status;
	}

	/**
	 * Appends to the current list without trimming: "a,,b" adds a and b, while "a, b" adds "a" and
	 * " b" with its space.
	 */
	void parseTags(String input) {
		if (input == null || input.length() == 0)
			return;

		String[] temp = input.split(",");

		for (String t : temp) {
			if (t.length() > 0)
				tags.add(t);
		}
	}
}
