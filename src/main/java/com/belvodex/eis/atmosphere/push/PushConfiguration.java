package com.belvodex.eis.atmosphere.push;

import org.atmosphere.cpr.AtmosphereFramework;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The push framework, created once and run in process with no servlet container; its broadcasters
 * are the push channels.
 */
@Configuration
public class PushConfiguration {

	@Bean(destroyMethod = "destroy")
	public AtmosphereFramework atmosphereFramework() {
		return new AtmosphereFramework().init();
	}
}
