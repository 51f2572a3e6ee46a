/*
 * Serializable holder for terminal details, filled through package-private setters and read back
 * through getters. The shown getters cover short name, kernel name, applications, tag list and
 * capabilities, but not version.
 */
package emv.terminal;

import java.io.Serializable;
import java.util.List;

import elnofen.client.CustomField;
import elnofen.client.EncodedField;

class TerminalInfo implements Serializable {

	private String shortName;
	private String version;
	private String kernelName;
	private List<EncodedField> applications;
	/**
	 * Transient, so it is not serialized and reads as null on a deserialized instance until it is
	 * set again.
	 */
	private transient List<CustomField> tagList;
	private TransactionDetails.ApprovalDetail capabilities;

	void setShortName(String shortName) {
		this.shortName = shortName;
	}

	void setVersion(String version) {
		this.version = version;
	}

	void setKernelName(String kernelName) {
		this.kernelName = kernelName;
	}

	void setApplications(List<EncodedField> applications) {
		this.applications = applications;
	}

	void setTagList(List<CustomField> tagList) {
		this.tagList = tagList;
	}

	void setCapabilities(TransactionDetails.ApprovalDetail capabilities) {
		this.capabilities = capabilities;
	}

	String getKernelName() {
		return kernelName;
	}

	TransactionDetails.ApprovalDetail getCapabilities() {
		return capabilities;
	}

	List<EncodedField> getApplications() {
		return applications;
	}

	List<CustomField> getTagList() {
		return tagList;
	}

	String getShortName() {
		return shortName;
	}
}
