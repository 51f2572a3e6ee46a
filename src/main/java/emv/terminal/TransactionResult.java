/*
 * Plain holder for a transaction's outcome: the DeviceInfo state, an approval flag that defaults
 * to false, and a message, each set and read through accessors.
 */
package emv.terminal;

class TransactionResult {
	private DeviceInfo state;
	private boolean approved;
	private String message;

	public DeviceInfo getState() {
		return state;
	}

	public void setState(DeviceInfo state) {
		this.state = state;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setApproved(boolean approved) {
		this.approved = approved;
	}

	public boolean isApproved() {
		return approved;
	}

	public String getMessage() {
		return message;
	}
}
