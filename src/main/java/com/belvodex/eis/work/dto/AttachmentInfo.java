/*
 * Holds one document attachment as an immutable value: a repository id plus an optional name,
 * type, path, description and modify date. Each field is final and set once through the
 * six-argument constructor. The nested comparator orders attachments by modify date, newest first.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

@CanInvoke
public class AttachmentInfo implements Serializable {

	private static final long serialVersionUID = -4071670728305002526L;
	private final String documentRepositoryId;
	private final String documentName;
	private final String documentPath;
	private final String documentType;
	private final String description;
	private final Date modifyDate;

	/**
	 * Only the id is set; name, type, path, description and modify date stay null, so the
	 * comparator treats this attachment as having no date.
	 */
	public AttachmentInfo(String documentRepositoryId) {
        this(documentRepositoryId, null, null, null, null, null);
    }

	/**
	 * The arguments come in the order name, type, path, which differs from the field order, so
	 * callers must pass the type before the path.
	 */
	public AttachmentInfo(String documentRepositoryId, String docName, String docType, String docPath, String description,
	        Date modifyDate) {
		super();
		this.documentRepositoryId = documentRepositoryId;
		this.documentName = docName;
		this.documentType = docType;
		this.documentPath = docPath;
		this.description = description;
		this.modifyDate = modifyDate;
	}

	public String getDocumentRepositoryId() {
		return documentRepositoryId;
	}

	public String getDocumentName() {
		return documentName;
	}

	public String getDocumentPath() {
		return documentPath;
	}

	public String getDocumentType() {
		return documentType;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		// The text leaves out description and modify date, so two attachments that differ only in
		// those fields print the same.
		return "AttachmentInfo [documentId=" + documentRepositoryId + ", documentName=" + documentName + ", documentPath="
				+ documentPath + ", documentType=" + documentType + "]";
	}

	/**
	 * Orders newest modify date first, then attachments without a modify date, and puts null
	 * attachments last. Two attachments without a date compare as equal.
	 */
	@CanInvoke
	public static class DescendCreateTimeComparator implements Comparator<AttachmentInfo>, Serializable {
		/**
		 * The comparator has no state, so this one shared instance can be used for every sort.
		 */
		public final static DescendCreateTimeComparator INSTANCE = new DescendCreateTimeComparator();

		private static final long serialVersionUID = 7998160927677462590L;

		@Override
		public int compare(AttachmentInfo o1, AttachmentInfo o2) {
			if (o1 == null && o2 == null) {
				return 0;
			}
			if (o1 == null && o2 != null) {
				return 1;
			}
			if (o1 != null && o2 == null) {
				return -1;
			}

			// Stays 0 when both modify dates are missing; a missing date sorts after any date.
			int compare = 0;
			if (o1.getModifyDate() != null && o2.getModifyDate() != null) {
				compare = o1.getModifyDate().compareTo(o2.getModifyDate());
			} else if (o1.getModifyDate() != null || o2.getModifyDate() != null) {
				// With only one date present, the dated attachment counts as greater. If o1 has a
				// date and o2 has none, compare is 1 and the method returns -1, so o1 comes first.
				compare = o1.getModifyDate() == null ? -1 : 1;
			}
			// Negating the ascending date comparison turns it into newest-first order, and it also
			// moves undated attachments after dated ones.
			return -compare;
		}

	}

	public Date getModifyDate() {
		return modifyDate;
	}

}
