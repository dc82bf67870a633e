/*
 * Reads a JAXB document of queue definitions and writes it into the queue table one queue at a
 * time, and turns the table back into the same document for export. deployQueues unmarshals the
 * whole stream before touching the database. Each queue is then checked, looked up by id, filled
 * from the document and flushed, and every outcome is reported to the Messenger. Both exports map
 * entities to QueueInfo and share toXml, and every conversion goes through the one static
 * JAXBContext.
 */
package com.belvodex.eis.work.activiti.services;

import com.belvodex.eis.work.activiti.domain.QueueEntity;
import com.belvodex.eis.work.activiti.dto.QueueInfo;
import com.belvodex.eis.work.activiti.dto.QueueInfoList;
import com.belvodex.ipb.base.util.Messenger;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Imports and exports queue definitions as a {@link QueueInfoList} document. An import creates the
 * queues it names that do not exist and updates those that do; a queue without id or name, or
 * with the name of another queue, is reported through the Messenger and skipped, and a document
 * that cannot be read is reported and changes nothing.
 */
@Service
@Transactional
public class QueueDeploymentServiceImpl implements QueueDeploymentService {

	private static final Logger LOG = LoggerFactory.getLogger(QueueDeploymentServiceImpl.class);

	/**
	 * Built once when the class loads and shared by all calls, because a JAXBContext may be used
	 * from many threads; each call creates its own marshaller or unmarshaller. A failure here
	 * surfaces as an IllegalStateException during class initialisation.
	 */
	private static final JAXBContext CONTEXT = createContext();

	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public void deployQueues(Messenger messenger, InputStream inputStream) throws Exception {
		QueueInfoList document;
		try {
			// The cast fails when the root element is not a queue list. Both that and a parse
			// error end the import before any queue is looked at.
			document = (QueueInfoList) CONTEXT.createUnmarshaller().unmarshal(inputStream);
		} catch (JAXBException | ClassCastException e) {
			LOG.warn("Queue definitions could not be read: {}", e.toString());
			// Shows the innermost cause's message, such as the parser error wrapped in an
			// UnmarshalException; defaultString keeps a null message from being printed as "null".
			messenger.addError("Queue definitions could not be read: " + StringUtils.defaultString(rootMessage(e)));
			return;
		}
		// All queues share the transaction of this call. A skipped queue only adds an error
		// message and the loop goes on, while an exception from the database leaves the method.
		for (QueueInfo queue : document.getQueues()) {
			if (StringUtils.isBlank(queue.getId()) || StringUtils.isBlank(queue.getName())) {
				messenger.addError("Queue skipped, it needs an id and a name: " + queue);
				continue;
			}
			// Finds other ids already holding this name; excluding the queue's own id lets a queue
			// be redeployed with its unchanged name. Example: importing Q2 named Audit while Q1 is
			// named Audit returns [Q1], so Q2 is skipped.
			List<String> sameName = entityManager.createQuery("select q.id from ACTEX_RE_QUEUE q where q.name = :name and q.id <> :id", String.class)
					.setParameter("name", queue.getName()).setParameter("id", queue.getId()).getResultList();
			if (!sameName.isEmpty()) {
				messenger.addError("Queue " + queue.getId() + " skipped, queue " + sameName.get(0) + " has the name " + queue.getName());
				continue;
			}
			// An existing id gives a managed entity, so the setters below update it in place and
			// no persist is needed.
			QueueEntity entity = entityManager.find(QueueEntity.class, queue.getId());
			boolean created = entity == null;
			if (created) {
				entity = new QueueEntity();
				entity.setId(queue.getId());
			}
			entity.setName(queue.getName());
			entity.setSubsystem(queue.getSubsystem());
			entity.setPrivRead(queue.getPrivRead());
			entity.setPrivWrite(queue.getPrivWrite());
			// A missing disabled flag counts as enabled.
			entity.setDisabled(Boolean.TRUE.equals(queue.getDisabled()));
			if (created) {
				entityManager.persist(entity);
			}
			// Sends this queue's row to the database before the next queue's name query, so two
			// queues of one document with the same name are caught; a database error also surfaces
			// here, at the queue that caused it.
			entityManager.flush();
			messenger.addInfo("Queue " + queue.getId() + (created ? " created" : " updated"));
		}
	}

	@Override
	@Transactional(readOnly = true)
	public String exportXml() {
		// Ordered by id, so exports of unchanged data give the same document.
		return toXml(entityManager.createQuery("select q from ACTEX_RE_QUEUE q order by q.id", QueueEntity.class).getResultList());
	}

	@Override
	@Transactional(readOnly = true)
	public String exportXml(String queueId) {
		// An unknown id yields a document with an empty queue list, not null.
		return toXml(entityManager.createQuery("select q from ACTEX_RE_QUEUE q where q.id = :id", QueueEntity.class).setParameter("id", queueId)
				.getResultList());
	}

	/**
	 * Copies each entity into a QueueInfo, wraps them in a QueueInfoList and marshals it with
	 * indentation into a string; a JAXBException becomes an unchecked IllegalStateException.
	 */
	private static String toXml(List<QueueEntity> entities) {
		List<QueueInfo> queues = entities.stream().map(entity -> new QueueInfo(entity.getId(), entity.getName(), entity.getSubsystem(),
				entity.getPrivRead(), entity.getPrivWrite(), entity.isDisabled())).collect(Collectors.toList());
		try {
			Marshaller marshaller = CONTEXT.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			StringWriter xml = new StringWriter();
			marshaller.marshal(new QueueInfoList(queues), xml);
			return xml.toString();
		} catch (JAXBException e) {
			throw new IllegalStateException("Queues could not be written as XML", e);
		}
	}

	/**
	 * Follows getCause to the end of the chain; when the innermost cause has no message, the outer
	 * exception's message is used, which may itself be null.
	 */
	private static String rootMessage(Throwable e) {
		Throwable cause = e;
		while (cause.getCause() != null) {
			cause = cause.getCause();
		}
		return cause.getMessage() != null ? cause.getMessage() : e.getMessage();
	}

	private static JAXBContext createContext() {
		try {
			return JAXBContext.newInstance(QueueInfoList.class);
		} catch (JAXBException e) {
			throw new IllegalStateException(e);
		}
	}
}
