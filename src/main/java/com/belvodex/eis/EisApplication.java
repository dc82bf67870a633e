package com.belvodex.eis;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import java.util.concurrent.CountDownLatch;

/**
 * Starts the program and keeps it running (the engine's job executor fires timers) until stopped.
 */
public final class EisApplication {

	private static final Logger log = LoggerFactory.getLogger(EisApplication.class);

	private EisApplication() {
	}

	public static void main(String[] args) throws InterruptedException {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(EisConfiguration.class);
		context.registerShutdownHook();
		log.info("EIS started with {} beans", context.getBeanDefinitionCount());
		new CountDownLatch(1).await();
	}
}
