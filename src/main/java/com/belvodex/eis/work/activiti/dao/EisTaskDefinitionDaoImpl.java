/*
 * Repository for EisTaskDefinition entities that offers only the generic DAO's Long-keyed
 * operations.
 */
package com.belvodex.eis.work.activiti.dao;

import com.belvodex.eis.work.activiti.domain.EisTaskDefinition;
import com.belvodex.ipb.base.dao.GenericDAOImpl;

import org.springframework.stereotype.Repository;

@Repository
public class EisTaskDefinitionDaoImpl extends GenericDAOImpl<EisTaskDefinition, Long> implements EisTaskDefinitionDao {
}
