package com.belvodex.eis.work.activiti.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The XML document of queue definitions: {@code <queues>} holding one {@code <queue>} per queue,
 * each with the attributes of {@link QueueInfo} and its {@code <disabled>} element.
 */
@XmlRootElement(name = "queues")
@XmlAccessorType(XmlAccessType.FIELD)
public class QueueInfoList {

	@XmlElement(name = "queue")
	private List<QueueInfo> queues = new ArrayList<>();

	public QueueInfoList() {
	}

	public QueueInfoList(List<QueueInfo> queues) {
		this.queues = queues;
	}

	public List<QueueInfo> getQueues() {
		return queues;
	}
}
