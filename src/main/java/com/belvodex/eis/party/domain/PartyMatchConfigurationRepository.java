/*
 * Keeps one match configuration per party type in the shared INSTANCE, which every static method
 * reads and writes. A static block seeds defaults for person, non-person, location and vehicle
 * parties. When a Spring context refresh reaches an uninitialized instance, every
 * PartyMatchConfiguration bean is fetched and the map is rebuilt from those beans alone.
 * overrideConfiguration replaces one entry and sets the altered flag, and reloadIfAltered rebuilds
 * from the stored beans, dropping such overrides. Changes to the map and getConfiguration all lock
 * INSTANCE.
 */
package com.belvodex.eis.party.domain;

import com.belvodex.eis.party.domain.attributes.PartyAttributeMatch;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * Match configuration {@link PartyMatchConfiguration} holder
 */
@Internal
public class PartyMatchConfigurationRepository implements ApplicationContextAware, ApplicationListener<ContextRefreshedEvent> {

    /**
     * Declared before the static block so the block can fill its map; the instance fields, map
     * included, are set up when this constructor runs.
     */
    public static final PartyMatchConfigurationRepository INSTANCE = new PartyMatchConfigurationRepository();

    private static final Logger log = LoggerFactory.getLogger(PartyMatchConfigurationRepository.class);

    static {
        Set<PartyAttributeMatch> personAtrs = new HashSet<PartyAttributeMatch>();
        Set<PartyAttributeMatch> businessAtrs = new HashSet<PartyAttributeMatch>();
        Set<PartyAttributeMatch> addressAtrs = new HashSet<PartyAttributeMatch>();
        Set<PartyAttributeMatch> vehicleAtrs = new HashSet<PartyAttributeMatch>();

        personAtrs.add(new PartyAttributeMatch("firstName", 2));
        personAtrs.add(new PartyAttributeMatch("lastName", 2));
        // In each default the attribute weights add up to the total score: 2 + 2 = 4 here, 1 + 1 +
        // 1 + 1 = 4 for locations, and 4 for the vin alone.
        PartyMatchConfiguration personMatch = new PartyMatchConfiguration(PartyType.PersonParty, personAtrs, 4);

        businessAtrs.add(new PartyAttributeMatch("legalName", 2));
        businessAtrs.add(new PartyAttributeMatch("legalId", 2));
        PartyMatchConfiguration businessMatch = new PartyMatchConfiguration(PartyType.NonPersonParty, businessAtrs, 4);

        addressAtrs.add(new PartyAttributeMatch("street1", 1));
        addressAtrs.add(new PartyAttributeMatch("city", 1));
        addressAtrs.add(new PartyAttributeMatch("state", 1));
        addressAtrs.add(new PartyAttributeMatch("zip", 1));
        PartyMatchConfiguration addressMatch = new PartyMatchConfiguration(PartyType.LocationParty, addressAtrs, 4);

        vehicleAtrs.add(new PartyAttributeMatch("vin", 4));
        PartyMatchConfiguration vehicleMatch = new PartyMatchConfiguration(PartyType.VehicleParty, vehicleAtrs, 4);

        INSTANCE.repository.put(PartyType.PersonParty, personMatch);
        INSTANCE.repository.put(PartyType.NonPersonParty, businessMatch);
        INSTANCE.repository.put(PartyType.LocationParty, addressMatch);
        INSTANCE.repository.put(PartyType.VehicleParty, vehicleMatch);

    }

    private final Map<PartyType, PartyMatchConfiguration> repository = new ConcurrentHashMap<PartyType, PartyMatchConfiguration>();

    /**
     * Beans gathered by the last init, kept so that reloadIfAltered can rebuild without the
     * context.
     */
    private Map<String, PartyMatchConfiguration> configurationBeans = new HashMap<String, PartyMatchConfiguration>();

    private transient ApplicationContext applicationContext;

    public PartyMatchConfigurationRepository() {
    }

    /**
     * Creates a repository holding the given configurations, keyed by their party type
     * 
     * @param configurations - configurations to register
     */
    public PartyMatchConfigurationRepository(PartyMatchConfiguration... configurations) {
        for (PartyMatchConfiguration configuration : configurations) {
            repository.put(configuration.getPartyType(), configuration);
        }
    }

    /**
     * Pulls all PartyMatchConfiguration beans from the application context and rebuilds the repository with them.
     */
    public synchronized void init() {
        log.debug("Initializing");
        // The context is read from this object but the beans are stored on INSTANCE;
        // setApplicationContext must have run first, or this throws NullPointerException.
        INSTANCE.configurationBeans = applicationContext.getBeansOfType(PartyMatchConfiguration.class);
        initRepository();
    }

    private boolean initialized = false;

    private boolean altered = false;

    private void initRepository() {
        log.debug("Initializing repository instance");
        synchronized (INSTANCE) {
            // Clearing first drops the seeded defaults and any overrides, so a type without a bean
            // then has no configuration and getConfiguration returns null for it. If two beans
            // share a type, the one iterated later wins.
            INSTANCE.repository.clear();
            for (PartyMatchConfiguration configuration : INSTANCE.configurationBeans.values()) {
                log.debug("Added {} ", configuration);
                INSTANCE.repository.put(configuration.getPartyType(), configuration);
            }
            INSTANCE.initialized = true;
            INSTANCE.altered = false;
        }
    }

    /**
     * Returns the match configuration registered for the given party type
     * 
     * @param type party type
     * @return match configuration or <code>null</code> if none is registered
     */
    public static PartyMatchConfiguration getConfiguration(PartyType type) {
        // Locks INSTANCE, as a reload does, so a reader never sees the map between clear and refill.
        synchronized (INSTANCE) {
            return INSTANCE.repository.get(type);
        }
    }

    public static void reloadIfAltered() {
        synchronized (INSTANCE) {
            // Only an override made since the last rebuild triggers a reload; otherwise the map is
            // left as it is.
            if (INSTANCE.isAltered()) {
                log.debug("Re initializing repository instance");
                INSTANCE.initRepository();
            }
        }
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        // The flag checked here belongs to this object, while initRepository sets the one on
        // INSTANCE; they are the same flag only when this object is INSTANCE.
        if (!initialized) {
            init();
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * Replaces the match configuration for the given type and marks the repository as altered.
     * 
     * @param type party type
     * @param config new match configuration
     */
    public static void overrideConfiguration(PartyType type, PartyMatchConfiguration config) {
        log.debug("Overriding pre defined match configuration {} \n with \n {}", INSTANCE.repository.get(type), config);
        synchronized (INSTANCE) {
            // The entry and the altered flag change under the same lock, so reloadIfAltered sees
            // both changes or neither.
            INSTANCE.repository.put(type, config);
            INSTANCE.setAltered(true);
        }

    }

    /**
     * Checks whether the configuration was altered (overridden programmatically)
     * 
     * @return altered true or false
     */
    public boolean isAltered() {
        return altered;
    }

    public void setAltered(boolean altered) {
        this.altered = altered;
    }
}
