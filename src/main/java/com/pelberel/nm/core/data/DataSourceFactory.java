package com.pelberel.nm.core.data;

import com.pelberel.nm.core.DataSet;

import java.util.Hashtable;

import shiva.nm.device.AddressInfo;

/**
 * 
 * Description : Return DataSource implementation based on DataSet.
 * 
 * 
 */
public class DataSourceFactory {

	/**
	 * Created lazily by getInstance and shared by every caller afterwards.
	 */
	private static volatile DataSourceFactory factory = null;

	private Hashtable sources;

	private DataSourceFactory() {
		sources = new Hashtable();
	}

	/**
	 * To get an instance of DataSourceFactory class. If not exist create one.
	 * 
	 * @return instance of DataSourceFactory
	 */
	public static DataSourceFactory getInstance() {
		if (factory == null) {
			synchronized (DataSourceFactory.class) {
				if (factory == null) {
					factory = new DataSourceFactory();
				}
			}
		}
		return factory;
	}

	/**
	 * To create a DataSource from the DataSet.
	 * 
	 * @param dataSet
	 *            the DataSet for which access point is required.
	 * @return DataSource - access point for the DataSet.
	 * @throws InsufficientInfoException
	 *             - exception to be thrown if device does not have
	 *             AddressInfo object associated with it.
	 */
	public DataSource create(DataSet dataSet) throws InsufficientInfoException {

		DataSource retVal = null;

		// The device must carry an AddressInfo under the key "AddressInfo", or no source can be
		// built for it.
		AddressInfo ai = (AddressInfo) dataSet.getDevice().get("AddressInfo");
		if (ai != null) {
			// Lookup and insert run under one lock, so concurrent callers for the same host share
			// one SnmpDevice and its session.
			synchronized (sources) {
				// Sources are keyed by host alone. A later DataSet for the same host gets the
				// cached source, and its community and password are not used.
				retVal = (DataSource) sources.get(ai.getHost());
				if (retVal == null) {
					retVal = new SnmpDevice(ai.getHost(), ai.getCommunity(), ai
							.getPassword());
					sources.put(ai.getHost(), retVal);

				}
			}
		} else {
			throw new InsufficientInfoException("Can't find address info");
		}

		return retVal;
	}
}
