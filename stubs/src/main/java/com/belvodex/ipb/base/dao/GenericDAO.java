/* Stand-in for the platform type com.belvodex.ipb.base.dao.GenericDAO: the generic data access operations of one entity type. */
package com.belvodex.ipb.base.dao;

import java.io.Serializable;
import java.util.List;

public interface GenericDAO<T, ID extends Serializable> {

	T saveOrUpdate(T entity);

	T findById(ID id);

	List<T> findAll();

	void remove(T entity);
}
