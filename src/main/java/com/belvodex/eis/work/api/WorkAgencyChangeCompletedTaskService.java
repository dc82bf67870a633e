package com.belvodex.eis.work.api;

import com.belvodex.ipb.base.annotations.CanExtend;

/**
 * Service responsible for work agency change for completed tasks on agency change.
 */
@CanExtend
public interface WorkAgencyChangeCompletedTaskService extends WorkAgencyTransferService {

}
