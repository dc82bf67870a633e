/*
 * MyBatis mapper that reads workflow definition extension rows, joined to the Activiti process
 * definition table, as DefinitionExtensionDto objects or counts. Most finders reuse one shared
 * SELECT and append a WHERE clause. Several queries pick the latest deployment of a process key
 * through nested scalar subqueries. The two table prefixes are substituted into the SQL as plain
 * text through ${}, while every value criterion is bound through #{}.
 */
package com.belvodex.eis.work.query;

import com.belvodex.eis.work.query.dto.DefinitionExtensionDto;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.ResultType;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;

@Internal
public interface ProcessDefinitionExtensionQueryMapper {

    /**
     * Extension rows are left-joined to process definitions on both deployment id and key, so an
     * unmatched row yields null actDefinitionId and tenantId. The trailing space lets callers
     * append WHERE directly. Every finder except findLatestManualTaskDefinitionByDefinitionKey
     * tests a def column in its WHERE, which discards such unmatched rows.
     */
    String GENERAL_DTO_MAPPING =
            "SELECT ext.id, ext.actProcessModelId, ext.actTaskModelId, ext.deploymentId as deploymentId, ext.elementName, ext.warningDate, "
                    + "ext.entityType, ext.processType, ext.effectiveDate, ext.expirationDate, ext.privilegeName, def.ID_ as actDefinitionId, "
                    + "ext.taskName, ext.suspendEnabled, def.TENANT_ID_ as tenantId "
                    + "FROM ${work_table_prefix}ACTEX_RE_DEFINITION_EXTENSION ext "
                    + "left join ${prefix}ACT_RE_PROCDEF def ON ext.deploymentId = def.DEPLOYMENT_ID_ AND ext.actProcessModelId = def.KEY_ ";

    /**
     * Returns the rows of one deployment with the given elementName, such as 'Process' or
     * 'UserTask' as used elsewhere in this mapper; the list is empty when nothing matches.
     */
    @Select(GENERAL_DTO_MAPPING + "WHERE def.DEPLOYMENT_ID_ = #{deploymentId} AND ext.elementName = #{elementName}")
    @Results({ @Result(property = "actDefinitionId", column = "actDefinitionId") })
    List<DefinitionExtensionDto> findDefinitionsByElementType(@Param("deploymentId") String deploymentId, @Param("elementName") String elementName);

    /**
     * Returns both process-level and task-level rows of the deployment, with no elementName
     * filter.
     */
    @Select(GENERAL_DTO_MAPPING + "WHERE def.DEPLOYMENT_ID_ = #{deploymentId}")
    @Results({ @Result(property = "actDefinitionId", column = "actDefinitionId") })
    List<DefinitionExtensionDto> findProcessAndTaskDefinitions(@Param("deploymentId") String deploymentId);

    /**
     * Same as findDefinitionsByElementType, further limited to one process model key.
     */
    @Select(GENERAL_DTO_MAPPING + "WHERE def.DEPLOYMENT_ID_ = #{deploymentId} AND ext.elementName = #{elementName} AND ext.actProcessModelId = #{actProcessModelId}")
    @Results({ @Result(property = "actDefinitionId", column = "actDefinitionId") })
    List<DefinitionExtensionDto> findDefinitionsByElementTypeAndProcessId(
            @Param("deploymentId") String deploymentId,
            @Param("elementName") String elementName,
            @Param("actProcessModelId") String actProcessModelId);

    /**
     * Counts UserTask rows named taskName that belong to process models other than
     * actProcessModelId. Each counted row must sit in the deployment holding the highest VERSION_
     * of its own key, and its model needs a 'Process' row in that deployment with the given
     * entityType and processType. Both the deployment and the process subqueries are scalar and
     * expect at most one row.
     */
    @Select(" select count(1) from "
            + "${work_table_prefix}ACTEX_RE_DEFINITION_EXTENSION tsk "
            + "where tsk.elementName = 'UserTask' and tsk.taskName = #{taskName} and "
            + "tsk.actProcessModelId != #{actProcessModelId}  and "
            + "tsk.deploymentId = "
            + " (                                                                                                         "
            + "    select max_dep.DEPLOYMENT_ID_ from                                                                                     "
            + "    ${prefix}ACT_RE_PROCDEF max_dep where                                                                                  "
            + " max_dep.KEY_ = tsk.actProcessModelId and max_dep.VERSION_ =     "
            +"  ( \t        select max(max_ver.VERSION_) from ${prefix}ACT_RE_PROCDEF max_ver where \t        max_ver.KEY_ = max_dep.KEY_"
            + "        )   "
            + " )                                "
            + " and tsk.actProcessModelId = "
            + "(      "
            + "  select prc.actProcessModelId from  ${work_table_prefix}ACTEX_RE_DEFINITION_EXTENSION prc where "
            + "  tsk.actProcessModelId = prc.actProcessModelId and tsk.deploymentId = prc.deploymentId and prc.entityType = #{entityType} and "
            + "  prc.processType= #{processType} and prc.elementName = 'Process'"
            + "    ) ")
    @ResultType(java.lang.Long.class)
    Long countManualTasksByNamePerEntityType(@Param("entityType") String entityType, @Param("taskName") String taskName,
            @Param("actProcessModelId") String actProcessModelId, @Param("processType") String processType);

    /**
     * The join matches on deployment id alone. Each 'Process' row of the key is therefore counted
     * once per process definition in its deployment. With one definition per deployment, the count
     * equals the number of deployments of the key.
     */
    @Select(" select count(1) from "
            + "${work_table_prefix}ACTEX_RE_DEFINITION_EXTENSION ext JOIN ${prefix}ACT_RE_PROCDEF def ON ext.deploymentId = def.DEPLOYMENT_ID_ "
            + "where ext.elementName = 'Process' and  ext.actProcessModelId = #{actProcessModelId} ")
    @ResultType(java.lang.Long.class)
    Long countDefinitionDeploymentsByDefinitionKey(@Param("actProcessModelId") String actProcessModelId);

    /**
     * Counts UserTask rows named taskName whose deployment is the latest VERSION_ of a
     * 'ManualTaskProcess' Process row with the given entityType and the same model key. Unlike
     * countManualTasksByNamePerEntityType, no model is excluded. The process type is fixed in the
     * SQL.
     */
    @Select("select count(1) from "
            + "${work_table_prefix}ACTEX_RE_DEFINITION_EXTENSION ext "
            + "where ext.elementName = 'UserTask' and ext.taskName = #{taskName} and "
            + "ext.deploymentId "
            + "  =                                                                                                         "
            + "  (select int_def.deploymentId from "
            + "${work_table_prefix}ACTEX_RE_DEFINITION_EXTENSION int_def    " + "  join   " + "${prefix}ACT_RE_PROCDEF act_def    "
            + "  on int_def.actProcessModelId = act_def.KEY_	   " + "   where    "
            + "  int_def.deploymentId = act_def.DEPLOYMENT_ID_ and    "
            + "  int_def.processType = 'ManualTaskProcess' and int_def.elementName = 'Process' and int_def.entityType = #{entityType} and   "
            + "  int_def.actProcessModelId = ext.actProcessModelId    " + "  and act_def.VERSION_ = " + " ( "
            + "      select max(max_ver.VERSION_) from ${prefix}ACT_RE_PROCDEF max_ver where 	     max_ver.KEY_ = act_def.KEY_"
            + "    ) " + "  ) ")
    @ResultType(java.lang.Long.class)
    Long countAllManualTasksByNamePerEntityType(@Param("entityType") String entityType, @Param("taskName") String taskName,
            @Param("processType") String processType);

    /**
     * Looks up the task row by Activiti process definition id (def.ID_) and task key. A
     * single-object MyBatis result is null when no row matches and raises an exception when more
     * than one does.
     */
    @Select(GENERAL_DTO_MAPPING + "WHERE def.ID_ = #{actProcDefId} AND ext.actProcessModelId = def.KEY_ " + "AND ext.actTaskModelId = #{taskDefId} AND ext.elementName = 'UserTask'")
    @Results({ @Result(property = "actDefinitionId", column = "actDefinitionId") })
    DefinitionExtensionDto findTaskDefinitionByProcessDefinitionIdAndTaskDefinitionId(@Param("actProcDefId") String actProcDefId,
            @Param("taskDefId") String taskDefId);

    /**
     * Returns the process-level row for an Activiti process definition id, with the same
     * single-row rules as the task lookup above.
     */
    @Select(GENERAL_DTO_MAPPING + "WHERE def.ID_ = #{actProcDefId} AND ext.actProcessModelId = def.KEY_ " + "AND ext.elementName = 'Process'")
    @Results({ @Result(property = "actDefinitionId", column = "actDefinitionId") })
    DefinitionExtensionDto findProcessDefinitionByProcessDefinitionId(@Param("actProcDefId") String actProcDefId);

    /**
     * Keeps only the deployment whose definition of this key has the maximum VERSION_. For
     * example, with versions 1, 2 and 3 deployed, only the version 3 deployment's Process row is
     * returned.
     */
    @Select(GENERAL_DTO_MAPPING
            + "WHERE ext.actProcessModelId = def.KEY_ "
            + "AND ext.actProcessModelId = #{actProcessModelId} "
            + "AND ext.elementName = 'Process' "
            + "AND ext.deploymentId = "
            + " (                                                                                                         "
            + "    select max_dep.DEPLOYMENT_ID_ from                                                                                     "
            + "    ${prefix}ACT_RE_PROCDEF max_dep where                                                                                  "
            + " max_dep.KEY_ = ext.actProcessModelId and max_dep.VERSION_ =     "
            + "  ( \t        select max(max_ver.VERSION_) from ${prefix}ACT_RE_PROCDEF max_ver where \t        max_ver.KEY_ = max_dep.KEY_"
            + "        )   " + " )                                ")
    @Results({ @Result(property = "actDefinitionId", column = "actDefinitionId") })
    DefinitionExtensionDto findLatestProcessDefinitionByDefinitionKey(@Param("actProcessModelId") String actProcessModelId);

    /**
     * Here "latest" is the maximum deploymentId among the model's 'ManualTaskProcess' Process
     * rows, not the maximum VERSION_. No def column is tested, so a row without a matching
     * definition is still returned, with null actDefinitionId. The deployment is expected to hold
     * a single UserTask row for the model.
     */
    @Select(GENERAL_DTO_MAPPING
            + "WHERE ext.actProcessModelId = #{actProcessModelId} "
            + "AND ext.elementName = 'UserTask' "
            + "AND ext.deploymentId = "
            + " (                                          "
            + "      select max(max_dep.deploymentId) from ${work_table_prefix}ACTEX_RE_DEFINITION_EXTENSION max_dep where "
            + "      max_dep.actProcessModelId = #{actProcessModelId} "
            + "AND max_dep.elementName = 'Process' AND max_dep.processType = 'ManualTaskProcess'" + "    ) ")
    @Results({ @Result(property = "actDefinitionId", column = "actDefinitionId") })
    DefinitionExtensionDto findLatestManualTaskDefinitionByDefinitionKey(@Param("actProcessModelId") String actProcessModelId);

}
