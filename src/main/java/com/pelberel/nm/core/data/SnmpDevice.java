package com.pelberel.nm.core.data;

import com.pelberel.nm.core.protocol.Session;
import com.pelberel.nm.core.protocol.SessionException;
import com.pelberel.nm.core.protocol.snmp.AdventNetApiV1;
import com.pelberel.nm.core.scheduler.Timer;

import java.util.Date;
import java.util.Vector;

/**
 * 
 * Description : creates a session for a snmp device,handles the session to be
 * alive if managed objects associated with it and recivies request simply
 * collaborates with Session object for receiving the requested data,neglecting
 * the session exceptions.
 * 
 * 
 */
public class SnmpDevice implements DataSource, Timer.EventListener {
	/**
	 * Idle limit in seconds. notify compares it with the elapsed milliseconds divided by 1000.
	 */
	private static final long MAX_SESS_IDLE_SEC = 300; // 5 minutes

	protected String host;

	protected String community;

	protected String password;

	protected Session session;

	/**
	 * Number of calls using the session right now. Each getSession is paired with a releaseSession
	 * in a finally block.
	 */
	private int sessionRefCount;

	/**
	 * Set when the count first drops to zero and the idle alarm is started. newIdleTime records a
	 * later drop while that alarm is still pending, so notify can extend the wait instead of
	 * closing.
	 */
	private Date idleTime;

	private Date newIdleTime;

	/**
	 * SnmpDevice constructor
	 */
	public SnmpDevice(String host, String community, String password) {
		this.host = host;
		this.community = community;
		this.password = password;
		this.sessionRefCount = 0;
		this.idleTime = null;
		this.newIdleTime = null;
	}

	public String getName() {
		return host;
	}

	/**
	 * @see DataSource#getTable(String, int, Object[])
	 */
	public Vector getTable(String tableID, int totalColumns, Object[] index) {
		Vector retVal = null;
		// A SessionException is printed and yields null. The finally block gives back the count
		// taken by getSession even when the call throws.
		try {
			retVal = getSession().getTable(tableID, totalColumns, index);
		} catch (SessionException e) {
			e.printStackTrace();
		} finally {
			releaseSession();
		}
		return retVal;
	}

	/**
	 * @see DataSource#getTable(String, int, int)
	 */
	public Vector getTable(String columnID, int totalColumns, int lastRow) {
		Vector retVal = null;
		try {
			retVal = getSession().getTable(columnID, totalColumns, lastRow);
		} catch (SessionException e) {
			e.printStackTrace();
		} finally {
			releaseSession();
		}
		return retVal;
	}

	/**
	 * @see DataSource#getTableEntry(String, int, String)
	 */
	public String[] getTableEntry(String tableID, int totalColumns,
			String whichRow) {
		String[] retVal = null;
		try {
			retVal = getSession().getTableEntry(tableID, totalColumns, whichRow);
		} catch (SessionException e) {
			e.printStackTrace();
		} finally {
			releaseSession();
		}
		return retVal;
	}

	/**
	 * @see DataSource#getTableEntry(String, int, int, String)
	 */
	public String[] getTableEntry(String tableID, int startCol, int endCol,
			String whichRow) {
		String[] retVal = null;
		try {
			retVal = getSession().getTableEntry(tableID, startCol, endCol,
					whichRow);
		} catch (SessionException e) {
			e.printStackTrace();
		} finally {
			releaseSession();
		}
		return retVal;
	}

	/**
	 * @see DataSource#getVariableSequence(String, int, int)
	 */
	public String[] getVariableSequence(String var, int startIndex, int count) {
		String[] retVal = null;
		try {
			retVal = getSession().getVariableSequence(var, startIndex, count);
		} catch (SessionException e) {
			e.printStackTrace();
		} finally {
			releaseSession();
		}
		return retVal;
	}

	/**
	 * @see DataSource#getDoubleIndexedVariableSequence(String, int, int, int,
	 *      int)
	 */
	public String[] getDoubleIndexedVariableSequence(String tableID,
			int startIndex, int endIndex, int firstIndex, int secondIndex) {
		String[] retVal = null;
		try {
			retVal = getSession().getDoubleIndexedVariableSequence(tableID,
					startIndex, endIndex, firstIndex, secondIndex);
		} catch (SessionException e) {
			e.printStackTrace();
		} finally {
			releaseSession();
		}
		return retVal;
	}

	/**
	 * @see DataSource#getVariables(String[])
	 */
	public String[] getVariables(String[] oid) {
		String[] retVal = null;
		try {
			retVal = getSession().getVariables(oid);
		} catch (SessionException e) {
			e.printStackTrace();
		} finally {
			releaseSession();
		}
		return retVal;
	}

	public String getVariable(String oid) {
		String retVal = null;
		try {
			retVal = getSession().getVariable(oid);
		} catch (SessionException e) {
			e.printStackTrace();
		} finally {
			releaseSession();
		}
		return retVal;
	}
	
	
	public String[] getTableRow(String tableID, int totalCol, int eachRowID)
	{
		
		String[] retVal = null;
		try {
			retVal = getSession().getTableRow(tableID, totalCol, eachRowID);
		} catch (SessionException e) {
			e.printStackTrace();
		} finally {
			releaseSession();
		}
		return retVal;
	}

	
	
	
	
	/**
	 * Opens the session on first use, or again after notify has closed an idle one. The reference
	 * is counted on every call, also when the open fails and its SessionException is passed on.
	 */
	private synchronized Session getSession() throws SessionException {
		reserveSession();
		if (this.session == null) {
			this.session = new AdventNetApiV1(host, community, password);
			try {
				this.session.open();
			} catch (SessionException e) {
				this.session = null;
				throw e;
			}
		}

		return this.session;
	}

	private synchronized void reserveSession() {
		sessionRefCount++;
	}

	private synchronized void releaseSession() {
		// Only the drop to zero users starts idle tracking. Just one alarm is kept pending, and
		// later drops only move newIdleTime.
		if (--sessionRefCount == 0) {
			// device is idle
			if (idleTime == null) {
				idleTime = new Date();
				// start the idle timer
				Timer.getInstance().setAlarm(this, MAX_SESS_IDLE_SEC, null);
			} else {
				newIdleTime = new Date();
			}
		}
	}

	public synchronized void notify(Timer.AlarmEvent evt) {
		// A caller active when the alarm fires cancels idle tracking, and the next drop to zero
		// starts a fresh alarm.
		if (this.sessionRefCount == 0) {
			// check again
			if (this.newIdleTime == null) {
				// ok, idle for long; a session that never opened has nothing to close
				try {
					if (this.session != null)
						this.session.close();
				} catch (SessionException e) {
					e.printStackTrace();
				}
				this.session = null;
				this.idleTime = null;
				this.newIdleTime = null;
			} else {
				// For example, if the last drop to zero was 120 s ago, remained = 300 - 120 = 180,
				// so the alarm is set again for 180 s.
				long idled = new Date().getTime() - newIdleTime.getTime();
				long remained = MAX_SESS_IDLE_SEC - ((idled / 1000));
				if (remained > 0) {
					// if time is left over, then set the timer again.
					Timer.getInstance().setAlarm(this, remained, null);
					this.idleTime = newIdleTime;
					this.newIdleTime = null;
				} else {
					try {
						if (this.session != null)
							this.session.close();
					} catch (SessionException e) {
						e.printStackTrace();
					}
					this.session = null;
					this.idleTime = null;
					this.newIdleTime = null;
				}
			}
		} else {
			this.idleTime = null;
			this.newIdleTime = null;
		}
	}

}
