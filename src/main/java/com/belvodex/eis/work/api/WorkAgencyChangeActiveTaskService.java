package com.belvodex.eis.work.api;

import com.belvodex.ipb.base.annotations.CanExtend;

/**
 * Service responsible for work agency change for active tasks on agency change.
 */
@CanExtend
public interface WorkAgencyChangeActiveTaskService extends WorkAgencyTransferService {

}
