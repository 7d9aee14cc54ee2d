/*
 * Backs a device's ClientSnmpSession, opening SNMP sessions through the device's "SNMP" object
 * with the host and community from its "AddressInfo" entry. getClientObject reopens a session when
 * that address or community has changed or no session is set. Each session it opens is recorded in
 * openSessions. closeAllSessions defers the real closing by 50 ms through a TimerManager listener
 * and ignores further requests while one is pending. dispose drops the references it holds.
 */
package shiva.nm.device;

import Snmp.SnmpSession;

import com.pelberel.tools.TimerEvent;
import com.pelberel.tools.TimerListener;
import com.pelberel.tools.TimerManager;

import java.util.Enumeration;
import java.util.Vector;

import shiva.nm.core.ClientObject;
import shiva.nm.core.ClientSnmpSession;
import shiva.nm.core.DeviceObject;
import shiva.nm.core.Disposable;
import shiva.nm.core.SNMP;
import shiva.nm.utilities.Trace;

public class DeviceSnmpSession extends DeviceObject implements Disposable {

  protected ClientSnmpSession _session;
  protected String _host;
  protected String _community;
  protected SNMP _snmp;
  protected Device _device;

  /**
   * One-shot timer listener: it unregisters itself before opening a session, so it runs once, then
   * drops its back reference.
   */
  class SessionOpener implements TimerListener {
    DeviceSnmpSession deviceSnmpSession;
    SessionOpener(DeviceSnmpSession dss) { deviceSnmpSession = dss; }
    public void processTimerEvent(TimerEvent te) {
      TimerManager.removeTimerListener(this);
      deviceSnmpSession.openNewSessionImpl();
      deviceSnmpSession = null;
    }
  }
  private SessionOpener sessionOpener;

  /**
   * One-shot timer listener that unregisters itself, closes every recorded session, then drops its
   * back reference.
   */
  class SessionCloser implements TimerListener {
    DeviceSnmpSession deviceSnmpSession;
    SessionCloser(DeviceSnmpSession dss) { deviceSnmpSession = dss; }
    public void processTimerEvent(TimerEvent te) {
      TimerManager.removeTimerListener(this);
      deviceSnmpSession.closeAllSessionsImpl();
      deviceSnmpSession = null;
    }
  }
  private SessionCloser sessionCloser;

  private final boolean DEBUG = false;
  /**
   * Every SnmpSession opened since the last close, created on first open; null before any open and
   * after closeAllSessionsImpl.
   */
  Vector openSessions;

  /**
   * The _device check makes a second call skip the clearing and go straight to the superclass
   * dispose.
   */
  public boolean dispose() {
    if (_device != null) {
      _device = null;
      _session = null;
      _host = null;
      _community = null;
      sessionOpener = null;
      sessionCloser = null;
      if (openSessions != null) openSessions.removeAllElements();
      openSessions = null;
    }

    return super.dispose();
  }

  /**
   * _device and _snmp must be set before setSnmpSettings, which reads the device's AddressInfo.
   * The device must therefore already hold an "AddressInfo" entry.
   */
  public DeviceSnmpSession(Device device) {
    _session = new ClientSnmpSession(this);
    _device = device;
    _snmp = (SNMP)device.get("SNMP");
    setSnmpSettings();
    setClientObject(_session);
  }

  public void setSnmpSettings() {
    AddressInfo addressInfo = (AddressInfo)_device.get("AddressInfo");
    _host = addressInfo.getHost();
    _community = addressInfo.getCommunity();
  }

  public void openNewSession() {
    openNewSessionImpl();
  }

  void openNewSessionImpl() {
    if (_snmp == null) {
      Trace.error(this, "SNMP is NULL!");
      return;
    }
    // When open returns null, the error is logged and the previous session stays in _session.
    SnmpSession sess = _snmp.open(_host, _community);

    if (sess != null) {
      _session.setSession(sess);
      if (openSessions == null) openSessions = new Vector();
      openSessions.addElement(sess);
      sessionOpener = null;
    }
    else Trace.error(this, "Can't open SNMP session!");
  }

  public void closeAllSessions() {
    // A pending closer blocks repeat requests. closeAllSessionsImpl clears sessionCloser first, so
    // a later request can schedule again.
    if (sessionCloser != null) return;
    TimerManager.addTimerListener(sessionCloser = new SessionCloser(this), 50L);
  }

  void closeAllSessionsImpl() {
    sessionCloser = null;
    if (_snmp == null) {
      Trace.error(this, "SNMP is null - can't close sessions without it!");
      return;
    }

    if (openSessions == null) return;
    Enumeration e = openSessions.elements();
    while (e.hasMoreElements()) {
      // Exceptions are swallowed per session, so one failing close does not stop the rest being
      // closed.
      try {
        _snmp.close((SnmpSession)e.nextElement());
      }
      catch (Exception exc) {}
    }
    // Clearing the client session makes the next getClientObject open a fresh one.
    _session.setSession(null);
    openSessions = null;
    System.gc();
  }

  public ClientObject getClientObject() {
    // If there is a session opener already set just return the
    // ClientSnmpSession without checking for new AddressInfo.
    //
    if (sessionOpener != null) return super.getClientObject();

    // Has the device's address or community changed
    // since last time?
    //
    AddressInfo addressInfo = (AddressInfo)_device.get("AddressInfo");
    String newHost = addressInfo.getHost();
    String newCommunity = addressInfo.getCommunity();

    // Objects.equals lets a null host or community compare without error. Example: if the host
    // changes from "a" to "b", both fields are updated and a new session opens, while the old one
    // stays in openSessions until closeAllSessions.
    if (   !java.util.Objects.equals(newHost, _host)
        || !java.util.Objects.equals(newCommunity, _community)) {
      _host = newHost;
      _community = newCommunity;
      openNewSession();
    }
    else {
      if (_session.getSession() == null) openNewSession();
    }

    return super.getClientObject();   // returns _session
  }

} /* class DeviceSnmpSession */
