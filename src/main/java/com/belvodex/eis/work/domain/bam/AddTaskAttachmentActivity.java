package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.swf.TaskActivity;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.persistence.Entity;

/**
 * The Class AddTaskAttachmentActivity .
 */
@Entity
@CanInvoke
@CanExtend
public class AddTaskAttachmentActivity extends TaskActivity {

	/**
     * Field serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    private String documentType;

    /**
     * Also mapped with default column settings, so long folder paths are limited by the default
     * length.
     */
    private String folderPath;

    /**
     * A boxed Long, so an unset task number is stored and returned as null, not zero.
     */
    private Long taskNumber;

    /**
     * Getter for documentType.
     *
     * @return the documentType
     */
    public String getDocumentType() {
        return documentType;
    }

    /**
     * Setter for the documentType.
     *
     * @param documentType
     *            the documentType to set
     */
    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    /**
     * Getter for folderPath.
     * 
     * @return the folderPath
     */
    public String getFolderPath() {
        return folderPath;
    }

    /**
     * Setter for the folderPath.
     * 
     * @param folderPath
     *            the folderPath to set
     */
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * Getter for taskNumber.
     * 
     * @return the taskNumber
     */
    public Long getTaskNumber() {
        return taskNumber;
    }

    /**
     * Setter for the taskNumber.
     * 
     * @param taskNumber
     *            the taskNumber to set
     */
    public void setTaskNumber(Long taskNumber) {
        this.taskNumber = taskNumber;
    }

}
