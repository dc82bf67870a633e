/*
 * Wires the program's storage and process engine into one Spring context. An H2 data source feeds
 * both the Hibernate JPA entity manager factory and the Activiti engine configuration, and the
 * engine is also given the one JPA transaction manager. A factory bean builds the engine from that
 * configuration, and the engine's services are exposed as beans for the scanned components. The
 * engine's MyBatis setup is widened with the project's own annotation mapper and XML mappers, and
 * @Secured reads authorities with the prefix cleared.
 */
package com.belvodex.eis;

import com.belvodex.eis.work.query.ProcessDefinitionExtensionQueryMapper;
import com.belvodex.eis.work.spi.WorkSqlXmlMapperProvider;

import org.activiti.engine.FormService;
import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.spring.ProcessEngineFactoryBean;
import org.activiti.spring.SpringProcessEngineConfiguration;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.h2.jdbcx.JdbcDataSource;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.core.GrantedAuthorityDefaults;
import org.springframework.transaction.annotation.EnableTransactionManagement;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;
import java.io.IOException;
import java.io.Reader;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Builds the whole program: the database, JPA over every entity, the process engine on the same
 * data source and transactions, method security and the services found by the scan.
 */
@org.springframework.context.annotation.Configuration
@ComponentScan("com.belvodex.eis")
@EnableTransactionManagement
@EnableGlobalMethodSecurity(securedEnabled = true)
public class EisConfiguration {

	/** Class path folder of the project's own MyBatis mapper XML files. */
	static final String MAPPER_FOLDER = "mappers/";

	/**
	 * Without eis.jdbc.url this is an in-memory H2 database named eis; DB_CLOSE_DELAY=-1 keeps its
	 * content for the life of the JVM rather than dropping it when the last connection closes.
	 * Only the user is set, no password.
	 */
	@Bean
	public DataSource dataSource(@Value("${eis.jdbc.url:jdbc:h2:mem:eis;DB_CLOSE_DELAY=-1}") String url) {
		JdbcDataSource dataSource = new JdbcDataSource();
		dataSource.setURL(url);
		dataSource.setUser("sa");
		return dataSource;
	}

	/**
	 * Entities are scanned under com.belvodex, wider than this program's own package, and
	 * hbm2ddl.auto=update makes Hibernate add missing tables and columns at start while keeping
	 * existing data.
	 */
	@Bean
	public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
		LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
		factory.setDataSource(dataSource);
		factory.setPackagesToScan("com.belvodex");
		factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
		Properties jpa = new Properties();
		jpa.setProperty("hibernate.hbm2ddl.auto", "update");
		factory.setJpaProperties(jpa);
		return factory;
	}

	/**
	 * The single transaction manager; the process engine is handed it too, so scanned services and
	 * engine commands run in its transactions.
	 */
	@Bean
	public JpaTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
		return new JpaTransactionManager(entityManagerFactory);
	}

	@Bean
	public SpringProcessEngineConfiguration processEngineConfiguration(DataSource dataSource, JpaTransactionManager transactionManager,
			EntityManagerFactory entityManagerFactory, List<WorkSqlXmlMapperProvider> mapperProviders) throws IOException {
		// An anonymous subclass, so the MyBatis properties can be amended before the engine parses
		// its mapper files.
		SpringProcessEngineConfiguration configuration = new SpringProcessEngineConfiguration() {
			@Override
			protected Configuration initMybatisConfiguration(Environment environment, Reader reader, Properties properties) {
				// Must be put before super builds the configuration, so that custom statements
				// using the work_table_prefix placeholder resolve.
				properties.put("work_table_prefix", "");
				return super.initMybatisConfiguration(environment, reader, properties);
			}
		};
		configuration.setDataSource(dataSource);
		configuration.setTransactionManager(transactionManager);
		configuration.setDatabaseSchemaUpdate("true");
		configuration.setJpaEntityManagerFactory(entityManagerFactory);
		// Spring's transaction manager owns the JPA transaction and the entity manager's life, so
		// the engine neither begins, commits nor closes them.
		configuration.setJpaHandleTransaction(false);
		configuration.setJpaCloseEntityManager(false);
		// With the executor off, timer events and asynchronous jobs would never fire.
		configuration.setJobExecutorActivate(true);
		configuration.setCustomMybatisMappers(Collections.singleton(ProcessDefinitionExtensionQueryMapper.class));
		Set<String> xmlMappers = new HashSet<>();
		// classpath*: searches every class path root, so mapper folders in several jars all count.
		// Each file is registered by its path relative to the class path, and the set keeps one
		// entry when two roots hold a file of the same name. Only files directly in the folder
		// match.
		for (Resource resource : new PathMatchingResourcePatternResolver().getResources("classpath*:" + MAPPER_FOLDER + "*.xml")) {
			xmlMappers.add(MAPPER_FOLDER + resource.getFilename());
		}
		// Each WorkSqlXmlMapperProvider bean adds its own mapper paths to the same set.
		for (WorkSqlXmlMapperProvider provider : mapperProviders) {
			xmlMappers.addAll(provider.findCustomSqlXmlMappers());
		}
		configuration.setCustomMybatisXMLMappers(xmlMappers);
		return configuration;
	}

	/**
	 * The factory bean builds the ProcessEngine from the configuration; that engine is what the
	 * service beans below receive.
	 */
	@Bean
	public ProcessEngineFactoryBean processEngine(SpringProcessEngineConfiguration processEngineConfiguration) {
		ProcessEngineFactoryBean factory = new ProcessEngineFactoryBean();
		factory.setProcessEngineConfiguration(processEngineConfiguration);
		return factory;
	}

	/**
	 * Each engine service is published as a bean so scanned components can inject it directly.
	 */
	@Bean
	public RepositoryService repositoryService(ProcessEngine processEngine) {
		return processEngine.getRepositoryService();
	}

	@Bean
	public RuntimeService runtimeService(ProcessEngine processEngine) {
		return processEngine.getRuntimeService();
	}

	@Bean
	public TaskService taskService(ProcessEngine processEngine) {
		return processEngine.getTaskService();
	}

	@Bean
	public FormService formService(ProcessEngine processEngine) {
		return processEngine.getFormService();
	}

	@Bean
	public HistoryService historyService(ProcessEngine processEngine) {
		return processEngine.getHistoryService();
	}

	@Bean
	public IdentityService identityService(ProcessEngine processEngine) {
		return processEngine.getIdentityService();
	}

	@Bean
	public ManagementService managementService(ProcessEngine processEngine) {
		return processEngine.getManagementService();
	}

	/**
	 * The authorities are the privilege names themselves (no "ROLE_" prefix), so that @Secured of a privilege
	 * name grants access to a user holding it.
	 */
	@Bean
	public GrantedAuthorityDefaults grantedAuthorityDefaults() {
		return new GrantedAuthorityDefaults("");
	}
}
