/* Stand-in for the platform entity com.belvodex.ipb.bam.spring.SpringAppActivity: an activity of an application flow. */
package com.belvodex.ipb.bam.spring;

import javax.persistence.Entity;

import com.belvodex.ipb.bam.domain.Activity;

@Entity
public class SpringAppActivity extends Activity {

	private static final long serialVersionUID = 1L;

	private Long corellationId;

	public void setCorellationId(Long corellationId) {
		this.corellationId = corellationId;
	}
}
