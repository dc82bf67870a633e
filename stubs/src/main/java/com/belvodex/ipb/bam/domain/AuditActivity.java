/* Stand-in for the platform entity com.belvodex.ipb.bam.domain.AuditActivity: an activity with named string values. */
package com.belvodex.ipb.bam.domain;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;

@Entity
public class AuditActivity extends Activity {

	private static final long serialVersionUID = 1L;

	@ElementCollection(fetch = FetchType.EAGER)
	@CollectionTable(name = "BAM_ACTIVITY_VALUES", joinColumns = @JoinColumn(name = "activityId"))
	@MapKeyColumn(name = "valueName")
	@Column(name = "stringValue")
	private Map<String, String> stringValues = new HashMap<>();

	public Map<String, String> getStringValues() {
		return stringValues;
	}
}
