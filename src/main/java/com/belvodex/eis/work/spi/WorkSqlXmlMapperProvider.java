package com.belvodex.eis.work.spi;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.SPI;

import java.util.Set;

/**
 * Use this interface to provide additional mybatis sqlXmlMapper locations.
 */
@CanExtend
@SPI
public interface WorkSqlXmlMapperProvider {
	/**
	 * Returned as a Set, so duplicate locations count only once.
	 */
	Set<String> findCustomSqlXmlMappers();
}
