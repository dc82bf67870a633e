/*
 * Serializable result of a permission check on a task. It has flags for access, update, complete,
 * assign and drag, plus a read-only flag. Each flag has its own ResultStatus. Every flag starts
 * false and every status starts as a new ResultStatus, so an untouched instance grants no action
 * and no status getter returns null unless a setter was passed null.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.ResultStatus;

import java.io.Serializable;

@CanInvoke
public class TaskPermission implements Serializable {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 5661028161804521842L;

    /**
     * Each flag is paired with a status field; the flag holds the yes/no answer. Nothing in this
     * class keeps a flag and its status in step, so callers must set both.
     */
    private boolean access = false;
    /**
     * The ResultStatus fields are serialized with this object, so ResultStatus must itself be
     * serializable for Java serialization of a TaskPermission to succeed.
     */
    private ResultStatus accessStatus = new ResultStatus();

    private boolean update = false;
    private ResultStatus updateStatus = new ResultStatus();

    private boolean complete = false;
    private ResultStatus completeStatus = new ResultStatus();

    private boolean assign = false;
    private ResultStatus assignStatus = new ResultStatus();

    private boolean readOnly = false;

    private boolean draggable = false;
    private ResultStatus draggableStatus = new ResultStatus();

	/**
	 * Status paired with readOnly. It is declared after the draggable pair but is used the same
	 * way as the other statuses.
	 */
	private ResultStatus readOnlyStatus = new ResultStatus();

    public boolean isAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }

    public ResultStatus getAccessStatus() {
        return accessStatus;
    }

    public void setAccessStatus(ResultStatus accessStatus) {
        this.accessStatus = accessStatus;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public ResultStatus getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(ResultStatus updateStatus) {
        this.updateStatus = updateStatus;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public ResultStatus getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(ResultStatus completeStatus) {
        this.completeStatus = completeStatus;
    }

    public boolean isAssign() {
        return assign;
    }

    public void setAssign(boolean assign) {
        this.assign = assign;
    }

    public ResultStatus getAssignStatus() {
        return assignStatus;
    }

    public void setAssignStatus(ResultStatus assignStatus) {
        this.assignStatus = assignStatus;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

	public ResultStatus getReadOnlyStatus() {
		return readOnlyStatus;
	}

	public void setReadOnlyStatus(ResultStatus readOnlyStatus) {
		this.readOnlyStatus = readOnlyStatus;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

    public ResultStatus getDraggableStatus() {
        return draggableStatus;
    }

    public void setDraggableStatus(ResultStatus draggableStatus) {
        this.draggableStatus = draggableStatus;
    }
}
