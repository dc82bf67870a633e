/*
 * Starts the full EisConfiguration context. It checks that the process engine runs with its
 * runtime tables, including the extension table ACTEX_RU_PROCINST, and that JPA manages a sample
 * of the work, reporting and party entity classes.
 */
package com.belvodex.eis;

import com.belvodex.eis.work.activiti.domain.ProcessBusinessContext;
import com.belvodex.eis.work.domain.WorkFilter;
import com.belvodex.eis.work.domain.bam.CreateTaskActivity;
import com.belvodex.ipb.base.parties.domain.UserProfile;

import org.activiti.engine.ManagementService;
import org.activiti.engine.ProcessEngine;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import javax.persistence.EntityManagerFactory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringJUnitConfig(EisConfiguration.class)
class EisConfigurationTest {

	@Autowired
	private ProcessEngine processEngine;

	@Autowired
	private ManagementService managementService;

	@Autowired
	private EntityManagerFactory entityManagerFactory;

	@Test
	void contextStartsEngineAndSchema() {
		assertEquals("default", processEngine.getName());
		assertTrue(managementService.getTableCount().containsKey("ACT_RU_TASK"));
		for (Class<?> entity : new Class<?>[] {ProcessBusinessContext.class, WorkFilter.class, CreateTaskActivity.class, UserProfile.class}) {
			// Metamodel.entity throws IllegalArgumentException for a class that is not a managed
			// entity, so a missing mapping fails here with that exception rather than with the
			// assertion.
			assertNotNull(entityManagerFactory.getMetamodel().entity(entity));
		}
		// The table name is matched in any letter case, since getTableCount reports the names as
		// the database returns them.
		assertTrue(managementService.getTableCount().keySet().stream().anyMatch("ACTEX_RU_PROCINST"::equalsIgnoreCase));
	}
}
