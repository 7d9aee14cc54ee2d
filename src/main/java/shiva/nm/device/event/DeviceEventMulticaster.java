/*
 * Chains device listeners into a binary tree in the AWTEventMulticaster style: each node holds two
 * listeners, a and b, and forwards an event to a and then to b, so a child that is itself a
 * multicaster passes it further down. The static add and remove methods for each listener type
 * return the new head of the chain, which the caller must store in place of the old one. Nodes are
 * never changed after construction; removal builds new nodes only where a subtree changed and
 * keeps the rest.
 */
package shiva.nm.device.event;

import java.awt.AWTEventMulticaster;

public class DeviceEventMulticaster  extends AWTEventMulticaster
  implements DeviceEventListener, ActionDeviceEventListener, 
                   ConfigDeviceEventListener, StatsDeviceEventListener
{
  protected DeviceEventMulticaster(DeviceEventListener a, DeviceEventListener b)
  {
    super(a, b);
  }

  /**
   * A null on either side returns the other, so adding to an empty (null) chain yields the
   * listener itself. If b is already found in a, or a in b, by identity, the existing chain is
   * returned unchanged; otherwise a new node holds a on the left and b on the right.
   */
  protected static DeviceEventListener addInternal(DeviceEventListener a, DeviceEventListener b)
  {
    if (a == null) {
			return b;
    }
    if (b == null) {
			return a;
    }
    if (a instanceof DeviceEventMulticaster) {
      if (! ((DeviceEventMulticaster)a).contains(b)) {
        return new DeviceEventMulticaster(a, b);
      } else {
        return a;
      }
    }
    else if (b instanceof DeviceEventMulticaster) {
      if (! ((DeviceEventMulticaster)b).contains(a)) {
        return new DeviceEventMulticaster(a, b);
      } else {
        return b;
      }
    } else if (a != b) {
      return new DeviceEventMulticaster(a, b);
    } else {
    	return a;
    }
  }

  /**
   * Searches depth-first by reference, not equals: true for a direct child or for a listener
   * nested in a multicaster child; null is never contained.
   */
  public boolean contains(DeviceEventListener l)
	{
		boolean a_contains = false;
    boolean b_contains = false;
    
    if (l == null) {
      return false;
    }

    if (a == l) {
      return true;
    }
    if (b == l) {
    	return true;
    }
    if (a != null && a instanceof DeviceEventMulticaster) {
      a_contains = ((DeviceEventMulticaster)a).contains(l);
    }
    if (b != null && b instanceof DeviceEventMulticaster) {
      b_contains = ((DeviceEventMulticaster)b).contains(l);
    }
    return (a_contains || b_contains);
  }

  /**
   * If oldl is a direct child, the other child replaces this node. Otherwise both subtrees are
   * pruned; when neither changed by identity this node is reused, else the halves are rejoined
   * through addInternal, which collapses a null side.
   */
  protected DeviceEventListener remove(DeviceEventListener oldl)
	{
		if (oldl == a) {
			return (DeviceEventListener) b;
    }
		if (oldl == b) {
      return (DeviceEventListener) a;
    }
		DeviceEventListener a2 = removeInternal((DeviceEventListener)a, oldl);
      DeviceEventListener b2 = removeInternal((DeviceEventListener)b, oldl);
		if (a2 == a && b2 == b) {
      return this;
    }
		return addInternal(a2, b2);
  }

  /**
   * Returns null when l is the listener being removed or is already empty, recurses into
   * multicaster nodes, and returns any other leaf unchanged.
   */
  protected static DeviceEventListener removeInternal(DeviceEventListener l, DeviceEventListener oldl)
	{
		if (l == oldl || l == null) {
      return null;
    } else if (l instanceof DeviceEventMulticaster) {
			return ((DeviceEventMulticaster) l).remove(oldl);
    } else {
			return l;	
    }
  }

  /**
   * The casts in these typed wrappers hold because addInternal returns one of its arguments or a
   * multicaster, which implements all three listener types.
   */
  public static ActionDeviceEventListener add(ActionDeviceEventListener a, ActionDeviceEventListener b)
	{
		return (ActionDeviceEventListener) addInternal(a, b);
  }

  public static ActionDeviceEventListener remove(ActionDeviceEventListener l, ActionDeviceEventListener oldl)
	{
		return (ActionDeviceEventListener) removeInternal(l, oldl);
  }

  public void processActionDeviceEvent(ActionDeviceEvent actionDeviceEvent)
	{
		((ActionDeviceEventListener)a).processActionDeviceEvent(actionDeviceEvent);
    // b is skipped when it equals a, so an equal pair receives the event once.
    if (! a.equals(b)) {
			((ActionDeviceEventListener)b).processActionDeviceEvent(actionDeviceEvent);
    }
	}

  public static ConfigDeviceEventListener add(ConfigDeviceEventListener a, ConfigDeviceEventListener b)
	{
		return (ConfigDeviceEventListener) addInternal(a, b);
  }

  public static ConfigDeviceEventListener remove(ConfigDeviceEventListener l, ConfigDeviceEventListener oldl)
	{
		return (ConfigDeviceEventListener) removeInternal(l, oldl);
  }

  /**
   * Same dispatch as for action events, applied to config events.
   */
  public void processConfigDeviceEvent(ConfigDeviceEvent configDeviceEvent)
	{
		((ConfigDeviceEventListener)a).processConfigDeviceEvent(configDeviceEvent);
    if (! a.equals(b)) {
			((ConfigDeviceEventListener)b).processConfigDeviceEvent(configDeviceEvent);
    }
	}

	public static StatsDeviceEventListener add(StatsDeviceEventListener a, StatsDeviceEventListener b)
	{
		return (StatsDeviceEventListener) addInternal(a, b);
  }

  public static StatsDeviceEventListener remove(StatsDeviceEventListener l, StatsDeviceEventListener oldl)
	{
		return (StatsDeviceEventListener) removeInternal(l, oldl);
  }

  /**
   * Same dispatch as for action events, applied to stats events.
   */
  public void processStatsDeviceEvent(StatsDeviceEvent statsDeviceEvent)
	{
		((StatsDeviceEventListener)a).processStatsDeviceEvent(statsDeviceEvent);
    if (! a.equals(b)) {
			((StatsDeviceEventListener)b).processStatsDeviceEvent(statsDeviceEvent);
    }
	}
}
