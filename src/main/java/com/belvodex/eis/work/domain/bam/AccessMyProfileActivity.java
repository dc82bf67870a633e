package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.spring.SpringAppActivity;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import javax.persistence.Entity;

/**
 * The Class AccessMyProfileActivity  .
 */
@Entity
@CanExtend
@CanInvoke
public class AccessMyProfileActivity extends SpringAppActivity {

	/**
	 * Field serialVersionUID 
	 */
	private static final long serialVersionUID = 7758759615060582347L;
	
	/**
	 * Instantiates a new access my profile activity.
	 */
	public AccessMyProfileActivity() {
		super();
	}

    /**
     * Constructor .
     *
     * @param correlationId
     */
    public AccessMyProfileActivity(Long correlationId) {
        // No explicit super() here, but Java still runs the superclass no-argument constructor
        // before the correlation id is set.
        setCorellationId(correlationId);
    }
}
